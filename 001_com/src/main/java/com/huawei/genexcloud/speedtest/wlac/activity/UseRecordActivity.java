/*
 * Shows the acceleration usage records as three swipeable tabs (not used, used, expired), each
 * backed by a UseRecordFragment. initView finds the title bar, sub tab strip and pager. initData
 * then builds the tabs and fragments in matching order and calls adaptForViewPager, which links
 * the pager and tab strip in both directions. Page selections, the FAQ button and page start and
 * stop are reported to HiAnalyticsManager, with the tab given as a two-digit string derived from
 * the pager position.
 */
package com.huawei.genexcloud.speedtest.wlac.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.analytics.ToolsAnalyticsEventConstant;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.genexcloud.speedtest.wlac.fragment.UseRecordFragment;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.hwviewpager.widget.HwFragmentPagerAdapter;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import skin.support.uikit.widget.SkinHwSubTabWidget;

/**
 * 无线加速用户使用记录页面
 */
public class UseRecordActivity extends APPBaseActivity {
    private PageTitleView mTitleView;
    private SkinHwSubTabWidget mSubTab;
    private HwViewPager mViewPager;
    /**
     * Index i holds the fragment for sub tab i; initData fills both together.
     */
    private List<UseRecordFragment> mFragmentList;

    /**
     * Starts false and turns true after the first page selection; until then scroll offsets are
     * not forwarded to the tab strip.
     */
    boolean mIsPageScroll;
    private HwFragmentPagerAdapter fragmentPagerAdapter;

    private void adaptForViewPager() {
        fragmentPagerAdapter = new HwFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            // Because the parent method is never called, fragments stay attached when paged away,
            // so their state is kept.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                //不执行父类的destroyItem方法,使得Fragment不被销毁。
            }
        };
        mViewPager.setAdapter(fragmentPagerAdapter);
        // Raises the limit from the 1 set in initView to the fragment count (3), so every page
        // stays loaded.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mViewPager.setOnPageChangeListener(new com.huawei.uikit.hwviewpager.widget.HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mIsPageScroll) {
                    mSubTab.setIsViewPagerScroll(true);
                    mSubTab.setSubTabScrollingOffsets(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Syncs the strip to the pager and clears the strip's scroll flag, which was set
                // while dragging.
                mSubTab.setSubTabSelected(position);
                mIsPageScroll = true;
                mSubTab.setIsViewPagerScroll(false);
                // Reports the tab as position plus one, e.g. position 2 becomes "03".
                hiAnalyticsAccFaqTabClick(getPositionStr(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mSubTab.setOnSubTabChangeListener(new HwSubTabWidget.OnSubTabChangeListener() {
            @Override
            public void onSubTabSelected(HwSubTab subTab) {
                // A tap on a tab moves the pager to the strip's selected index.
                mViewPager.setCurrentItem(mSubTab.getSelectedSubTabPostion());
            }

            @Override
            public void onSubTabUnselected(HwSubTab subTab) {
            }

            @Override
            public void onSubTabReselected(HwSubTab subTab) {
            }
        });
        mViewPager.setCurrentItem(0);
        // The first tab, "01", is reported explicitly once the pager is set up.
        hiAnalyticsAccFaqTabClick(getPositionStr(0));
    }

    @Override
    public void initView() {
        mTitleView = (PageTitleView) findViewById(R.id.titleView);
        mSubTab = (SkinHwSubTabWidget) findViewById(R.id.subTab);
        mViewPager = (HwViewPager) findViewById(R.id.viewPager);
        // Provisional limit; adaptForViewPager replaces it with the fragment count.
        mViewPager.setOffscreenPageLimit(1);
        mTitleView.setTitleCallBack(new PageTitleView.EventCallBack() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void rightBtnClick() {
                // Reports the FAQ tap, then opens UseFaqActivity through the SafeIntent wrapper.
                hiAnalyticsFaqClick();
                Intent intent = new Intent(UseRecordActivity.this, UseFaqActivity.class);
                SafeIntent safeIntent = new SafeIntent(intent);
                IntentUtils.safeStartActivity(UseRecordActivity.this, safeIntent);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initData() {
        // Needs mSubTab from initView. The first tab is added selected, and fragments are added in
        // the same order so positions line up.
        mFragmentList = new ArrayList<>();
        mSubTab.addSubTab(mSubTab.newSubTab(getString(R.string.not_use)), true);
        mSubTab.addSubTab(mSubTab.newSubTab(getString(R.string.already_use)), false);
        mSubTab.addSubTab(mSubTab.newSubTab(getString(R.string.expired)), false);
        // Status arguments run 1, 3, 2 against the tabs not used, used, expired; a reordered tab
        // must keep its argument.
        mFragmentList.add(new UseRecordFragment(1));
        mFragmentList.add(new UseRecordFragment(3));
        mFragmentList.add(new UseRecordFragment(2));
        adaptForViewPager();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Event id 1 on start and 2 on stop, each sent with the tab currently shown.
        exposureEvent(1, getCurrentPageTab());
    }

    @Override
    protected void onStop() {
        super.onStop();
        exposureEvent(2, getCurrentPageTab());
    }

    /**
     * LinkedHashMap keeps the five keys in insertion order; activity and step are always sent
     * empty.
     */
    private void exposureEvent(int eventId, String pageTab) {
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        result.put("pageid", "0406");
        result.put("pagename", "wireless_acceleration_use_records_page");
        result.put("activity", "");
        result.put("pagetab", pageTab);
        result.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("wireless_acceleration_use_records_page", result, eventId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_use_redord;
    }

    private void hiAnalyticsAccFaqTabClick(String name) {
        Map<String, String> eventMap = new HashMap<>(0);
        eventMap.put("tabName", name);
        HiAnalyticsManager.getInstance().speedEvent(
                ToolsAnalyticsEventConstant.CLICK_TOOLS_PAGE_ACCELERATE_BENIFIT_TAB_BUTTON, eventMap);
    }

    private void hiAnalyticsFaqClick() {
        HiAnalyticsManager.getInstance().speedEvent(
                ToolsAnalyticsEventConstant.CLICK_TOOLS_PAGE_ACCELERATE_BENIFIT_QUESTION_BUTTON, new HashMap<>());
    }

    private String getCurrentPageTab() {
        int position = 0;
        // Falls back to position 0, giving "01", when the pager has not been found yet.
        if (mViewPager != null) {
            position = mViewPager.getCurrentItem();
        }
        return getPositionStr(position);
    }

    private String getPositionStr(int position) {
        // Prefixes "0" to the one-based index: 0 gives "01" and 2 gives "03", while a position of
        // 9 would give "010".
        return String.valueOf("0" + (position + 1));
    }
}

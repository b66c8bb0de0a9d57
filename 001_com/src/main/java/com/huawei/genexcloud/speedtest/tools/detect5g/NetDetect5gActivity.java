/*
 * Hosts a two-tab screen for 5G detection, one tab and one Tool5gDetectFragment per SIM slot,
 * paged by a view pager kept in step with the sub-tab bar. initView finds the title, tabs and
 * pager; initData builds the fragments, wires the pager and calls DataManager's startSc, and
 * onDestroy calls stopSc. initData uses subTab and viewPager, so it relies on initView having run
 * first. Tab taps move the pager, page selection moves the tab highlight and logs a tab event, and
 * onStart and onStop log page exposure.
 */
package com.huawei.genexcloud.speedtest.tools.detect5g;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.analytics.ToolsAnalyticsEventConstant;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.hwviewpager.widget.HwFragmentPagerAdapter;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import skin.support.uikit.widget.SkinHwSubTabWidget;

/**
 * 测5g界面
 *
 */
public class NetDetect5gActivity extends APPBaseActivity {

    /**
     * Intent extra key whose value is passed on unchanged to both fragments as EXTRA_FORCAST_ID.
     */
    public static final String FORCAST_ID = "FORCAST_ID";

    Tool5gDetectFragment simFirstFragment;
    Tool5gDetectFragment simSecondFragment;
    SkinHwSubTabWidget subTab;
    HwViewPager viewPager;
    private ArrayList<Fragment> mFragmentList;
    /**
     * False until the first onPageSelected, so scroll offsets are not pushed to the tab bar before
     * a page has been selected; nothing here resets it.
     */
    boolean mIsPageScroll;

    @Override
    public int getLayoutId() {
        return R.layout.activity_5g_detect;
    }

    @Override
    public void initView() {
        PageTitleView pageTitleView = findViewById(R.id.pageTitleView);
        pageTitleView.setTitleCallBack(new PageTitleView.EventCallBack() {
            @Override
            public void leftBtnClick() {
                finish();
            }
        });
        subTab = findViewById(R.id.subTab);
        viewPager = findViewById(R.id.viewPager);
        // The first SIM tab starts selected, matching the pager's initial item 0.
        subTab.addSubTab(subTab.newSubTab(getString(R.string.sim_first)), true);
        subTab.addSubTab(subTab.newSubTab(getString(R.string.sim_second)), false);
    }

    @Override
    protected void initData() {
        // Fragments must exist before the adapter is built: getCount and setOffscreenPageLimit
        // read mFragmentList and would throw on null.
        initFragments();
        adaptForViewPager();
        DataManager.getInstance().startSc();
    }

    private void adaptForViewPager() {
        HwFragmentPagerAdapter hwFragmentPagerAdapter = new HwFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        };
        viewPager.setAdapter(hwFragmentPagerAdapter);
        // Limit set to the page count, 2, so the pager is asked to keep every SIM page when it is
        // off screen.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        viewPager.setOnPageChangeListener(new com.huawei.uikit.hwviewpager.widget.HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mIsPageScroll) {
                    subTab.setIsViewPagerScroll(true);
                    subTab.setSubTabScrollingOffsets(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight on the selected page and ends the scroll mode that
                // onPageScrolled switches on.
                subTab.setSubTabSelected(position);
                mIsPageScroll = true;
                subTab.setIsViewPagerScroll(false);
                hiAnaliticTabClick(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        subTab.setOnSubTabChangeListener(new HwSubTabWidget.OnSubTabChangeListener() {
            @Override
            public void onSubTabSelected(HwSubTab hwSubTab) {
                // Moves the pager to the tapped tab's position; tab positions match mFragmentList
                // order, so tab 0 is SIM index 0.
                viewPager.setCurrentItem(subTab.getSelectedSubTabPostion());
            }

            @Override
            public void onSubTabReselected(HwSubTab hwSubTab) {
            }

            @Override
            public void onSubTabUnselected(HwSubTab hwSubTab) {
            }
        });
        viewPager.setCurrentItem(0);

    }

    private void initFragments() {
        simFirstFragment = new Tool5gDetectFragment();
        // Both fragments get the same FORCAST_ID value from the launching intent and differ only
        // in EXTRA_SIM_INDEX, 0 or 1.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String forcastId = safeIntent.getStringExtra(FORCAST_ID);
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_SIM_INDEX", 0);
        bundle.putString("EXTRA_FORCAST_ID", forcastId);
        simFirstFragment.setArguments(bundle);
        simSecondFragment = new Tool5gDetectFragment();
        bundle = new Bundle();
        bundle.putInt("EXTRA_SIM_INDEX", 1);
        bundle.putString("EXTRA_FORCAST_ID", forcastId);
        simSecondFragment.setArguments(bundle);
        // List order sets the page order, and it matches the tab order added in initView.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(simFirstFragment);
        mFragmentList.add(simSecondFragment);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the work begun by startSc in initData.
        DataManager.getInstance().stopSc();
    }

    @Override
    protected void onStart() {
        super.onStart();
        exposureEvent(1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        exposureEvent(2);
    }

    /**
     * The flag is 1 from onStart and 2 from onStop; the page id and name stay the same for both.
     */
    private void exposureEvent(int isOnStart) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("pageid", "0317");
        linkedHashMap.put("pagename", "5g_detection_result_page");
        linkedHashMap.put("activity", "");
        linkedHashMap.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("5g_detection_result_page", linkedHashMap, isOnStart);
    }

    private void hiAnaliticTabClick(int item) {
        Map<String, String> map = new HashMap<>();
        // Position 0 logs card_slot_one; any other position logs card_slot_two.
        map.put("tabName", item == 0 ? "card_slot_one" : "card_slot_two");
        HiAnalyticsManager.getInstance().speedEvent(ToolsAnalyticsEventConstant.CLICK_SPEED_PAGE_5G_DETECTION_SPEED_TAB_BUTTON, map);
    }

}

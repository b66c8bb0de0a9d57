/*
 * Shows the history page: a speed-record list and, except in the abroad edition, a diagnose-record
 * list, paged in a HwViewPager that is linked to a sub tab strip. initView finds the views,
 * registers for EventBus events and starts out of edit mode; initData then builds the fragment
 * list and the pager adapter, and it needs the viewPager that initView looks up. isEditMode is
 * changed through setEditMode, which rebuilds the title bar and turns the fragments' check boxes
 * on or off. The fragments report selection changes as EventBus events, and these update the title
 * count, the select-all icon and the delete bar.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.huawei.genexcloud.speedtest.BuildVariant;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.fragment.DiagnoseRecordFragment;
import com.huawei.genexcloud.speedtest.fragment.RecordFragmentBase;
import com.huawei.genexcloud.speedtest.fragment.SpeedRecordFragment;
import com.huawei.genexcloud.speedtest.screenshot.SpeedTestScreenShotListenManager;
import com.huawei.genexcloud.speedtest.util.SingleClickUtils;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.hwviewpager.widget.HwFragmentPagerAdapter;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.uikit.widget.SkinHwSubTabWidget;

/**
 * 历史记录页面
 *
 */
public class HistoryRecordActivity extends APPBaseActivity {
    private static final String TAG = "SpeedHistoryRecordActivity";
    private static final int SPEED_RECORD_TYPE = 5;
    private static final int DIAGNOSE_RECORD_TYPE = 6;
    PageTitleView pageTitleView;
    SkinHwSubTabWidget subTab ;
    View llDeleteBtn;
     View ivDeleteBtn;
    TextView tvDeleteBtn;
    /**
     * True while the user is picking records to delete; initPageTitle, updatePageTitleText and
     * onEvent read it to choose the icons and the title.
     */
    boolean isEditMode;
    private HwViewPager viewPager;
    private HwFragmentPagerAdapter fragmentPagerAdapter;
    private SpeedRecordFragment mSpeedRecordFragment;
    private DiagnoseRecordFragment mDiagnoseRecordFragment;
    // 是否已经进行选择所有或者全不选的操作
    private boolean isSelectAll;
    /**
     * Fragments in pager order, so an index from viewPager.getCurrentItem() or a sub tab position
     * selects its fragment here; it holds one entry in the abroad edition and two otherwise.
     */
    private ArrayList<RecordFragmentBase> mFragmentList = new ArrayList<>();
    /**
     * Set to true by the first onPageSelected and never cleared here; until then onPageScrolled
     * does not pass scroll offsets to the sub tab.
     */
    boolean mIsPageScroll;

    private SpeedTestScreenShotListenManager manager;
    @Override
    protected void onResume() {
        super.onResume();
        // A new listener manager is made on each resume, and onPause stops it.
        manager = SpeedTestScreenShotListenManager.newInstance(this);
        manager.startListener(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (manager != null) {
            manager.stopListener();
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_history_record_layout;
    }

    @Override
    protected void initData() {
        // The speed fragment must be at index 0 to match the first sub tab and the "speed_record"
        // analytics value in onPageSelected.
        mSpeedRecordFragment = new SpeedRecordFragment();
        mFragmentList.add(mSpeedRecordFragment);
        //海外版不显示诊断记录
        if (!BuildVariant.isAbroadEdition()) {
            mDiagnoseRecordFragment = new DiagnoseRecordFragment();
            mFragmentList.add(mDiagnoseRecordFragment);
        }
        adaptForViewPager();
    }

    @Override
    public void initView() {
        pageTitleView = findViewById(R.id.pageTitleView);
        subTab = findViewById(R.id.subTab);
        llDeleteBtn = findViewById(R.id.llDeleteBtn);
        ivDeleteBtn = findViewById(R.id.ivDeleteBtn);
        tvDeleteBtn = findViewById(R.id.tvDeleteBtn);
        // Unregistered in onDestroy; events arrive in onEvent on the main thread.
        EventBus.getDefault().register(this);
        subTab = findViewById(R.id.subTab);
        viewPager = findViewById(R.id.viewPager);
        pageTitleView = findViewById(R.id.pageTitleView);
        pageTitleView.setRightBtnVisibility(true);
        llDeleteBtn.setOnClickListener(this);
        // Puts the back arrow and the delete icon in the title bar, hides the delete bar and
        // clears edit mode in any fragments already listed.
        setEditMode(false);
        // The right button stays hidden until an event of type 115 makes showOrHideRightBtn find
        // records on the current page.
        pageTitleView.setRightBtnVisibility(false);
        // The abroad edition has a single page, so there is nothing to switch between.
        if (BuildVariant.isAbroadEdition()) {
           subTab.setVisibility(View.GONE);
        } else {
            intSubTabs();
        }
    }

    private void intSubTabs() {
        // Tab order must match mFragmentList; the true flag selects this first tab.
        subTab.addSubTab(subTab.newSubTab(getString(R.string.speed_test_record)),
                true);
        subTab.addSubTab(subTab.newSubTab(getString(R.string.speed_diagnose_record)), false);
        subTab.setSubTabSelected(0);
    }

    /**
     * In edit mode only the left icon changes, to a cancel icon that leaves edit mode, and the
     * right icon keeps its select-all toggle; outside it the left icon finishes the activity and
     * the right one enters edit mode.
     */
    private void initPageTitle() {
        if (isEditMode) {
            pageTitleView.setIvLeft(ResUtil.getSkinDrawable(R.drawable.ic_cancel_edit_history), view -> {
                setEditMode(false);
            });
        } else {
            pageTitleView.setIvLeft(ResUtil.getSkinDrawable(R.drawable.ic_harmony_back), view -> {
                HistoryRecordActivity.this.finish();
            });
            pageTitleView.setIvRight(ResUtil.getSkinDrawable(R.drawable.ic_public_delete), view -> {
                isEditMode = true;
                // setEditMode(true) calls initPageTitle down its edit branch, which leaves the
                // right icon alone, so the select-all toggle set next stays in place.
                setEditMode(true);
                pageTitleView.setTitle(getString(R.string.delete));
                // Toggles on the current page only. Example: 3 of 5 records picked means not all
                // are selected, so selectAllItems runs, the icon turns to select_all and
                // updatePageTitleText shows a count of 5.
                pageTitleView.setIvRight(ResUtil.getSkinDrawable(R.drawable.ic_public_deselect_all), view1 -> {
                    RecordFragmentBase recordFragment = mFragmentList.get(viewPager.getCurrentItem());
                    if (recordFragment.isSelectedAll()) {
                        recordFragment.unSelectAllItems();
                        pageTitleView.setIvRight(ResUtil.getSkinDrawable(R.drawable.ic_public_deselect_all));
                    } else {
                        recordFragment.selectAllItems();
                        pageTitleView.setIvRight(ResUtil.getSkinDrawable(R.drawable.ic_public_select_all));
                    }
                    updatePageTitleText();
                });
            });

            showOrHideRightBtn();
            pageTitleView.setTitle(getString(R.string.speed_History_record));
        }
    }

    /**
     * 初始化ViewPager的适配器
     */
    private void adaptForViewPager() {
        // getItem hands out the instances already in mFragmentList rather than new fragments, so
        // the references kept in this activity are the ones shown.
        fragmentPagerAdapter = new HwFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        };

        viewPager.setAdapter(fragmentPagerAdapter);
        // The limit equals the page count, so neither page falls outside the pager's offscreen
        // limit.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        // 海外版不显示诊断记录
        if (!BuildVariant.isAbroadEdition()) {
            viewPager.setOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // 用于viewpager在跟tab联动滚动的时候顾虑掉监听
                    if (mIsPageScroll) {
                        subTab.setIsViewPagerScroll(true);
                        subTab.setSubTabScrollingOffsets(position, positionOffset);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the tab strip in step with the page and leaves edit mode, so a
                    // selection never carries over from one page to the other.
                    subTab.setSubTabSelected(position);
                    mIsPageScroll = true;
                    subTab.setIsViewPagerScroll(false);
                    //viewPager滚动的时候，退出编辑模式
                    setEditMode(false);
                    // Position 0 is the speed list; any other position is logged as the diagnose
                    // list.
                    if (position == 0) {
                        recordTabEvent(HiAnalyticsEventConstant.CLICK_MINE_PAGE_HISTORICAL_RECORDS_TAB, "speed_record");
                    } else {
                        recordTabEvent(HiAnalyticsEventConstant.CLICK_MINE_PAGE_HISTORICAL_RECORDS_TAB, "diagnosis_record");
                    }
                }
            });

            subTab.setOnSubTabChangeListener(new HwSubTabWidget.OnSubTabChangeListener() {
                @Override
                public void onSubTabSelected(HwSubTab tab) {
                    // A tap on a tab moves the pager to the tab's position.
                    viewPager.setCurrentItem(subTab.getSelectedSubTabPostion());
                }

                @Override
                public void onSubTabReselected(HwSubTab tab) {

                }

                @Override
                public void onSubTabUnselected(HwSubTab tab) {

                }
            });
        }
        //设置成选中state
        viewPager.setCurrentItem(0);
    }

    private void recordTabEvent(HiAnalyticsEventConstant event, String tab) {
        // One key, "tab", names the list that was opened.
        Map<String, String> map = new HashMap<>(0);
        map.put("tab", tab);
        HiAnalyticsManager.getInstance().speedEvent(event, map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llDeleteBtn:
                // 如果在时间间隔之内则不允许执行点击后的操作,防止多次点击
                if (SingleClickUtils.isInInterval()) {
                    return;
                }
                if (viewPager != null) {
                    // The fragment on the current page does the delete itself.
                    mFragmentList.get(viewPager.getCurrentItem()).deleteClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        LogManager.i(TAG, "onEvent");
        if (event.getType() == 32) {
            // 更新页面选中的标题
            updatePageTitleText();
        } else if (event.getType() == 114) {
            // 外部通知退出编辑模式
            setEditMode(false);
        } else if (event.getType() == 115) {
            // 外部通知刷新右侧按钮的显示状态
            showOrHideRightBtn();
        } else if (event.getType() == 116) {
            // 切换取消全选和全选
            boolean selectAllStatus = mFragmentList.get(viewPager.getCurrentItem()).isSelectedAll();
            // Outside edit mode the right icon is the delete icon, so it is left alone.
            if (isEditMode) {
                pageTitleView.setIvRight(ResUtil.getSkinDrawable(selectAllStatus
                        ? R.drawable.ic_public_select_all : R.drawable.ic_public_deselect_all));
            }
        }
    }
    /**
     * 根据选中状态更新全选按钮和页面标题
     */
    private void updatePageTitleText() {
        // Example: 3 records picked gives a title from the choose_item plural with 3 filled in,
        // and the delete bar is enabled; 0 picked gives "delete" in edit mode or the history title
        // otherwise, with the delete bar disabled.
        RecordFragmentBase recordFragment = mFragmentList.get(viewPager.getCurrentItem());
        int size = recordFragment.getSelectSize();
        boolean selectedAll = recordFragment.isSelectedAll();
        if (isEditMode) {
            pageTitleView.setIvRight(ResUtil.getSkinDrawable(selectedAll
                    ? R.drawable.ic_public_select_all : R.drawable.ic_public_deselect_all));
        }
        if (size <= 0) {
            pageTitleView.setTitle(getString(isEditMode ? R.string.delete : R.string.speed_History_record));
            setDeleteBtnEnable(false);
        } else {
            pageTitleView.setTitle(String.format(Locale.ENGLISH,
                    getResources().getQuantityString(R.plurals.choose_item, size, size), size));
            setDeleteBtnEnable(true);
        }
    }

    private void setDeleteBtnEnable(boolean enable) {
        ivDeleteBtn.setEnabled(enable);
        tvDeleteBtn.setEnabled(enable);
    }

    private void showOrHideRightBtn() {
        // The guard skips the lookup while the list is still empty, as when initView calls this
        // before initData has filled it.
        if (mFragmentList != null && mFragmentList.size() != 0) {
            boolean isEmpty = mFragmentList.get(viewPager.getCurrentItem()).isEmpty();
            // The delete icon shows only when the current page has records.
            pageTitleView.setRightBtnVisibility(!isEmpty);
        }
    }

    // 设置编辑模式状态
    private void setEditMode(boolean isEditMode) {
        // Assigned before initPageTitle, which reads this field to choose the title bar.
        this.isEditMode = isEditMode;
        initPageTitle();
        // 编辑状态打开选择框
        if (isEditMode) {
            llDeleteBtn.setVisibility(View.VISIBLE);
            // Stays disabled until a selection event gives updatePageTitleText a count above zero.
            setDeleteBtnEnable(false);
            if (mFragmentList != null) {
                for (RecordFragmentBase base : mFragmentList) {
                    // Only the fragment on the current page shows check boxes; the others are
                    // compared by identity and switched off.
                    if (base == mFragmentList.get(viewPager.getCurrentItem())) {
                        base.setEditMode(true);
                    } else {
                        base.setEditMode(false);
                    }
                }
            }
        } else {
            llDeleteBtn.setVisibility(View.GONE);
            setDeleteBtnEnable(false);
            // 非编辑模式关闭选择框
            if (mFragmentList != null) {
                for (RecordFragmentBase base : mFragmentList) {
                    // Every fragment leaves edit mode, whichever page is shown.
                    base.setEditMode(false);
                }
            }
        }
    }
}

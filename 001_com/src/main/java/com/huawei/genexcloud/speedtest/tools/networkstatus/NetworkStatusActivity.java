/*
 * Hosts a four-page network status screen (first SIM, second SIM, Wi-Fi, device) in a swipeable
 * pager that is kept in step with a row of sub tabs. adaptForViewPager uses the pager and tab
 * views found in initView, so initView must run before initData. Every page change marks one
 * fragment visible and the rest hidden, then sends a tab-click event and exposure events. For its
 * lifetime the screen runs the collection tasks started by startSc and stopped by stopSc. It also
 * prompts the user to turn on the location switch whenever location is off.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.analytics.ToolsAnalyticsEventConstant;
import com.huawei.genexcloud.speedtest.view.harmonyui.NetStatePageTransformer;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.gps.GpsHelper;
import com.huawei.hms.petalspeed.speedtest.common.gps.LocationUtils;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.hwviewpager.widget.HwFragmentPagerAdapter;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import skin.support.uikit.widget.SkinHwSubTabWidget;

public class NetworkStatusActivity extends APPBaseActivity implements GpsHelper.OnGpsChangListener {
    private static final String TAG = "NetworkStatusActivity";
    public static final float CONTENT_MARGIN = 16.0f;

    /**
     * Page indexes; they must match the order of mFragmentList in initFragments and of the tabs
     * added in initView, because setFragmentsHidden and hiAnalyticTabChange compare pager
     * positions against them.
     */
    private static final int TYPE_SIM_FIRST = 0;
    private static final int TYPE_SIM_SECOND = 1;
    private static final int TYPE_WIFI = 2;
    private static final int TYPE_DEVICE = 3;
    /**
     * Scale bounds passed to the page transformer and also used by setPageMargin to size the gap
     * between pages.
     */
    public static final float MAX_SCALE = 1.0f;
    public static final float MIN_SCALE = 0.85f;
    public static final int INT_2 = 2;
    public static final float HALF = 0.5f;

    PageTitleView pageTitleView;
    SkinHwSubTabWidget subTab;
    HwViewPager viewPager;

    /**
     * Backs the pager adapter; its order fixes which fragment sits at each pager position.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private SimFirstFragment simFirstFragment;
    private SimFirstFragment simSecondFragment;
    private WifiFragment wifiFragment;
    private DeviceFragment deviceFragment;
    private Context mContext;
    /**
     * Stays false until the first onPageSelected, so swipe offsets reach the tab strip only after
     * a page has been selected.
     */
    boolean mIsPageScroll;
    /**
     * Position of the page last reported as on screen; -1 means none yet, which the range check in
     * hiAnalyticsExposureEventOnPause skips.
     */
    int lastPosition = -1;
    private Dialog dialog;
    private HwFragmentPagerAdapter fragmentPagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_status;
    }

    @Override
    protected boolean shouldOverwriteConfig() {
        return false;
    }

    @Override
    public void initView() {
        pageTitleView = (PageTitleView) findViewById(R.id.pageTitleView);
        subTab = (SkinHwSubTabWidget) findViewById(R.id.subTab);
        viewPager = (HwViewPager) findViewById(R.id.view_pager);
        // mContext must be set before setViewPagerUi, because setPageMargin converts dp to pixels
        // with it.
        mContext = this;
        setViewPagerUi();
        pageTitleView.setTitleCallBack(new PageTitleView.EventCallBack() {
            @Override
            public void leftBtnClick() {
                finish();
            }
        });

        // Tabs are added in the same order as the fragments, so a tab's position is also its pager
        // position.
        subTab.addSubTab(subTab.newSubTab(getString(R.string.sim_first)), true);
        subTab.addSubTab(subTab.newSubTab(getString(R.string.sim_second)), false);
        subTab.addSubTab(subTab.newSubTab(getString(R.string.network_status_wifi)), false);// WIFI
        subTab.addSubTab(subTab.newSubTab(getString(R.string.network_status_device)), false);// 设备
        subTab.setSubTabSelected(0);
        // 开启 s 采相关任务
        NetworkDataManager.getInstance().startSc();

        // Undone in onDestroy together with stopSc; losing location while the screen is open
        // re-shows the prompt through onGpsDisconnected.
        GpsHelper.getInstance().addOnGpsChangListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    //设置页面空白及pageTransformer
    private void setViewPagerUi() {
        setPageMargin(DisplayUtil.getScreenWidth(), MIN_SCALE);
        viewPager.setPageTransformer(true, new NetStatePageTransformer(MAX_SCALE, MIN_SCALE));
    }

    //设置页面空白
    private void setPageMargin(int screenWidth, float minScale) {
        // Works out the gap between pages, which is negative for these constants. Example: a 1080
        // px screen where 16 dp is 48 px gives contentWidth 984 and margin (0.85 - 1) * 984 * 0.5
        // = -73.8. If the 21.6 dp offset converts to 65 px, pageMargin is -138.8. The last line
        // scales that by 1 - 0.5 * 0.15 * 0.5 = 0.9625, giving -133.6, which the cast truncates to
        // -133.
        float contentWidth = screenWidth - DisplayUtil.dip2px(mContext, CONTENT_MARGIN) * INT_2;
        float scale = (minScale - MAX_SCALE);
        float alpha = HALF;
        float margin = scale * contentWidth * alpha;
        float pageMargin = margin - DisplayUtil.dip2px(mContext,
                CONTENT_MARGIN * minScale + CONTENT_MARGIN * HALF);
        viewPager.setPageMargin((int) (pageMargin + (alpha) * (-(MAX_SCALE - minScale)) * pageMargin * HALF));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from the location settings without turning
        // location on prompts again.
        toastLocationSwitch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports exposure for the page on screen while leaving; before the pager is set up
        // lastPosition is -1 and nothing is sent.
        hiAnalyticsExposureEventOnPause(lastPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭s 采相关任务
        NetworkDataManager.getInstance().stopSc();
        GpsHelper.getInstance().removeOnGpsChangListener(this);
    }

    @Override
    protected void initData() {
        // Fragments must exist before adaptForViewPager, whose adapter and offscreen limit read
        // mFragmentList.
        initFragments();
        adaptForViewPager();
    }

    //定位未开启时弹框提示打开定位开关
    private void toastLocationSwitch() {
        // Nothing is shown while location is on, and the dialog field stops onResume and
        // onGpsDisconnected from opening a second prompt while one is still showing.
        if (!LocationUtils.isLocationEnabled(mContext)) {
            if (dialog == null || !dialog.isShowing()) {
                // The cancel callback is empty; the confirm callback opens the system location
                // settings screen.
                CommonConfirmDialog.DialogBtnCallBack callBack = new CommonConfirmDialog.DialogBtnCallBack() {
                    @Override
                    public void onBtn1Click() {

                    }

                    @Override
                    public void onBtn2Click() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        IntentUtils.safeStartActivity(NetworkStatusActivity.this, intent);
                    }
                };
                CommonConfirmDialog.Builder builder = new CommonConfirmDialog.Builder(this)
                        .setTitle(getString(R.string.speedtest_tip))
                        .setText(getString(R.string.tool_location_switch_tip))
                        .setBtn1Text(getString(R.string.speedtest_cancel))
                        .setBtn2Text(getString(R.string.speedtest_confirm))
                        .setOutsideCancelable(false)
                        .setCallBack(callBack);
                // Keeps the shown dialog so the next check can tell whether it is still open.
                dialog = builder.build().show();
            }
        }
    }

    //fragement监听 viewPager滑动
    private void adaptForViewPager() {
        // Serves fragments straight from mFragmentList, so the list must not change size after the
        // adapter is set.
        fragmentPagerAdapter = new HwFragmentPagerAdapter(getSupportFragmentManager()) {
            public int getCount() {
                return mFragmentList.size();
            }

            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }
        };

        viewPager.setAdapter(fragmentPagerAdapter);
        // Asks the pager to keep as many offscreen pages as there are fragments, so all four stay
        // alive while paging.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        viewPager.setOnPageChangeListener(
            new com.huawei.uikit.hwviewpager.widget.HwViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Before the first selection, scroll offsets are not forwarded to the tab
                    // strip.
                    if (mIsPageScroll) {
                        subTab.setIsViewPagerScroll(true);
                        subTab.setSubTabScrollingOffsets(position, positionOffset);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int currentposition) {
                    // Order matters here: setFragmentsHidden reports the page being left through
                    // lastPosition, so lastPosition is updated only after that call.
                    subTab.setSubTabSelected(currentposition);
                    mIsPageScroll = true;
                    subTab.setIsViewPagerScroll(false);
                    setFragmentsHidden(currentposition);
                    lastPosition = currentposition;
                }
            }
        );

        // A tab tap only moves the pager; visibility and analytics are left to the pager's
        // page-change callback.
        subTab.setOnSubTabChangeListener(
            new HwSubTabWidget.OnSubTabChangeListener() {
                @Override
                public void onSubTabSelected(HwSubTab subTab) {
                    // 切换到选中的页面
                    viewPager.setCurrentItem(NetworkStatusActivity.this.subTab.getSelectedSubTabPostion());
                }

                @Override
                public void onSubTabUnselected(HwSubTab subTab) {

                }

                @Override
                public void onSubTabReselected(HwSubTab subTab) {

                }
            }
        );
        // Shows and reports the first page directly instead of waiting for a callback.
        // lastPosition is still -1 during this call, so no previous page is closed out, and it
        // becomes 0 afterwards.
        switchFragment(0);
        lastPosition = 0;
    }

    @Override
    public void onGpsConnected() {

    }

    @Override
    public void onGpsDisconnected() {
        // Prompts again when location is lost, subject to the same already-showing check.
        toastLocationSwitch();
    }

    //初始化fragement
    private void initFragments() {
        simFirstFragment = new SimFirstFragment();
        Bundle firstBundle = new Bundle();
        // Both SIM tabs use the same fragment class and are told apart only by the SIM_INDEX
        // argument, 1 or 2.
        firstBundle.putInt("SIM_INDEX", 1);
        simFirstFragment.setArguments(firstBundle);

        simSecondFragment = new SimFirstFragment();
        Bundle secondBundle = new Bundle();
        secondBundle.putInt("SIM_INDEX", 2);
        simSecondFragment.setArguments(secondBundle);

        wifiFragment = new WifiFragment();
        deviceFragment = new DeviceFragment();
        // List order defines pager positions and must stay in line with the TYPE_ constants.
        mFragmentList.add(simFirstFragment);
        mFragmentList.add(simSecondFragment);
        mFragmentList.add(wifiFragment);
        mFragmentList.add(deviceFragment);
    }

    //显示当前fragement，隐藏其他fragement
    private void setFragmentsHidden(int position) {
        // Exactly one fragment is marked visible; a position outside 0 to 3 changes none, but
        // analytics still run.
        if (position == TYPE_SIM_FIRST) {
            simFirstFragment.setFragmentHidden(false);
            simSecondFragment.setFragmentHidden(true);
            wifiFragment.setFragmentHidden(true);
            deviceFragment.setFragmentHidden(true);
        } else if (position == TYPE_SIM_SECOND) {
            simFirstFragment.setFragmentHidden(true);
            simSecondFragment.setFragmentHidden(false);
            wifiFragment.setFragmentHidden(true);
            deviceFragment.setFragmentHidden(true);
        } else if (position == TYPE_WIFI) {
            simFirstFragment.setFragmentHidden(true);
            simSecondFragment.setFragmentHidden(true);
            wifiFragment.setFragmentHidden(false);
            deviceFragment.setFragmentHidden(true);
        } else if (position == TYPE_DEVICE) {
            simFirstFragment.setFragmentHidden(true);
            simSecondFragment.setFragmentHidden(true);
            wifiFragment.setFragmentHidden(true);
            deviceFragment.setFragmentHidden(false);
        }
        hiAnalyticTabChange(position);
    }

    private void switchFragment(int position) {
        viewPager.setCurrentItem(position);
        setFragmentsHidden(position);
    }

    /**
     * Maps the page to the tab name sent with the click event, then sends exposure events; both
     * SIM pages share the SimFirstFragment exposure branch.
     */
    private void hiAnalyticTabChange(int position) {
        if (position == TYPE_SIM_FIRST) {
            hiAnalyticsTabClick("card_slot_one");
        } else if (position == TYPE_SIM_SECOND) {
            hiAnalyticsTabClick("card_slot_two");
        } else if (position == TYPE_WIFI) {
            hiAnalyticsTabClick("wifi_name");
        } else if (position == TYPE_DEVICE) {
            hiAnalyticsTabClick("device_name");
        }
        hiAnalyticsExposureEvent(position);
    }

    private void hiAnalyticsTabClick(String name) {
        // Each click event carries a single tabName entry.
        Map<String, String> map = new HashMap<>(0);
        map.put("tabName", name);
        HiAnalyticsManager.getInstance().speedEvent(ToolsAnalyticsEventConstant.CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS_SUBTAB, map);
    }

    private void hiAnalyticsExposureEvent(int position) {
        // Closes out the previous page first, using lastPosition before the caller updates it,
        // then reports the new page; getItem has no range check, so position must be a valid page
        // index.
        hiAnalyticsExposureEventOnPause(lastPosition);
        Fragment fragment = fragmentPagerAdapter.getItem(position);
        if (fragment instanceof SimFirstFragment) {
            ((SimFirstFragment) fragment).exposureOnEvent(1);
        } else if (fragment instanceof WifiFragment) {
            ((WifiFragment) fragment).exposureOnEvent(1);
        } else if (fragment instanceof DeviceFragment) {
            ((DeviceFragment) fragment).exposureOnEvent(1);
        }
    }

    private void hiAnalyticsExposureEventOnPause(int position) {
        // Skips lastPosition -1 before the first selection and any value outside the fragment
        // list.
        if (position >= 0 && position < mFragmentList.size()) {
            Fragment fragment = fragmentPagerAdapter.getItem(position);
            if (fragment instanceof SimFirstFragment) {
                ((SimFirstFragment) fragment).exposureOnEvent(1);
            } else if (fragment instanceof WifiFragment) {
                ((WifiFragment) fragment).exposureOnEvent(1);
            } else if (fragment instanceof DeviceFragment) {
                ((DeviceFragment) fragment).exposureOnEvent(1);
            }
        }
    }

}

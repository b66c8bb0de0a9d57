/*
 * Shows the outcome of a game network latency test. It reads delays, packet-loss percentages,
 * signal levels and curve samples from the launching intent, then fills the oval, curve and grid
 * views. Each link's delay is turned into a level from 1 to 5, and those levels choose a star
 * rating, a title, a description and a hint. setData depends on the views and adapters bound in
 * initView, and it must set the level fields before setStarLevel reads them. exposureTestEnd
 * reports paramsMap once the star level is final. A retest finishes with result code 201 and a
 * fresh forecastId; going back finishes with 202.
 */
package com.huawei.genexcloud.speedtest.ui.gamespeedtest;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.adapter.GameResultAdapter;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.genexcloud.speedtest.wlac.beans.StrenthLevelEnum;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.sence.view.SpeedCurveView;
import com.huawei.hms.petalspeed.speedtest.sence.view.SpeedOvalView;
import com.huawei.hms.petalspeed.speedtest.widget.RatingBarView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GameSpeedTestResultActivity extends APPBaseActivity {

    /**
     * Delay in ms counted for a lost sample
     */
    private static final int DELAY_LOST = 500;

    private static final String TAG = "GameSpeedTestResultActivity";

    /**
     * Delay levels run from 5 (best) down to 1 (worst). The star methods compare them with ==, <=
     * and >=, so this numeric order must be kept.
     */
    private static final int DELAY_LEVEL_GREAT = 5;

    private static final int DELAY_LEVEL_GOOD = 4;

    private static final int DELAY_LEVEL_GENERAL = 3;

    private static final int DELAY_LEVEL_POOR = 2;

    private static final int DELAY_LEVEL_VERY_POOR = 1;

    private SpeedOvalView speedOvalView;

    private SpeedCurveView speedCurveView;

    private HwTextView tvNetworkType;

    private RatingBarView rbStar;

    private HwTextView tvGameResultTitle;

    private HwTextView tvGameResultDesc;

    private HwTextView tvGameResultRemain;

    private GameResultAdapter wifiResultAdapter;

    private GameResultAdapter mobileResultAdapter;

    /**
     * Holds 0 for a failed test or 1 to 5 for the rating. It is set by the star methods and then
     * read by the rating bar, getTitle and exposureTestEnd.
     */
    private int starLevel;

    /**
     * Copied from the intent by initWifi. The star methods treat a value below 3 as a weak signal
     * and pick different texts for it.
     */
    private int wifiSignLevel = 0;

    private int mobileSignLevel = 0;

    /**
     * Stays 0 unless initWifi runs, which happens only for speed type 4 or 6. Only the Wi-Fi based
     * star methods read it, and they are used only for those same types.
     */
    private int internetWifiDelayLevel = 0;

    /**
     * Stays 0 unless initMobile runs. setStarLevelMobile treats 0 like very poor, so it gives 1
     * star.
     */
    private int internetMobileDelayLevel = 0;

    /**
     * Read from the intent in setData and reported by exposureTestEnd.
     */
    private String forecastId;

    /**
     * Parameters reported when the test result is shown
     */
    private LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();

    @Override
    public int getLayoutId() {

        return R.layout.activity_game_speed_test_result;
    }

    /**
     * Binds every view that setData later writes into, so it has to finish before initData. The
     * two adapters differ only by their second argument: 0 for the Wi-Fi grid and 1 for the mobile
     * grid.
     */
    @Override
    public void initView() {

        speedOvalView = (SpeedOvalView) findViewById(R.id.speed_oval_view);
        speedCurveView = (SpeedCurveView) findViewById(R.id.speed_curve_view);
        tvNetworkType = (HwTextView) findViewById(R.id.tv_network_type);
        rbStar = (RatingBarView) findViewById(R.id.rb_star);
        tvGameResultTitle = (HwTextView) findViewById(R.id.tv_game_result_title);
        tvGameResultDesc = (HwTextView) findViewById(R.id.tv_game_result_desc);
        tvGameResultRemain = (HwTextView) findViewById(R.id.tv_game_result_remain);
        PageTitleView pageTitleView = (PageTitleView) findViewById(R.id.pageTitleView);
        // The title bar's back arrow goes through onBackPressed, so it sets result code 202 just
        // like the system back key.
        pageTitleView.setTitleCallBack(new PageTitleView.EventCallBack() {
            @Override
            public void leftBtnClick() {
                GameSpeedTestResultActivity.this.onBackPressed();
            }
        });

        GridView gvWifi = (GridView) findViewById(R.id.gv_result_wifi);
        GridView gvMobile = (GridView) findViewById(R.id.gv_result_moblie);
        HwButton btnConfirm = (HwButton) findViewById(R.id.btn_check);
        // The activity is its own click listener, and onClick handles only btn_check.
        btnConfirm.setOnClickListener(this);
        wifiResultAdapter = new GameResultAdapter(this, 0);
        gvWifi.setAdapter(wifiResultAdapter);
        mobileResultAdapter = new GameResultAdapter(this, 1);
        gvMobile.setAdapter(mobileResultAdapter);
    }

    @Override
    protected void initData() {

        // setData runs first so that starLevel and the Wi-Fi and mobile values are already in
        // paramsMap when exposureTestEnd reports them.
        setData();
        exposureTestEnd();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_check:
                // With no network the retest is refused with a toast, and the activity stays open
                // with no result set.
                if (NetUtil.isNoNetwork()) {
                    ToastUtil.showToastShort(getString(R.string.game_speed_no_network_entrence));
                } else {
                    // Reuses the launching intent, so all of this result's extras go back to the
                    // caller. putExtra replaces the old forecastId with the new random one.
                    Intent intent = getIntent();
                    String newForecastId = UUID.randomUUID().toString();
                    intent.putExtra("forecastId", newForecastId);
                    hiAnalyticsTryAgain(newForecastId);
                    // 201 marks this retest path, while the back path sets 202.
                    setResult(201, intent);
                    finish();
                }
                break;
            default:
                    break;
        }
    }

    @Override
    public void onBackPressed() {

        // The result has to be set before super.onBackPressed finishes the activity, or the code
        // is not delivered.
        setResult(202);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Page events use type 2 on pause and type 1 on resume.
        exposureOnEvent(2);
    }

    @Override
    protected void onResume() {

        super.onResume();
        exposureOnEvent(1);
    }

    private void setData() {

        SafeIntent safeInt = new SafeIntent(getIntent());
        boolean isSuccess = safeInt.getBooleanExtra("GameSpeedSuccess", false);
        // A missing type defaults to 7. That matches neither section, so both grids are hidden,
        // and setStarLevel falls through to the mobile branch.
        int speedType = safeInt.getIntExtra("GameSpeedType", 7);
        forecastId = safeInt.getStringExtra("forecastId");
        speedCurveView.setCurveType(speedType);
        // The curve's Y axis maximum defaults to 60 when the extra is absent.
        int yMaxCoor = safeInt.getIntExtra("yMaxCoordinate", 60);
        speedCurveView.setYMaxCoordinate(yMaxCoor);
        // 4: wifi only, 5: mobile only, 6: wifi and mobile
        if (speedType == 4
                || speedType == 6) {
            // initWifi and initMobile must run before setStarLevel, which reads the level fields
            // they set.
            initWifi();
            findViewById(R.id.ll_wifi).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_wifi).setVisibility(View.GONE);
        }
        if (speedType == 5
                || speedType == 6) {
            initMobile();
            findViewById(R.id.ll_mobile).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_mobile).setVisibility(View.GONE);
        }
        speedOvalView.doNotAnimation();
        // Called last, so the rating, title and texts reflect the levels just computed.
        setStarLevel(isSuccess, speedType);
    }

    /**
     * Reads the Wi-Fi extras and derives the Wi-Fi delay level. It fills the oval view and five
     * grid cells, then records the raw values in paramsMap.
     */
    private void initWifi() {

        SafeIntent intent = new SafeIntent(getIntent());
        // -1 marks a missing value. It is shown as the placeholder in the grid and reported as
        // "-1" in paramsMap.
        long stationDelay = -1;
        long internetWifiDelay = -1;
        long siteWifiDelay = -1;
        int internetWifiDelayPercent = -1;
        long broadbandWifiDelay = -1;
        int signLevel = 0;
        List<Long> speedWifiList = null;
        // If a read throws, for example when the curve extra is not a List, the values read before
        // it are kept and the rest stay at their defaults.
        try {
            stationDelay = intent.getLongExtra("routeDelay", -1);
            siteWifiDelay = intent.getLongExtra("widePortDelay", -1);
            internetWifiDelay = intent.getLongExtra("internetWifiDelay", -1);
            internetWifiDelayPercent = intent.getIntExtra("internetWifiDelayPercent", -1);
            signLevel = intent.getIntExtra("wifiSignLevel", 0);
            speedWifiList = (List<Long>) intent.getSerializableExtra("wifiCurveData");
        } catch (ClassCastException e) {
            LogManager.w(TAG, "ClassCastException");
        } catch (Throwable e) {
            LogManager.i(TAG, "Throwable=" + e.getMessage());
        }

        // With packet loss the level is taken from the averaged curve data
        if (stationDelay != -1 && siteWifiDelay != -1 && internetWifiDelay != -1) {
            if (internetWifiDelayPercent > 0) {
                // With any packet loss, the curve samples are averaged instead. A null list gives
                // 500 ms, which is very poor.
                broadbandWifiDelay = calcDelay(speedWifiList);
            } else {
                broadbandWifiDelay = stationDelay + siteWifiDelay + internetWifiDelay;
            }
            internetWifiDelayLevel = getInternetDelayLevel(broadbandWifiDelay);
        } else {
            internetWifiDelayLevel = DELAY_LEVEL_VERY_POOR;
        }
        wifiSignLevel = signLevel;
        speedCurveView.setSpeedWifiList(speedWifiList);
        List<String> data = new ArrayList<>();
        // The cell order is fixed: signal level name, router delay, broadband delay, internet
        // delay, then loss percent. A missing value still takes its slot as the placeholder so
        // later cells stay aligned.
        data.add(StrenthLevelEnum.getLevelName(wifiSignLevel));
        if (stationDelay != -1) {
            speedOvalView.setRouteDelay(stationDelay);
            data.add(stationDelay + "ms");
        } else {
            data.add(getString(R.string.bar_placeholder_double_horizontal));
        }
        if (siteWifiDelay != -1) {
            speedOvalView.setWidePortDelay(siteWifiDelay);
            data.add(siteWifiDelay + "ms");
        } else {
            data.add(getString(R.string.bar_placeholder_double_horizontal));
        }
        if (internetWifiDelay != -1) {
            speedOvalView.setInternetWifiDelay(internetWifiDelay);
            data.add(internetWifiDelay + "ms");
        } else {
            data.add(getString(R.string.bar_placeholder_double_horizontal));
        }
        if (internetWifiDelayPercent != -1) {
            data.add(internetWifiDelayPercent + "%");
        } else {
            data.add(getString(R.string.bar_placeholder_double_horizontal));
        }
        wifiResultAdapter.refreshData(data);
        // The raw values are reported, including -1 for anything missing, not the computed delay
        // or level.
        paramsMap.put("wifiSignalIntensity", String.valueOf(signLevel));
        paramsMap.put("wifiPacketlossRate", String.valueOf(internetWifiDelayPercent));
        paramsMap.put("wifiInternetDelay", String.valueOf(internetWifiDelay));
        paramsMap.put("routerDelay", String.valueOf(stationDelay));
        paramsMap.put("broadbandDelay", String.valueOf(siteWifiDelay));
    }

    /**
     * The mobile counterpart of initWifi. It uses two delays and fills four grid cells: signal
     * name, station delay, internet delay and loss percent.
     */
    private void initMobile() {

        SafeIntent intent = new SafeIntent(getIntent());
        long stationDelay = -1;
        long internetMobileDelay = -1;
        int internetMobileDelayPercent = -1;
        long broadbandMobileDelay = -1;
        List<Long> speedMobileList = null;
        // Stored in mobileSignLevel, which the mobile texts compare against 3.
        int singnLevel = 0;
        String networkType = "";
        // As in initWifi, a throw keeps the values already read and leaves the rest at their
        // defaults.
        try {
            stationDelay = intent.getLongExtra("stationDelay", -1);
            internetMobileDelay = intent.getLongExtra("internetMobileDelay", -1);
            internetMobileDelayPercent = intent.getIntExtra("internetMobileDelayPercent", -1);
            singnLevel = intent.getIntExtra("mobileSignLevel", 0);
            networkType = intent.getStringExtra("networkType");
            speedMobileList = (List<Long>) intent.getSerializableExtra("mobileCurveData");
        } catch (ClassCastException e) {
            LogManager.w(TAG, "ClassCastException");
        } catch (Throwable e) {
            LogManager.i(TAG, "Throwable=" + e.getMessage());
        }

        // With packet loss the level is taken from the averaged curve data
        if (stationDelay != -1 && internetMobileDelay != -1) {
            if (internetMobileDelayPercent > 0) {
                // A null curve list gives the 500 ms lost delay here too.
                broadbandMobileDelay = calcDelay(speedMobileList);
            } else {
                broadbandMobileDelay = stationDelay + internetMobileDelay;
            }
            internetMobileDelayLevel = getInternetDelayLevel(broadbandMobileDelay);
        } else {
            internetMobileDelayLevel = DELAY_LEVEL_VERY_POOR;
        }
        mobileSignLevel = singnLevel;
        // Shows the network type text exactly as it came in the intent extra.
        tvNetworkType.setText(networkType);
        speedCurveView.setSpeedMobileList(speedMobileList);
        // The cell order must match the mobile grid: signal name, station delay, internet delay,
        // loss percent, with the placeholder filling any missing slot.
        List<String> data = new ArrayList<>();
        data.add(StrenthLevelEnum.getLevelName(mobileSignLevel));
        if (stationDelay != -1) {
            speedOvalView.setStationDelay(stationDelay);
            data.add(stationDelay + "ms");
        } else {
            data.add(getString(R.string.bar_placeholder_double_horizontal));
        }
        if (internetMobileDelay != -1) {
            speedOvalView.setInternetMobileDelay(internetMobileDelay);
            data.add(internetMobileDelay + "ms");
        } else {
            data.add(getString(R.string.bar_placeholder_double_horizontal));
        }
        if (internetMobileDelayPercent != -1) {
            data.add(internetMobileDelayPercent + "%");
        } else {
            data.add(getString(R.string.bar_placeholder_double_horizontal));
        }
        mobileResultAdapter.refreshData(data);
        // These keys differ from the Wi-Fi ones, so a type-6 result reports both sets in the same
        // map.
        paramsMap.put("signalIntensity", String.valueOf(singnLevel));
        paramsMap.put("packetlossRate", String.valueOf(internetMobileDelayPercent));
        paramsMap.put("siteDelay", String.valueOf(stationDelay));
        paramsMap.put("internetDelay", String.valueOf(internetMobileDelay));
    }

    /**
     * Average delay over 50 samples, missing samples counted as lost
     * @param lstData delay samples
     * @return average delay
     */
    private long calcDelay(List<Long> lstData) {

        long dataValue;
        // The sum always covers exactly 50 slots. Samples past the 50th are ignored, and each
        // missing slot adds DELAY_LOST. For example, 40 samples of 30 ms give (1200 + 10 × 500) /
        // 50 = 124, using truncating integer division, which is GENERAL.
        if (lstData != null && lstData.size() > 0) {
            long sumValue = 0;
            for (int i=0;i<50;i++) {
                if (i < lstData.size()) {
                    sumValue += lstData.get(i);
                } else {
                    sumValue += DELAY_LOST;
                }
            }

            dataValue = sumValue / 50;
        } else {
            // A null or empty list counts as all 50 samples lost, so it gives 500, which maps to
            // very poor.
            dataValue = DELAY_LOST; // Set lost network delay because all data is lost
        }
        return dataValue;
    }

    /**
     * 通过时延来获取时延等级
     *
     * @param delay latency
     * @return latency grade
     */
    private int getInternetDelayLevel(long delay) {

        // The upper bounds are inclusive: 50 gives GREAT, 51 gives GOOD, 200 gives GENERAL, 300
        // gives POOR and 301 gives VERY_POOR. A zero or negative delay also counts as very poor.
        int levelValue;
        if (delay <= 0) {
            levelValue = DELAY_LEVEL_VERY_POOR;    // Very poor
        } else if (delay <= 50) {
            levelValue = DELAY_LEVEL_GREAT;    // Great
        } else if (delay <= 100) {
            levelValue = DELAY_LEVEL_GOOD;    // Good
        } else if (delay <= 200) {
            levelValue = DELAY_LEVEL_GENERAL;    // Average
        } else if (delay <= 300) {
            levelValue = DELAY_LEVEL_POOR;    // Poor
        } else {
            levelValue = DELAY_LEVEL_VERY_POOR;    // Very poor
        }
        return levelValue;
    }

    private void setFailState() {

        // Star level 0 makes getTitle return the failed title, and the hint view is hidden.
        starLevel = 0;
        setDesc(getString(R.string.game_speed_result_desc_failed));
        setRemain(false, null);
    }

    /**
     * Sets the star rating, description and title of the result
     * @param isSuccess whether the test succeeded
     * @param speedType tested network type
     */
    private void setStarLevel(boolean isSuccess, int speedType) {

        // A failed test overrides the levels entirely, whatever the speed type.
        if (!isSuccess) {
            setFailState();
        } else {
            switch (speedType) {
                case 4:
                    setStarLevelWifi();
                    break;
                case 6:
                    setStarLevelWifiAndMobile();
                    break;
                // Type 5, and any type other than 4 or 6, uses the mobile rules.
                case 5:
                default:
                    setStarLevelMobile();
                    break;
            }
        }
        // Uses whatever starLevel the chosen branch left behind, so each branch must assign it.
        rbStar.setRating(starLevel);
        String title = getTitle(starLevel);
        tvGameResultTitle.setText(title);
    }

    private void setStarLevelWifiAndMobile() {

        // The Wi-Fi level decides first. The mobile level matters only once Wi-Fi is general or
        // worse.
        if (internetWifiDelayLevel == DELAY_LEVEL_GREAT) {
            setDesc(getString(R.string.game_speed_result_desc_1));
            setRemain(false, null);
            starLevel = 5;
        } else if (internetWifiDelayLevel == DELAY_LEVEL_GOOD) {
            setDesc(getString(R.string.game_speed_result_desc_2));
            setRemain(false, null);
            starLevel = 4;
        } else if (internetWifiDelayLevel <= DELAY_LEVEL_GENERAL
                && (internetMobileDelayLevel >= DELAY_LEVEL_GOOD)) {
            // A great or good mobile link lifts a general-or-worse Wi-Fi to 4 stars. The
            // description depends on the pair of levels, and all six pairs share the same hint.
            starLevel = 4;
            if (internetMobileDelayLevel == DELAY_LEVEL_GREAT) {
                if (internetWifiDelayLevel == DELAY_LEVEL_GENERAL) {
                    setDesc(getString(R.string.game_speed_result_desc_3));
                } else if (internetWifiDelayLevel == DELAY_LEVEL_POOR) {
                    setDesc(getString(R.string.game_speed_result_desc_4));
                } else if (internetWifiDelayLevel == DELAY_LEVEL_VERY_POOR) {
                    setDesc(getString(R.string.game_speed_result_desc_5));
                }
            } else if (internetMobileDelayLevel == DELAY_LEVEL_GOOD) {
                if (internetWifiDelayLevel == DELAY_LEVEL_GENERAL) {
                    setDesc(getString(R.string.game_speed_result_desc_6));
                } else if (internetWifiDelayLevel == DELAY_LEVEL_POOR) {
                    setDesc(getString(R.string.game_speed_result_desc_7));
                } else if (internetWifiDelayLevel == DELAY_LEVEL_VERY_POOR) {
                    setDesc(getString(R.string.game_speed_result_desc_8));
                }
            }
            setRemain(true, getString(R.string.game_speed_result_desc_9));
        } else if (internetWifiDelayLevel == DELAY_LEVEL_GENERAL
                || internetMobileDelayLevel == DELAY_LEVEL_GENERAL) {
            // Reached only when mobile is at most GENERAL. If either link is general, the result
            // is 3 stars. For example, Wi-Fi POOR with mobile GENERAL gives 3 stars with the POOR
            // Wi-Fi texts. The literal 3 in the next line equals DELAY_LEVEL_GENERAL.
            starLevel = 3;
            if (internetWifiDelayLevel == 3) {
                // A Wi-Fi signal level below 3 selects the weak-signal description and hint.
                if (wifiSignLevel < 3) {
                    setDesc(getString(R.string.game_speed_result_desc_10));
                    setRemain(true, getString(R.string.game_speed_result_desc_11));
                } else {
                    setDesc(getString(R.string.game_speed_result_desc_12));
                    setRemain(true, getString(R.string.game_speed_result_desc_13));
                }
            } else if (internetWifiDelayLevel == DELAY_LEVEL_POOR) {
                if (wifiSignLevel < 3) {
                    setDesc(getString(R.string.game_speed_result_desc_14));
                    setRemain(true, getString(R.string.game_speed_result_desc_15));
                } else {
                    setDesc(getString(R.string.game_speed_result_desc_16));
                    setRemain(true, getString(R.string.game_speed_result_desc_13));
                }
            } else if (internetWifiDelayLevel == DELAY_LEVEL_VERY_POOR) {
                if (wifiSignLevel < 3) {
                    setDesc(getString(R.string.game_speed_result_desc_17));
                    setRemain(true, getString(R.string.game_speed_result_desc_18));
                } else {
                    setDesc(getString(R.string.game_speed_result_desc_19));
                    setRemain(true, getString(R.string.game_speed_result_desc_20));
                }
            }
        } else {
            // Both links are POOR or worse at this point. A POOR Wi-Fi gives 2 stars, and anything
            // lower gives 1.
            if (internetWifiDelayLevel == DELAY_LEVEL_POOR) {
                starLevel = 2;
                if (wifiSignLevel < 3) {
                    setDesc(getString(R.string.game_speed_result_desc_21));
                    setRemain(true, getString(R.string.game_speed_result_desc_15));
                } else {
                    setDesc(getString(R.string.game_speed_result_desc_14));
                    setRemain(true, getString(R.string.game_speed_result_desc_13));
                }
            } else {
                starLevel = 1;
                if (wifiSignLevel < 3) {
                    setDesc(getString(R.string.game_speed_result_desc_22));
                    setRemain(true, getString(R.string.game_speed_result_desc_15));
                } else {
                    setDesc(getString(R.string.game_speed_result_desc_23));
                    setRemain(true, getString(R.string.game_speed_result_desc_13));
                }
            }
        }
    }

    private void setStarLevelWifi() {

        // Maps the Wi-Fi level straight to stars (5 to 5 down to 1 to 1). Levels 3 and below
        // always use the desc_15 hint, with only the description depending on the signal level.
        if (internetWifiDelayLevel == DELAY_LEVEL_GREAT) {
            starLevel = 5;
            setDesc(getString(R.string.game_speed_result_desc_1));
            setRemain(false, null);
        } else if (internetWifiDelayLevel == DELAY_LEVEL_GOOD) {
            starLevel = 4;
            setDesc(getString(R.string.game_speed_result_desc_2));
            setRemain(false, null);
        } else if (internetWifiDelayLevel == DELAY_LEVEL_GENERAL) {
            starLevel = 3;
            if (wifiSignLevel < 3) {
                setDesc(getString(R.string.game_speed_result_desc_10));
            } else {
                setDesc(getString(R.string.game_speed_result_desc_12));
            }
            setRemain(true, getString(R.string.game_speed_result_desc_15));
        } else if (internetWifiDelayLevel == DELAY_LEVEL_POOR) {
            starLevel = 2;
            if (wifiSignLevel < 3) {
                setDesc(getString(R.string.game_speed_result_desc_24));
            } else {
                setDesc(getString(R.string.game_speed_result_desc_25));
            }
            setRemain(true, getString(R.string.game_speed_result_desc_15));
        } else {
            starLevel = 1;
            if (wifiSignLevel < 3) {
                setDesc(getString(R.string.game_speed_result_desc_26));
            } else {
                setDesc(getString(R.string.game_speed_result_desc_22));
            }
            setRemain(true, getString(R.string.game_speed_result_desc_15));
        }
    }

    private void setStarLevelMobile() {

        // Maps the mobile level straight to stars. Any level below POOR, including 0 when
        // initMobile did not run, lands in the final branch with 1 star.
        if (internetMobileDelayLevel == DELAY_LEVEL_GREAT) {
            starLevel = 5;
            setDesc(getString(R.string.game_speed_result_desc_3));
            setRemain(false, null);
        } else if (internetMobileDelayLevel == DELAY_LEVEL_GOOD) {
            starLevel = 4;
            setDesc(getString(R.string.game_speed_result_desc_6));
            setRemain(false, null);
        } else if (internetMobileDelayLevel == DELAY_LEVEL_GENERAL) {
            starLevel = 3;
            // A mobile signal level below 3 selects the desc_28 hint, otherwise desc_30.
            if (mobileSignLevel < 3) {
                setDesc(getString(R.string.game_speed_result_desc_27));
                setRemain(true, getString(R.string.game_speed_result_desc_28));
            } else {
                setDesc(getString(R.string.game_speed_result_desc_29));
                setRemain(true, getString(R.string.game_speed_result_desc_30));
            }
        } else if (internetMobileDelayLevel == DELAY_LEVEL_POOR) {
            starLevel = 2;
            if (mobileSignLevel < 3) {
                setDesc(getString(R.string.game_speed_result_desc_31));
                setRemain(true, getString(R.string.game_speed_result_desc_28));
            } else {
                setDesc(getString(R.string.game_speed_result_desc_32));
                setRemain(true, getString(R.string.game_speed_result_desc_30));
            }
        } else {
            starLevel = 1;
            if (mobileSignLevel < 3) {
                setDesc(getString(R.string.game_speed_result_desc_33));
                setRemain(true, getString(R.string.game_speed_result_desc_28));
            } else {
                setDesc(getString(R.string.game_speed_result_desc_34));
                setRemain(true, getString(R.string.game_speed_result_desc_30));
            }
        }
    }

    private String getTitle(int level) {

        // Levels outside 0 to 5 fall through and return null.
        String title = null;
        switch (level) {
            case 0:
                title = getString(R.string.game_speed_test_failed);
                break;
            case 1:
                title = String.format(getString(R.string.game_speed_net), getString(R.string.very_poor));
                break;
            case 2:
                title = String.format(getString(R.string.game_speed_net), getString(R.string.poor_low));
                break;
            case 3:
                title = String.format(getString(R.string.game_speed_net), getString(R.string.moderate_low));
                break;
            case 4:
                title = String.format(getString(R.string.game_speed_net), getString(R.string.good_low));
                break;
            case 5:
                // Only the great level gets an exclamation mark added to the word inserted into
                // the format.
                title = String.format(getString(R.string.game_speed_net), getString(R.string.great_low) + "!");
                break;
            default:
                    break;
        }
        return title;
    }

    /**
     * Sets the description text with no visibility change.
     */
    private void setDesc(String desc) {

        tvGameResultDesc.setText(desc);
    }

    /**
     * Sets the remain text, or hides the remain view
     * @param isShow whether to set the text instead of hiding the view
     * @param remain remain text
     */
    private void setRemain(boolean isShow, String remain) {

        // The show branch only sets the text and leaves the view's visibility as it is.
        if (isShow) {
            tvGameResultRemain.setText(remain);
        } else {
            tvGameResultRemain.setVisibility(View.GONE);
        }
    }

    private void exposureTestEnd() {

        // Runs after setData, so paramsMap already holds the Wi-Fi and mobile values and the final
        // starLevel.
        paramsMap.put("networkType",NetUtil.getNetworkType() + "");
        MobileNetworkType networkType = MobileInfoManager.getInstance()
                .getConnectivityManagerCompat()
                .getSelectNetworkType();
        // networkSystem is picked by isDeviceSupport5G, with "4G" as the other value.
        if (MobileInfoManager.getInstance().getDeviceManagerCompat().isDeviceSupport5G()) {
            paramsMap.put("networkSystem", "5G");
        } else {
            paramsMap.put("networkSystem", "4G");
        }
        // Adds the selected network type name next to the numeric networkType.
        paramsMap.put("selectedNetworkSystem", networkType.typeName);
        paramsMap.put("forecastId",forecastId);
        paramsMap.put("starCnt", String.valueOf(starLevel));
        HiAnalyticsManager.getInstance()
                .speedEvent(HiAnalyticsEventConstant.CLICK_TASK_PAGE_GAME_SPEED_FINISH_BUTTON, paramsMap);
    }

    private void exposureOnEvent(int type) {

        // The page fields are fixed, and activity, step and lastpage are sent as empty strings.
        // The type comes from the lifecycle calls: 1 on resume, 2 on pause.
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("pageid", "0309");
        param.put("pagename", "game_speed_result_page");
        param.put("activity", "");
        param.put("step", "");
        param.put("lastpage", "");
        HiAnalyticsManager.getInstance()
                .speedPageEvent("game_speed_result_page",
                        param, type);
    }

    private void hiAnalyticsTryAgain(String forecastId) {
        // This local map hides the paramsMap field, so the retest event carries only the new
        // forecastId and the network fields, not the test values. A HashMap with capacity 0 grows
        // as entries are put.
        Map<String, String> paramsMap = new HashMap<>(0);
        paramsMap.put("forecastId", forecastId);
        paramsMap.put("networkType", NetUtil.getNetworkType() + "");
        MobileNetworkType networkType = MobileInfoManager.getInstance()
                .getConnectivityManagerCompat()
                .getSelectNetworkType();
        // The same 5G/4G choice as exposureTestEnd, so both events report networkSystem the same
        // way.
        if (MobileInfoManager.getInstance().getDeviceManagerCompat().isDeviceSupport5G()) {
            paramsMap.put("networkSystem", "5G");
        } else {
            paramsMap.put("networkSystem", "4G");
        }
        paramsMap.put("selectedNetworkSystem", networkType.typeName);
        HiAnalyticsManager.getInstance()
                .speedEvent(HiAnalyticsEventConstant.CLICK_TOOLS_PAGE_GAME_SPEED_RETEST_BUTTON, paramsMap);
    }
}

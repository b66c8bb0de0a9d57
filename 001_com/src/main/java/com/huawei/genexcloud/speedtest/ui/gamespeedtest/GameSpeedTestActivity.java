/*
 * Runs the game network latency test screen: it builds a scene speed-test service from a key read
 * from synced config, starts the test on the first resume, and gets the service's listener
 * callbacks on the main thread through a Handler. The callbacks fill a list of rows shown by a
 * RecyclerView, moving curLoadingIndex from row to row, and feed the oval and curve views. When
 * the service reports completion, the delays and curve data go in an Intent to
 * GameSpeedTestResultActivity, whose result code either restarts the test here or closes this
 * screen. Back press and destroy both cancel the test and drop the Handler, so late callbacks are
 * ignored.
 */
package com.huawei.genexcloud.speedtest.ui.gamespeedtest;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.adapter.GameListAdapter;
import com.huawei.genexcloud.speedtest.beans.GameSpeedBean;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.genexcloud.speedtest.wlac.beans.StrenthLevelEnum;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.inner.config.ConfManager;
import com.huawei.hms.petalspeed.speedtest.sence.SceneSpeedTestInitializer;
import com.huawei.hms.petalspeed.speedtest.sence.SceneSpeedTestService;
import com.huawei.hms.petalspeed.speedtest.sence.bean.GameSpeedResult;
import com.huawei.hms.petalspeed.speedtest.sence.listener.GameSpeedTestListener;
import com.huawei.hms.petalspeed.speedtest.sence.view.SpeedCurveView;
import com.huawei.hms.petalspeed.speedtest.sence.view.SpeedOvalView;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSpeedTestActivity extends APPBaseActivity implements GameSpeedTestListener {
    private static final String TAG = "GameSpeedTestActivity";

    private SpeedOvalView speedOvalView;
    private SpeedCurveView speedCurveView;

    /**
     * Rows shown in the list. Row 0 is always signal strength and the rest depend on curType;
     * initGameList rebuilds them, and the indexes used by the callbacks refer to that layout.
     */
    private List<GameSpeedBean> list = new ArrayList<>();
    private GameListAdapter gameListAdapter;

    private static final int GAME_SPEED_TEST_REQUEST = 101;

    /**
     * Result codes expected from the result screen: 201 restarts the test here and 202 leaves this
     * screen.
     */
    public static final int GAME_SPEED_TEST_RESULT_REPEAT = 201;
    public static final int GAME_SPEED_TEST_RESULT_FINISH = 202;

    private SceneSpeedTestService sceneSpeedTestService;

    /**
     * Main-looper handler that the callback executor posts to. It is set to null on cancel, which
     * makes the executor drop every later callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Row currently being measured. Callbacks mark it done, then usually advance it by one.
     */
    private int curLoadingIndex = 0;

    /**
     * Set when onCompleted runs, so a result that arrives while paused still opens the result
     * screen on the next onResume.
     */
    private boolean isComplete;

    private GameSpeedResult gameSpeedResult;
    private boolean isSuccess;

    private int wifiSignLevel;

    private int mobileSignLevel;

    /**
     * Test mode from the start callback: 4 builds the Wi-Fi rows, 5 the mobile rows, and 6 both,
     * with the Wi-Fi rows first.
     */
    private int curType;

    private String networkType;

    /**
     * 是否是从暂停到恢复，如果是，恢复时不重新开始测速
     */
    private boolean isPause = false;

    /**
     * Read from the launching intent and replaced by the one returned from the result screen on
     * repeat. It is sent with results and with failure analytics.
     */
    private String forecastId;

    @Override
    protected void initData() {
        forecastId = new SafeIntent(getIntent()).getStringExtra("forecastId");
        // The config value must be a JSON object holding petal_sdk_key. If parsing fails, the
        // service stays null, a toast is shown, and onResume will not start a test.
        String aipKeyJson = ConfManager.getInstance().getSynConfig(302400L, "PETALSPEED_AIPKEY_CONFIG");
        try {
            JSONObject jsonObject = new JSONObject(aipKeyJson);
            String petalSdkKey = jsonObject.getString("petal_sdk_key");
            // The null check keeps the service from being built and registered twice.
            if (sceneSpeedTestService == null) {
                sceneSpeedTestService = SceneSpeedTestInitializer.init(getApplicationContext(), petalSdkKey);
                sceneSpeedTestService.setGameSpeedTestListener(this);
                //回调方法投递到主线程执行
                sceneSpeedTestService.setCallbackExecutor(runnable -> {
                    // handler is null after cancelGameSpeedTest, so callbacks that arrive
                    // afterwards are dropped instead of touching views.
                    if (handler != null) {
                        handler.post(runnable);
                    }
                });
            }
        } catch (JSONException e) {
            LogManager.w(TAG, "initData error.");
            ToastUtil.showToastShort(R.string.speed_result_exception);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_speed_test;
    }

    @Override
    public void initView() {
        speedOvalView = findViewById(R.id.speed_oval_view);
        speedCurveView = findViewById(R.id.speed_curve_view);
        RecyclerView rvGame = findViewById(R.id.rv_game);
        PageTitleView pageTitleView = findViewById(R.id.pageTitleView);
        pageTitleView.setIvLeft(ResUtil.getSkinDrawable(R.drawable.ic_harmony_back), v -> onBackPressed());
        rvGame.setLayoutManager(new LinearLayoutManager(GameSpeedTestActivity.this));
        // Placeholder row so that signal strength shows before the start callback rebuilds the
        // rows.
        list.add(new GameSpeedBean(getString(R.string.signal_strength), 1, getString(R.string.bar_placeholder_double_horizontal)));

        gameListAdapter = new GameListAdapter(list);
        rvGame.setAdapter(gameListAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GAME_SPEED_TEST_REQUEST) {
            if (resultCode == GAME_SPEED_TEST_RESULT_REPEAT) {
                //在结果界面点击重新测速按钮，在收到开始测试的回调之前，重置：
                //  1.屏蔽上次测速的结果，以免跳转到了结果页面，马上又被关闭
                //  2.清除列表信息
                //  3.重置速度圆圈View
                //  4.重置速度折线View
                //  紧接着重新开始测速，等待回调
                isComplete = false;
                if (data != null) {
                    forecastId = data.getStringExtra("forecastId");
                }
                gameListAdapter.clear();
                speedOvalView.reset();
                speedCurveView.reset();
                // The test is restarted here because onResume will not do it: isPause was set when
                // the result screen covered this one.
                sceneSpeedTestService.startGameSpeedTest();
            } else if (resultCode == GAME_SPEED_TEST_RESULT_FINISH) {
                // Finishing goes through onBackPressed, so the test is cancelled before this
                // screen closes.
                onBackPressed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels first, so the service is stopped and queued callbacks are cleared before the
        // activity finishes.
        cancelGameSpeedTest();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A second call after a back press does nothing, because every step in cancelGameSpeedTest
        // checks for null first.
        cancelGameSpeedTest();
    }

    /**
     * Clears queued callbacks, stops the service and stops the oval animation. Handler and service
     * are nulled, so later calls and callbacks do nothing.
     */
    private void cancelGameSpeedTest() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (sceneSpeedTestService != null) {
            sceneSpeedTestService.stopGameSpeedTest();
            sceneSpeedTestService = null;
        }
        if (speedOvalView != null) {
            speedOvalView.stopAnimation();
        }
    }

    @Override
    public void onCompleted(GameSpeedResult gameSpeedResult, int code) {
        isComplete = true;
        this.gameSpeedResult = gameSpeedResult;
        // Code 12289 takes the success path and 12290 the failure path; both stop the oval
        // animation and open the result screen. Only failure records analytics, and any other code
        // is treated as a cancel.
        if (code == 12289) {
            isSuccess = true;
            speedOvalView.stopAnimation();
            jumpToResult(true, gameSpeedResult);
        } else if (code == 12290) {
            isSuccess = false;
            speedOvalView.stopAnimation();
            jumpToResult(false, gameSpeedResult);
            // hiAnalyticsFail reads curLoadingIndex, so the failure is attributed to the row that
            // was being measured when the test stopped.
            hiAnalyticsFail();
        } else {
            //  如果是取消测速，ui界面已由取消的调用方控制，不必再进行ui处理
            LogManager.i(TAG, "game speed test is cancelled");
        }
    }

    @Override
    public void onNetLost() {
        ToastUtil.showToastShort(R.string.network_state_change_hints);
    }

    @Override
    public void onCompleteWifiSpeedTest(GameSpeedResult.WifiSpeedResult wifiSpeedResult) {

    }

    @Override
    public void onFailedWifiSpeedTest(Throwable throwable) {
        // A failure marks only the current row with status 3. The index stays, so getFailCode
        // later reports this row.
        list.get(curLoadingIndex).setStatus(3);
        gameListAdapter.notifyItemChanged(curLoadingIndex);
    }

    @Override
    public void onCompleteWirelessSpeedTest(GameSpeedResult.WirelessSpeedResult wirelessSpeedResult) {

    }

    @Override
    public void onFailedWirelessSpeedTest(Throwable throwable) {
        list.get(curLoadingIndex).setStatus(3);
        gameListAdapter.notifyItemChanged(curLoadingIndex);
    }

    @Override
    public void startGameSpeedTest(int wifiSignLevel, int mobileSignLevel, int curType) {
        this.wifiSignLevel = wifiSignLevel;
        this.mobileSignLevel = mobileSignLevel;
        this.curType = curType;
        speedCurveView.setCurveType(this.curType);
        curLoadingIndex = 0;
        initGameList();
        String systemName = getString(R.string.wifi);
        String status = list.get(0).getContent();
        if (curType == 4) {
            String levelName = StrenthLevelEnum.getLevelName(wifiSignLevel);
            status = String.format("%s：%s", systemName, levelName);
        } else if (curType == 5) {
            String levelName = StrenthLevelEnum.getLevelName(mobileSignLevel);
            networkType = MobileInfoManager.getInstance().getConnectivityManagerCompat().getCellularType().typeName;
            status = String.format("%s：%s", networkType, levelName);
        } else if (curType == 6) {
            String wifiLevel = StrenthLevelEnum.getLevelName(wifiSignLevel);
            String mobileLevel = StrenthLevelEnum.getLevelName(mobileSignLevel);
            networkType = MobileInfoManager.getInstance().getConnectivityManagerCompat().getCellularType().typeName;
            status = String.format("%s：%s    %s：%s", systemName, wifiLevel, networkType, mobileLevel);
        }
        list.get(0).setContent(status).setStatus(2);
        gameListAdapter.notifyItemChanged(0);
    }

    @Override
    public void startWifiSpeedTest() {
        // For Wi-Fi the index moves from signal row 0 to router row 1. The guard keeps it in range
        // if the list holds only row 0.
        if (curLoadingIndex < list.size() - 1) {
            list.get(++curLoadingIndex).setStatus(1);
        }
        gameListAdapter.notifyItemChanged(curLoadingIndex);
        speedOvalView.setType(0);
    }

    @Override
    public void startWirelessSpeedTest() {
        // In mode 6 the rows are 0 signal, 1 router, 2 egress, 3 Wi-Fi internet, 4 base station
        // and 5 mobile internet. In mode 5 the base station is row 1, so the index jumps straight
        // to the first wireless row.
        if (curType == 6) {
            curLoadingIndex = 4;
        } else {
            curLoadingIndex = 1;
        }
        if (curLoadingIndex < list.size()) {
            list.get(curLoadingIndex).setStatus(1);
        }
        gameListAdapter.notifyItemChanged(curLoadingIndex);
        speedOvalView.setType(1);
    }

    @Override
    public void routerSpeedTest(long delay) {
        speedOvalView.setRouteDelay(delay);
        list.get(curLoadingIndex).setStatus(2);
        list.get(curLoadingIndex).setContent(delay + "ms");
        // On the last row the index does not advance, so the range update covers the finished row
        // and the one before it.
        if (curLoadingIndex < list.size() - 1) {
            list.get(++curLoadingIndex).setStatus(1);
        }
        //上一项已完成，当前项为加载中，两项都需要更新
        gameListAdapter.notifyItemRangeChanged(curLoadingIndex - 1, 2);
    }

    @Override
    public void stationSpeedTest(long delay) {
        speedOvalView.setStationDelay(delay);
        list.get(curLoadingIndex).setStatus(2);
        list.get(curLoadingIndex).setContent(delay + "ms");
        // Advances without a check. initGameList always puts the mobile internet row right after
        // the base station row, so the index goes from 4 to 5 in mode 6 and from 1 to 2 in mode 5.
        list.get(++curLoadingIndex).setStatus(1);
        gameListAdapter.notifyItemRangeChanged(curLoadingIndex - 1, 2);
    }

    @Override
    public void widePortSpeedTest(long delay) {
        speedOvalView.setWidePortDelay(delay);
        list.get(curLoadingIndex).setStatus(2);
        list.get(curLoadingIndex).setContent(delay + "ms");
        if (curLoadingIndex < list.size() - 1) {
            list.get(++curLoadingIndex).setStatus(1);
        }
        //上一项已完成，当前项为加载中，两项都需要更新
        gameListAdapter.notifyItemRangeChanged(curLoadingIndex - 1, 2);
    }

    @Override
    public void wifiNetSpeedTest(long delay) {
        speedOvalView.setInternetWifiDelay(delay);
        list.get(curLoadingIndex).setStatus(2);
        list.get(curLoadingIndex).setContent(delay + "ms");
        // The internet delay row is the last of its group, so the index is not advanced;
        // startWirelessSpeedTest sets the index for the next group directly.
        gameListAdapter.notifyItemChanged(curLoadingIndex);
    }

    @Override
    public void wireNetSpeedTest(long delay) {
        speedOvalView.setInternetMobileDelay(delay);
        list.get(curLoadingIndex).setStatus(2);
        list.get(curLoadingIndex).setContent(delay + "ms");
        gameListAdapter.notifyItemChanged(curLoadingIndex);
    }

    @Override
    public void onWifiNetProgress(long delay) {
        // Wi-Fi progress samples go into curve series 2 and mobile samples into series 3.
        // jumpToResult later reads the per-network lists back from the curve view.
        speedCurveView.addSpeed(delay, 2);
    }

    @Override
    public void onWireNetProgress(long delay) {
        speedCurveView.addSpeed(delay, 3);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the pause so the next onResume does not restart the test; opening the result
        // screen also passes through here.
        isPause = true;

        // 数据打点-页面退出
        exposureOnEvent(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 数据打点-页面进入
        exposureOnEvent(1);
        // Only the first resume after creation starts the test; resumes after a pause let it
        // continue.
        if (!isPause && sceneSpeedTestService != null) {
            sceneSpeedTestService.startGameSpeedTest();
        }
        isPause = false;
        // A result that completed while the screen was paused is shown now.
        if (isComplete) {
            jumpToResult(isSuccess, gameSpeedResult);
        }
    }

    /**
     * 数据打点-页面曝光
     *
     * @param type 1 页面进入，2 页面退出
     */
    private void exposureOnEvent(int type) {
        // A LinkedHashMap keeps the parameters in insertion order.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageid", "0308");
        params.put("pagename", "game_speed_page");
        params.put("activity", "");
        params.put("step", "");
        params.put("lastpage", "");
        HiAnalyticsManager.getInstance().speedPageEvent("game_speed_page", params, type);
    }

    /**
     * The signal row is created with status 1 and the others with status 0. Mode 4 yields 4 rows,
     * mode 5 yields 3 and mode 6 yields 6. The same list object is passed to the adapter.
     */
    private void initGameList() {
        list.clear();
        list.add(new GameSpeedBean(getString(R.string.signal_strength),
            1, getString(R.string.bar_placeholder_double_horizontal)));
        if (curType == 4 || curType == 6) {
            list.add(new GameSpeedBean(getString(R.string.router_atency),
                0, getString(R.string.bar_placeholder_double_horizontal)));
            list.add(new GameSpeedBean(getString(R.string.community_broadband_egress_delay),
                0, getString(R.string.bar_placeholder_double_horizontal)));
            list.add(new GameSpeedBean(getString(R.string.wifi_internet_delay),
                0, getString(R.string.bar_placeholder_double_horizontal)));
        }
        if (curType == 5 || curType == 6) {
            list.add(new GameSpeedBean(getString(R.string.base_station_delay),
                0, getString(R.string.bar_placeholder_double_horizontal)));
            list.add(new GameSpeedBean(getString(R.string.mobile_internet_latency),
                0, getString(R.string.bar_placeholder_double_horizontal)));
        }
        gameListAdapter.setList(list);
    }

    private void jumpToResult(boolean isSuccess, GameSpeedResult gameSpeedResult) {
        Intent intent = new Intent(GameSpeedTestActivity.this, GameSpeedTestResultActivity.class);
        intent.putExtra("GameSpeedSuccess", isSuccess);
        intent.putExtra("GameSpeedType", curType);
        // Curve scale and curve data are read from the live curve view at the moment of the jump.
        intent.putExtra("yMaxCoordinate", speedCurveView.getYMaxCoordinate());
        intent.putExtra("forecastId", forecastId);
        // Wi-Fi extras are added only when the mode includes Wi-Fi and the result carries Wi-Fi
        // data; otherwise the result screen receives none of these keys.
        if ((curType == 4 || curType == 6) && gameSpeedResult.getWifiSpeedResult() != null) {
            intent.putExtra("routeDelay", gameSpeedResult.getWifiSpeedResult().getRouterDelay());
            intent.putExtra("widePortDelay", gameSpeedResult.getWifiSpeedResult().getWidePortDelay());
            intent.putExtra("internetWifiDelay", gameSpeedResult.getWifiSpeedResult().getInternetDelay());
            intent.putExtra("internetWifiDelayPercent", gameSpeedResult.getWifiSpeedResult().getPercent());
            intent.putExtra("wifiSignLevel", wifiSignLevel);
            intent.putExtra("wifiCurveData", (Serializable) speedCurveView.getSpeedWifiList());
        }
        // Same rule for the mobile extras; networkType is the value captured in
        // startGameSpeedTest.
        if ((curType == 5 || curType == 6) && gameSpeedResult.getWirelessSpeedResult() != null) {
            intent.putExtra("stationDelay", gameSpeedResult.getWirelessSpeedResult().getStationDelay());
            intent.putExtra("internetMobileDelay", gameSpeedResult.getWirelessSpeedResult().getInternetDelay());
            intent.putExtra("internetMobileDelayPercent", gameSpeedResult.getWirelessSpeedResult().getPercent());
            intent.putExtra("mobileSignLevel", mobileSignLevel);
            intent.putExtra("networkType", networkType);
            intent.putExtra("mobileCurveData", (Serializable) speedCurveView.getSpeedMobileList());
        }
        // The request code lets onActivityResult recognise the result screen's repeat and finish
        // codes.
        startActivityForResult(intent, GAME_SPEED_TEST_REQUEST);
    }

    /**
     * 云游戏网络质量测试失败打点
     */
    private void hiAnalyticsFail() {
        Map<String, String> params = new HashMap<>(0);
        // network type
        params.put("networkType", "" + NetUtil.getNetworkType());
        // network system
        MobileNetworkType mobileNetworkType = MobileInfoManager.getInstance().getConnectivityManagerCompat()
                .getSelectNetworkType();
        // networkSystem reflects whether the device supports 5G, not the network in use. The
        // selected network type is recorded separately.
        if (MobileInfoManager.getInstance().getDeviceManagerCompat().isDeviceSupport5G()) {
            params.put("networkSystem", "5G");
        } else {
            params.put("networkSystem", "4G");
        }
        // selected network system
        params.put("selectedNetworkSystem", mobileNetworkType.typeName);
        // forecast id
        params.put("forecastId", forecastId);
        // failed code 失败返回值
        params.put("failResult", getFailCode());
        HiAnalyticsManager.getInstance().speedEvent(
                HiAnalyticsEventConstant.CLICK_TASK_PAGE_GAME_SPEED_FAILED_BUTTON, params);
    }

    /**
     * Maps the title of the row that was current at failure to a code. For example, a failure
     * while row 2 (egress) is current gives "1". The signal row and the mobile internet row both
     * fall through to "5", and "2" is never produced.
     */
    private String getFailCode() {
        String title = list.get(curLoadingIndex).getTitle();
        return title.equals(getString(R.string.router_atency))
            ? "0"
            : title.equals(getString(R.string.community_broadband_egress_delay))
            ? "1"
            : title.equals(getString(R.string.wifi_internet_delay))
            ? "3"
            : title.equals(getString(R.string.base_station_delay))
            ? "4"
            : "5";
    }
}

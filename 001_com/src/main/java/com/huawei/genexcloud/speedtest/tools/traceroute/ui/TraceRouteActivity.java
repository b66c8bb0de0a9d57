/*
 * Runs a traceroute to a domain or IP typed by the user, plots each hop's delay as it arrives,
 * then rates the average delay inside and outside the inner network and asks a server where each
 * outer hop's IP is located. The start button validates the input and records it in a history.
 * That history is a semicolon-joined string in preferences under "traceroute_key", mirrored newest
 * first in historyList. The button then starts a TraceRoute whose listener callbacks post their UI
 * work with runOnUiThread. The flag isTraceRoute decides whether the same button starts or stops a
 * run, and the paths that end a run clear it. traceList holds every hop, and foldtraceList holds
 * the first 17, which the adapter shows until the footer is clicked.
 */
package com.huawei.genexcloud.speedtest.tools.traceroute.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.UiTheme;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.response.IPQueryResponse;
import com.huawei.genexcloud.speedtest.view.DiagnosisLevelView;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.petalspeed.mobileinfo.utils.TraceRoute;
import com.huawei.hms.petalspeed.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetWorkHelper;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;

import skin.support.uikit.widget.SkinHwButton;
import skin.support.uikit.widget.SkinHwEditText;

/**
 * Implements four listener interfaces so the TraceRoute engine, the history dropdown, the network
 * monitor and the result list footer all call back into this one activity.
 */
public class TraceRouteActivity extends APPBaseActivity
        implements TraceRoute.TraceListener, TraceRouteHistoryAdapter.ItemClickCallback,
        NetWorkHelper.OnNetWorkChangListener, TraceRouteAdapter.FooterClickCallback {
    private static final String TAG = "TraceRouteActivity";


    /**
     * Placeholder shown in both delay fields until a run produces an average for that group.
     */
    private static final String DEFAULT_DELAY = "- -";
    /**
     * Sentinel returned by the average-delay methods when no hop fell into that group; callers
     * then leave the field showing the placeholder.
     */
    private static final int NO_NET_DATA = -1;

    private SkinHwEditText hwEditText;
    private HwTextView innerAvgDelayTime;
    private HwTextView outerAvgDelayTime;
    private TraceRoute traceRoute;
    private boolean isTraceRoute = false;// True represent is traceroute ; false represent traceroute not running
    /**
     * Every hop result of the current run, in arrival order; it feeds the averages, the curve
     * width and the location query.
     */
    private List<TraceRoute.TraceResult> traceList = new ArrayList<>();
    /**
     * Holds at most the first 17 hops, sharing the same result objects as traceList; the adapter
     * shows this shorter list until the footer is clicked.
     */
    private List<TraceRoute.TraceResult> foldtraceList = new ArrayList<>();
    private TraceRouteAdapter adapter;
    private HwTextView traceRouteEmptyLayout;
    private RecyclerView traceRouteRecyclerView;
    private PageTitleView pageTitleView;
    private HwButton selectIp;
    /**
     * True while the history dropdown is hidden and the down arrow shows; false while the list is
     * open.
     */
    private boolean isDown = true;
    private CurveView curveView;
    private DelayCurveView delayCurveView;
    private RelativeLayout rlEditLayout;
    private RecyclerView tracerouteHistoryListRecyclerView;
    private TraceRouteHistoryAdapter historyAdapter;
    /**
     * In-memory copy of the saved history, newest first, bound to historyAdapter; each change to
     * it is paired with a rewrite of the preferences string.
     */
    private List<String> historyList = new ArrayList<>();
    private DiagnosisLevelView outerDiagnosisLevelView;
    private DiagnosisLevelView innerDiagnosisLevelView;
    private HwTextView outerNetQulity;
    private HwTextView innerNetQulity;
    private HwProgressBar ivLoading;
    private HwTextView tvProgress;
    private SkinHwButton btnTraceRoute;
    private LinearLayout llProgress;

    /**
     * Suffix appended to average delays in the text fields.
     */
    private static final String DELAY_UNIT = "ms";
    /**
     * Inner-network average-delay limits in ms: up to 10 is perfect, up to 30 good, up to 50
     * general, above that bad.
     */
    private static final int INTERNAL_NET_PERFECT = 10;
    private static final int INTERNAL_NET_GOOD = 30;
    private static final int INTERNAL_NET_GENERAL = 50;

    /**
     * Outer-network limits in ms, used the same way with looser bounds of 40, 80 and 150.
     */
    private static final int OUTER_NET_PERFECT = 40;
    private static final int OUTER_NET_GOOD = 80;
    private static final int OUTER_NET_GENERAL = 150;
    /**
     * Separates entries in the stored history string; each saved entry is followed by it.
     */
    private static final String IP_SEPARATOR = ";";
    /**
     * Path appended to the GRS-resolved speed test base URL for the IP location query.
     */
    private static final String IP_ADDRESS_QUERY = "/search/v1/ip-address/query";
    /**
     * Longest accepted input, in characters; longer text is rejected before any pattern check.
     */
    private static final int DOMAIN_OR_IP_MAX_LENGTH = 255;
    // Show history record max count
    private static final int HISTORY_MAX_COUNT = 20;
    /**
     * Height of the history dropdown in dp, converted to pixels with dp2px.
     */
    private static final int HISTORY_VIEW_HEIGHT = 240;
    /**
     * Runs TraceRoute.execute() off the UI thread; created in initData and shut down in onDestroy.
     */
    private ExecutorService executorService;
    /**
     * Name given to the executor's thread.
     */
    private static final String TRACEROUE_THREAD = "TraceRoute_Thread";

    @Override
    public int getLayoutId() {
        return R.layout.activity_traceroute;
    }

    @Override
    protected void initData() {
        LogManager.i(TAG, "[initData]");
        // Restores the saved history. The string holds newest-first entries, each followed by ';'.
        // String.split drops trailing empty pieces, so "a;b;" yields just two entries.
        String savedHistory = TraceRoutePreferencesManager.getInstance().getString("traceroute_key");

        if (!TextUtils.isEmpty(savedHistory)) {
            String[] temp = savedHistory.split(IP_SEPARATOR);

            for (int i = 0; i < temp.length; i++) {
                historyList.add(temp[i]);
            }
        }
        // Created once per activity and reused by every run started from the button.
        executorService = ExecutorsUtils.newSingleThreadExecutor(TRACEROUE_THREAD);

        // Registers for network changes so a running trace can be stopped; onDestroy removes this
        // listener again.
        NetWorkHelper.getInstance().addOnNetWorkChangListener(this);
    }

    @Override
    public void initView() {
        LogManager.i(TAG, "[initView]");
        hwEditText = (SkinHwEditText) findViewById(R.id.hwEditText);
        selectIp = findViewById(R.id.select_ip);
        btnTraceRoute = findViewById(R.id.btn_traceroute);
        innerAvgDelayTime = (HwTextView) findViewById(R.id.inner_avg_delay_time);
        outerAvgDelayTime = (HwTextView) findViewById(R.id.outer_avg_delay_time);
        innerNetQulity = (HwTextView) findViewById(R.id.inner_net_qulity);
        outerNetQulity = (HwTextView) findViewById(R.id.outer_net_qulity);
        innerDiagnosisLevelView = (DiagnosisLevelView) findViewById(R.id.inner_net_level);
        outerDiagnosisLevelView = (DiagnosisLevelView) findViewById(R.id.outer_net_level);
        traceRouteEmptyLayout = (HwTextView) findViewById(R.id.tracert_empty_layout);
        traceRouteRecyclerView = (RecyclerView) findViewById(R.id.traceroute_list_recycler);
        tracerouteHistoryListRecyclerView = findViewById(R.id.traceroute_history_list_recycler);
        curveView = (CurveView) findViewById(R.id.traceroute_curve_view);
        delayCurveView = (DelayCurveView) findViewById(R.id.traceroute_x_y_view);
        rlEditLayout = (RelativeLayout) findViewById(R.id.rl_editlayout);
        pageTitleView = (PageTitleView) findViewById(R.id.pageTitleView);
        llProgress = findViewById(R.id.ll_progress);
        ivLoading = findViewById(R.id.pb_loading);
        tvProgress = findViewById(R.id.tv_progress);

        traceRouteEmptyLayout.setText(R.string.tools_traceroute_no_data);
        pageTitleView.setIvRight(ResUtil.getSkinDrawable(R.drawable.traceroute_tips));
        // Leaving through the title bar stops any running trace before the activity finishes; the
        // right icon opens the tips dialog.
        pageTitleView.setTitleCallBack(new PageTitleView.EventCallBack() {
            @Override
            public void leftBtnClick() {
                super.leftBtnClick();
                if (traceRoute != null) {
                    traceRoute.stop();
                }
                finish();
            }

            @Override
            public void rightBtnClick() {
                super.rightBtnClick();
                showTipsDialog();
            }
        });
        // Gaining focus clicks the control, so moving focus onto either button acts as pressing
        // it.
        selectIp.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                selectIp.performClick();
            }
        });
        btnTraceRoute.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                btnTraceRoute.performClick();
            }
        });
        selectIp.setOnClickListener(getOnClickListener());
        btnTraceRoute.setOnClickListener(getOnClickListener());
        // The result list starts bound to the folded list; onFooterClick later swaps in the full
        // traceList.
        adapter = new TraceRouteAdapter(this, foldtraceList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        traceRouteRecyclerView.setLayoutManager(linearLayoutManager);
        traceRouteRecyclerView.setItemAnimator(new DefaultItemAnimator());
        traceRouteRecyclerView.setAdapter(adapter);

        // 历史数据
        historyAdapter = new TraceRouteHistoryAdapter(this, historyList);
        // Taps on a history row come back to onItemClick.
        historyAdapter.setCallback(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        tracerouteHistoryListRecyclerView.setLayoutManager(layoutManager);
        tracerouteHistoryListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        tracerouteHistoryListRecyclerView.setAdapter(historyAdapter);

        // 40 is the starting y-axis maximum for both curves; updateList raises the main curve's
        // maximum when a hop's delay exceeds it.
        curveView.setYMaxCoordinate(40);
        delayCurveView.setYMaxCoordinate(40);
        // Update curve view with and height
        resetCurveViewWidth();
    }

    /**
     * dp转化为px
     */
    private int dp2px(int dpValue) {
        // Rounds to the nearest pixel: at density 3, 20dp gives 20*3+0.5 = 60.5, truncated to 60.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取屏幕宽度，单位dp
     */
    private int getScreenWidthDp() {
        // Converts the screen width from px to dp through DisplayUtil; callers subtract margins in
        // dp and convert back with dp2px.
        LogManager.i(TAG, "getScreenWidthDp = " + DisplayUtil.px2dip(this, DisplayUtil.getScreenWidth()));
        return DisplayUtil.px2dip(this, DisplayUtil.getScreenWidth());
    }

    @Override
    public void onClick(View view) {
        LogManager.d(TAG, "[onClick]");
        switch (view.getId()) {
            case R.id.btn_traceroute:
                // While a run is active the same button stops it instead of starting another.
                if (!isTraceRoute) {
                    // The checks run in order: connectivity, then length, then pattern. Each
                    // failure shows a toast and returns before the previous results are cleared.
                    if (NetUtil.isNoNetwork()) {
                        ToastUtil.showToastShort(getString(R.string.network_not_connected_hint));
                        return;
                    }
                    // The input is already trimmed here, so history entries and validators see the
                    // trimmed text.
                    String domainOrIp = getTextStr();
                    if (!isDomainOrIpLengthValid(domainOrIp)) {
                        ToastUtil.showToastShort(R.string.tools_traceroute_domain_or_ip_invalid);
                        LogManager.e(TAG, "The domain or IP length is invalid !");
                        return;
                    }
                    // The flag is true when the input matches either the domain pattern or the IP
                    // pattern; only then does a run begin.
                    boolean isInvalid = TraceRouteNetUtil.isDomainValid(domainOrIp) || TraceRouteNetUtil.isIpValid(domainOrIp);
                    if (!isInvalid) {
                        LogManager.e(TAG, "The domain or IP pattern is invalid !");
                        ToastUtil.showToastShort(R.string.tools_traceroute_domain_or_ip_invalid);
                        return;
                    } else {
                        if (!TextUtils.isEmpty(domainOrIp)) {
                            // Clears the previous run's lists, curves and averages before history
                            // is updated and the new run starts.
                            traceRouteReset();
                            LogManager.d(TAG, "domainOrIp：" + domainOrIp);
                            // Detect already exist
                            String temp = TraceRoutePreferencesManager.getInstance().getString("traceroute_key");

                            // A case-insensitive match against any stored entry decides between
                            // adding a new entry and moving the existing one to the front.
                            if (!TextUtils.isEmpty(temp)) {
                                String[] tempArray = temp.split(IP_SEPARATOR);
                                boolean flag = false;

                                for (int i = 0; i < tempArray.length; i++) {
                                    if (domainOrIp.equalsIgnoreCase(tempArray[i])) {
                                        flag = true;
                                    }
                                }
                                if (!flag) {
                                    // Not saved yet, need to save
                                    saveDomainOrIp(domainOrIp);
                                } else {
                                    // Already existed
                                    updateHistoryRecord(domainOrIp);
                                }
                            } else {
                                // No saved history yet, so the entry is simply stored.
                                saveDomainOrIp(domainOrIp);
                            }
                            // start TraceRoute
                            startTraceRoute(domainOrIp);
                            // Closes the history dropdown if the user left it open while starting
                            // the run.
                            if (!isDown) {
                                // History is down, close history down
                                closeHistoryListView();
                            }
                        } else {
                            ToastUtil.showToastShort(R.string.tools_traceroute_input_net_or_ip);
                            setEditText("");
                        }
                    }
                } else {
                    // Stop TraceRoute
                    stopTraceRoute();
                }
                break;
            case R.id.select_ip:
                // Load history data
                int screenWidth = rlEditLayout.getWidth();
                // The dropdown takes the edit area's current width and a fixed 240dp height, with
                // 20dp side margins and a 5dp top margin. Layout and background are reapplied on
                // every toggle.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, dp2px(HISTORY_VIEW_HEIGHT));//宽度、高度
                layoutParams.leftMargin = dp2px(20);
                layoutParams.rightMargin = dp2px(20);
                layoutParams.topMargin = dp2px(5);
                tracerouteHistoryListRecyclerView.setLayoutParams(layoutParams);
                tracerouteHistoryListRecyclerView.setBackground(ResUtil.getSkinDrawable(R.drawable.bg_shape_traceroute_history));
                // Refreshes the rows so entries added or reordered since the list was last shown
                // appear.
                historyAdapter.notifyDataSetChanged();
                // Toggles on isDown: a hidden list is shown and brought in front of the results,
                // an open list is hidden, and the arrow icon follows the state.
                if (isDown) {
                    isDown = false;
                    // Show listview
                    tracerouteHistoryListRecyclerView.setVisibility(View.VISIBLE);
                    tracerouteHistoryListRecyclerView.bringToFront();
                    selectIp.setBackgroundResource(ResUtil.getSkinResId(R.drawable.traceroute_up_arrow));
                } else {
                    isDown = true;
                    // Hide listview
                    tracerouteHistoryListRecyclerView.setVisibility(View.GONE);
                    selectIp.setBackgroundResource(ResUtil.getSkinResId(R.drawable.traceroute_down_arrow));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置输入框内容
     */
    private void setEditText(String str) {
        hwEditText.setText(str);
    }

    /**
     * 关闭历史ip下拉列表
     */
    private void closeHistoryListView() {
        // Sets the same state as the hide branch in onClick, so the next select_ip click opens the
        // list again.
        isDown = true;
        tracerouteHistoryListRecyclerView.setVisibility(View.GONE);
        selectIp.setBackgroundResource(ResUtil.getSkinResId(R.drawable.traceroute_down_arrow));
    }

    /**
     * 保存域名或ip
     */
    private void saveDomainOrIp(String domainOrIp) {
        // Prepends the entry both to historyList and to the stored string. Below 20 entries the
        // new string is the entry plus ';' plus the old string, so "b" onto "a;" gives "b;a;".
        String temp = TraceRoutePreferencesManager.getInstance().getString("traceroute_key");

        StringBuffer stringBuffer = new StringBuffer().append(domainOrIp).append(IP_SEPARATOR).append(temp);
        if (historyList.size() < HISTORY_MAX_COUNT) {
            historyList.add(0, domainOrIp);
            TraceRoutePreferencesManager.getInstance().putString("traceroute_key", stringBuffer.toString());
        } else {
            // full,Remove last , put first
            historyList.remove(historyList.size() - 1);
            historyList.add(0, domainOrIp);
            // The stored string is rebuilt as the new entry followed by every stored entry except
            // the last. Stored "a;b;c" plus "d" gives "d;a;b;".
            if (!TextUtils.isEmpty(temp)) {
                String[] newArrays = temp.split(IP_SEPARATOR);
                StringBuffer buffer = new StringBuffer();
                buffer.append(domainOrIp);
                buffer.append(IP_SEPARATOR);
                for (int i = 0; i < newArrays.length; i++) {
                    if (i != newArrays.length - 1) {
                        buffer.append(newArrays[i]);
                        buffer.append(IP_SEPARATOR);
                    }
                }
                TraceRoutePreferencesManager.getInstance().putString("traceroute_key", buffer.toString());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initData, then stops any trace, clears the lists and shuts
        // the executor down, nulling the field afterwards.
        NetWorkHelper.getInstance().removeOnNetWorkChangListener(this);
        if (traceRoute != null) {
            traceRoute.stop();
        }
        if (traceList != null) {
            traceList.clear();
        }
        if (historyList != null) {
            historyList.clear();
        }
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
            executorService = null;
        }
        LogManager.i(TAG, "[onDestroy]");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogManager.i(TAG, "[onStop]");
    }

    @Override
    public void updateList(TraceRoute.TraceResult traceResult) {
        // Called by TraceRoute for each hop; the work is posted to the UI thread because it
        // changes adapter-bound lists and views.
        runOnUiThread(() -> {
            if (traceList != null) {
                // The size check runs before the add, so hops 1 through 17 also enter
                // foldtraceList and later hops go only to traceList.
                if (traceList.size() < 17) {
                    foldtraceList.add(traceResult);
                }
                traceList.add(traceResult);
            }
            adapter.notifyDataSetChanged();
            // The y-axis maximum is 40 unless this hop's delay is higher; a 65.7ms hop sets it to
            // 65.
            int max = 40;
            if (traceResult.getDelay() > max) {
                max = (int) traceResult.getDelay();
            }
            // After 9 hops the curve widens by 30dp per extra hop. On a 360dp screen with 12 hops
            // the width is 360-40+30*3 = 410dp. Up to 9 hops, the width set by resetCurveViewWidth
            // stays.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp2px(getScreenWidthDp() - 40), LinearLayout.LayoutParams.MATCH_PARENT);
            if (traceList.size() > 9) {
                int width = getScreenWidthDp() - 40 + 30 * (traceList.size() - 9);
                layoutParams.width = dp2px(width);
                curveView.setLayoutParams(layoutParams);
            }
            curveView.setYMaxCoordinate(max);
            curveView.updateData(traceResult.getDelay(), traceList.size());
            delayCurveView.updateData(traceResult.getDelay());
        });
    }

    /**
     * Start TraceRoute
     *
     * @param domainOrIp domain or ip to trace
     */
    private void startTraceRoute(String domainOrIp) {
        // Set before execute() is queued, so the button acts as a stop button from this point on.
        isTraceRoute = true;
        btnTraceRoute.setText(R.string.tools_traceroute_stop);
        // This activity is the listener, so hop results and end-of-run events arrive through
        // updateList, onComplete and the other TraceListener callbacks.
        traceRoute = new TraceRoute(domainOrIp, TraceRouteActivity.this);
        // execute() is handed to the executor rather than run on the UI thread.
        executorService.execute(() -> {
            traceRoute.execute();
        });

        llProgress.setVisibility(View.VISIBLE);
        ivLoading.setVisibility(View.VISIBLE);
        tvProgress.setVisibility(View.VISIBLE);
    }

    private void stopTraceRoute() {
        // Restores the button label and hides the progress views before asking the engine to stop;
        // results already shown stay on screen.
        isTraceRoute = false;
        btnTraceRoute.setText(R.string.tools_traceroute);
        llProgress.setVisibility(View.GONE);
        ivLoading.setVisibility(View.GONE);
        tvProgress.setVisibility(View.GONE);
        if (traceRoute != null) {
            traceRoute.stop();
            LogManager.i(TAG, "stop TraceRoute !");
        }
    }


    /**
     * 动态设置折线图高度和宽度
     */
    private void resetCurveViewWidth() {
        // The main curve is 70dp narrower than the screen and the delay axis view 40dp narrower,
        // both at full height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp2px(getScreenWidthDp() - 70), LinearLayout.LayoutParams.MATCH_PARENT);//宽度、高度
        curveView.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams delayLayoutParams = new RelativeLayout.LayoutParams(dp2px(getScreenWidthDp() - 40), RelativeLayout.LayoutParams.MATCH_PARENT);//宽度、高度
        delayCurveView.setLayoutParams(delayLayoutParams);
    }

    /**
     * 发生网络切换时，停止TraceRoute并重置界面
     *
     * @param isConnected 网络状态
     */
    private void traceRouteNetChangeSet(boolean isConnected) {
        LogManager.i(TAG, "[traceRouteNetChangeSet_]net = " + NetUtil.getNetworkType());
        // Only a running trace is affected; when idle, a network change leaves the screen alone.
        if (isTraceRoute) {
            stopTraceRoute();
            traceRouteReset();
            // The toast tells whether the connection was lost or the network changed.
            if (!isConnected) {
                ToastUtil.showToastShort(R.string.network_not_connected_hint);
            } else {
                ToastUtil.showToastShort(R.string.tools_traceroute_networktype_changed);
            }
        }
    }

    /**
     * TraceRoute finish 更新内外网时延
     */
    @Override
    public void onComplete() {
        LogManager.i(TAG, "onComplete!");
        runOnUiThread(() -> {
            // Averages come from traceList split by TraceRouteNetUtil.isInnerNet. A group with no
            // hops returns NO_NET_DATA, and its field keeps the placeholder.
            float innerAvgDelayValue = getInnerAvgDelay();
            float outerAvgDelayValue = getOuterAvgDelay();
            if (innerAvgDelayValue != NO_NET_DATA) {
                // The text is the float plus "ms", so 12.5 becomes "12.5ms".
                innerAvgDelayTime.setText(innerAvgDelayValue + DELAY_UNIT);
                setInnerNetQulity(innerAvgDelayValue);
            }

            if (outerAvgDelayValue != NO_NET_DATA) {
                outerAvgDelayTime.setText(outerAvgDelayValue + DELAY_UNIT);
                setOuterNetQulity(outerAvgDelayValue);
            }

            // When the location request is sent, the run stays marked active and the request's
            // callback resets the controls. The reset is done here only when no outer hop exists.
            boolean isKnown = requestIPHome();
            if (!isKnown) {
                isTraceRoute = false;
                btnTraceRoute.setText(R.string.tools_traceroute);
                llProgress.setVisibility(View.GONE);
                ivLoading.setVisibility(View.GONE);
                tvProgress.setVisibility(View.GONE);
            }
        });
    }

    private void traceRouteReset() {
        // Returns the screen to its idle state: flag off, start label, progress hidden, both hop
        // lists and curves cleared, and averages and quality labels back to placeholders.
        isTraceRoute = false;
        btnTraceRoute.setText(R.string.tools_traceroute);
        llProgress.setVisibility(View.GONE);
        ivLoading.setVisibility(View.GONE);
        tvProgress.setVisibility(View.GONE);
        traceList.clear();
        foldtraceList.clear();
        resetCurveViewWidth();
        curveView.reset();
        delayCurveView.reset();
        // Points the adapter back at the folded list and clears its clicked state, undoing any
        // previous onFooterClick.
        adapter.setList(foldtraceList);
        adapter.setClicked(false);
        adapter.notifyDataSetChanged();
        resetDelayAndNetQulity();
        // Hides the empty-result message; onTraceRouteTimeOut shows it again after calling this
        // method.
        traceRouteEmptyLayout.setVisibility(View.INVISIBLE);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Reset net delay
     */
    private void resetDelayAndNetQulity() {
        innerAvgDelayTime.setText(DEFAULT_DELAY);
        // Under the QUIET_WHITE theme the placeholders use a dark text color, otherwise a
        // translucent white.
        if (UiTheme.QUIET_WHITE.getName().equals(CacheData.getInstance().getTheme())) {
            innerAvgDelayTime.setTextColor(ResUtil.getSkinColor(R.color.white_CC262B52));
            outerAvgDelayTime.setTextColor(ResUtil.getSkinColor(R.color.white_CC262B52));
        } else {
            innerAvgDelayTime.setTextColor(ResUtil.getSkinColor(R.color.white_80));
            outerAvgDelayTime.setTextColor(ResUtil.getSkinColor(R.color.white_80));
        }
        outerAvgDelayTime.setText(DEFAULT_DELAY);
        // Quality indicators stay hidden until an average is known; the setters make them visible
        // again.
        innerDiagnosisLevelView.setVisibility(View.INVISIBLE);
        outerDiagnosisLevelView.setVisibility(View.INVISIBLE);
        innerNetQulity.setText("");
        outerNetQulity.setText("");
    }

    @Override
    public void onNetConnected(int netWorkType) {
        // Any connect event is treated as a network change while a run is active.
        traceRouteNetChangeSet(true);
    }

    @Override
    public void onNetDisconnected() {
        traceRouteNetChangeSet(false);
    }

    /**
     * 域名或ip无效时，通知用户并重置界面
     */
    @Override
    public void onDomainOrIPInvalid() {
        runOnUiThread(() -> {
            // The reset and toast are posted to the UI thread because the engine reports this from
            // its own call path.
            traceRouteReset();
            ToastUtil.showToastShort(R.string.tools_traceroute_domain_or_ip_invalid);
        });
    }

    /**
     * ping域名或ip无效时，删除该历史记录并重置界面
     */
    @Override
    public void onPingDomainOrIpInvalid(String domainOrIp) {
        runOnUiThread(() -> {
            // The entry is removed from history before the reset, so the dropdown refreshed by
            // traceRouteReset no longer lists it.
            deleteHistoryRecord(domainOrIp);

            traceRouteReset();
            ToastUtil.showToastShort(R.string.tools_traceroute_domain_or_ip_invalid);
        });
    }

    /**
     * 删除已经保存到sp中的搜索记录
     */
    private boolean deleteHistoryRecord(String domainOrIp) {
        // Returns true when the stored string contained the entry; the in-memory list is changed
        // separately and does not affect the result.
        boolean flag = false;

        for (int i = 0; i < historyList.size(); i++) {
            if (domainOrIp.equalsIgnoreCase(historyList.get(i))) {
                historyList.remove(i);
                historyAdapter.notifyDataSetChanged();
                LogManager.i(TAG, "History record removed item.");
            }
        }
        String history = TraceRoutePreferencesManager.getInstance().getString("traceroute_key");

        if (!TextUtils.isEmpty(history)) {
            String[] temp = history.split(IP_SEPARATOR);
            StringBuffer stringBuffer = new StringBuffer();

            for (int i = 0; i < temp.length; i++) {
                // Kept entries are rewritten, each followed by ';', so deleting "B" from "a;b;c"
                // stores "a;c;". The string is written back even when nothing matched.
                if (!domainOrIp.equalsIgnoreCase(temp[i])) {
                    stringBuffer.append(temp[i]);
                    stringBuffer.append(IP_SEPARATOR);
                } else {
                    // Find this element can remove
                    LogManager.i(TAG, "flag = true");
                    flag = true;
                }
            }
            TraceRoutePreferencesManager.getInstance().putString("traceroute_key", stringBuffer.toString());

        }
        return flag;
    }

    @Override
    public void onTraceRouteTimeOut() {
        runOnUiThread(() -> {
            // On timeout, any hops that did arrive are processed as in onComplete, including the
            // location query.
            boolean isKnown = false;

            if (traceList != null && traceList.size() != 0) {
                float innerAvgDelayValue = getInnerAvgDelay();
                float outerAvgDelayValue = getOuterAvgDelay();

                if (innerAvgDelayValue != NO_NET_DATA) {
                    innerAvgDelayTime.setText(innerAvgDelayValue + DELAY_UNIT);
                    setInnerNetQulity(innerAvgDelayValue);
                }
                if (outerAvgDelayValue != NO_NET_DATA) {
                    outerAvgDelayTime.setText(outerAvgDelayValue + DELAY_UNIT);
                    setOuterNetQulity(outerAvgDelayValue);
                }

                isKnown = requestIPHome();
                if (!isKnown) {
                    isTraceRoute = false;
                    btnTraceRoute.setText(R.string.tools_traceroute);
                    llProgress.setVisibility(View.GONE);
                    ivLoading.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.GONE);
                }

            } else {
                // With no hops, the screen is reset first and the empty message shown afterwards,
                // since traceRouteReset hides it.
                traceRouteReset();
                ToastUtil.showToastShort(R.string.tools_traceroute_time_out);
                traceRouteEmptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onPingIpTimeOut() {

    }

    @Override
    public void onTraceRouteException() {
        LogManager.i(TAG, "[onTraceRouteException_]");
    }

    @Override
    public void onFooterClick() {
        // Expands the list: the adapter switches from the first 17 hops to all of traceList and is
        // marked clicked.
        adapter.setClicked(true);
        adapter.setList(traceList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(String item) {
        // Fills the input with the chosen history entry and closes the dropdown without starting a
        // run.
        setEditText(item);
        closeHistoryListView();
    }


    /**
     * 获取输入框中的内容，并去掉头尾空格
     */
    private String getTextStr() {
        String inputStr = hwEditText.getText().toString().trim();
        return inputStr;
    }

    /**
     * 校验传入的域名或ip是否超长
     */
    private boolean isDomainOrIpLengthValid(String domainOrIp) {
        // Rejects empty and whitespace-only text and anything over 255 characters; a 255-character
        // input passes.
        boolean isValid = false;

        if (TextUtils.isEmpty(domainOrIp)) {
            return false;
        }
        // 如果字符串仅由空格组成时也可以trim后判断为空，此处考虑一些特殊情况提前校验
        if (domainOrIp.trim().length() == 0) {
            return false;
        }

        isValid = domainOrIp.length() > DOMAIN_OR_IP_MAX_LENGTH ? false : true;
        return isValid;
    }


    /**
     * 获取ping包通过内部网络返回的平均时延
     */
    private float getInnerAvgDelay() {
        // Each delay is rounded to a whole ms before summing. The mean is formatted to two
        // decimals with Locale.ROOT so the '.' separator parses back. Delays 1.4 and 2.6 give
        // (1+3)/2 = 2.00, returned as 2.0.
        float delaySum = 0;
        int innerCount = 0;
        for (TraceRoute.TraceResult traceResult : traceList) {
            if (TraceRouteNetUtil.isInnerNet(traceResult.getIp())) {
                delaySum += Math.round(traceResult.getDelay());
                innerCount++;
            }
        }
        if (innerCount != 0) {
            // StringUtil.stringToFloat is given 0F as its fallback value.
            return StringUtil.stringToFloat(String.format(Locale.ROOT, "%.2f", delaySum / innerCount), 0F);
        }
        return NO_NET_DATA;
    }

    /**
     * 获取ping包通过外部网络返回的平均时延
     */
    private float getOuterAvgDelay() {
        // Same rounding and formatting as getInnerAvgDelay, over hops outside the inner network,
        // parsed with Float.parseFloat.
        float delaySum = 0;
        int outCount = 0;
        for (TraceRoute.TraceResult traceResult : traceList) {
            if (!TraceRouteNetUtil.isInnerNet(traceResult.getIp())) {
                delaySum += Math.round(traceResult.getDelay());
                outCount++;
            }
        }
        if (outCount != 0) {
            return Float.parseFloat(String.format(Locale.ROOT, "%.2f", delaySum / outCount));
        }

        return NO_NET_DATA;
    }

    private void setOuterNetQulity(float outerAvgDelay) {
        // Bands include their upper bound: 80ms is good, 80.5 general, anything over 150 bad. The
        // level view is made visible because resetDelayAndNetQulity hid it.
        outerDiagnosisLevelView.setVisibility(View.VISIBLE);
        if (outerAvgDelay <= OUTER_NET_PERFECT) {
            outerNetQulity.setText(R.string.tools_traceroute_perfect);
            outerAvgDelayTime.setTextColor(ResUtil.getSkinColor(R.color.color_FF96D368));
            outerDiagnosisLevelView.setLevelGreat();
        } else if (outerAvgDelay <= OUTER_NET_GOOD) {
            outerNetQulity.setText(R.string.tools_traceroute_good);
            outerAvgDelayTime.setTextColor(ResUtil.getSkinColor(R.color.color_FF96D368));
            outerDiagnosisLevelView.setLevelGood(true);
        } else if (outerAvgDelay <= OUTER_NET_GENERAL) {
            outerNetQulity.setText(R.string.tools_traceroute_general);
            outerAvgDelayTime.setTextColor(ResUtil.getSkinColor(R.color.color_FFEFB85D));
            outerDiagnosisLevelView.setLevelModerate(true);
        } else {
            outerNetQulity.setText(R.string.tools_traceroute_bad);
            outerAvgDelayTime.setTextColor(ResUtil.getSkinColor(R.color.color_FFDB5157));
            outerDiagnosisLevelView.setLevelPoor(true);
        }
    }

    private void setInnerNetQulity(float innerAvgDelay) {
        // Same banding with the inner limits: 10ms perfect, 30 good, 50 general, 50.5 bad.
        innerDiagnosisLevelView.setVisibility(View.VISIBLE);
        if (innerAvgDelay <= INTERNAL_NET_PERFECT) {
            innerNetQulity.setText(R.string.tools_traceroute_perfect);
            innerAvgDelayTime.setTextColor(ResUtil.getSkinColor(R.color.color_FF96D368));
            innerDiagnosisLevelView.setLevelGreat();
        } else if (innerAvgDelay <= INTERNAL_NET_GOOD) {
            innerNetQulity.setText(R.string.tools_traceroute_good);
            innerAvgDelayTime.setTextColor(ResUtil.getSkinColor(R.color.color_FF96D368));
            innerDiagnosisLevelView.setLevelGood(true);
        } else if (innerAvgDelay <= INTERNAL_NET_GENERAL) {
            innerNetQulity.setText(R.string.tools_traceroute_general);
            innerAvgDelayTime.setTextColor(ResUtil.getSkinColor(R.color.color_FFEFB85D));
            innerDiagnosisLevelView.setLevelModerate(true);
        } else {
            innerAvgDelayTime.setTextColor(ResUtil.getSkinColor(R.color.color_FFDB5157));
            innerNetQulity.setText(R.string.tools_traceroute_bad);
            innerDiagnosisLevelView.setLevelPoor(true);
        }
    }

    /**
     * 请求ip归属地信息
     *
     * @return true ipList不为空，已发起ip归属地请求
     * false ipList为空，未发起ip归属地请求
     */
    private boolean requestIPHome() {
        // Collects the IP of every hop outside the inner network, in hop order and with repeats
        // kept.
        JSONArray ipArray = new JSONArray();
        for (int i = 0; i < traceList.size(); i++) {
            if (!TraceRouteNetUtil.isInnerNet(traceList.get(i).getIp())) {
                ipArray.put(traceList.get(i).getIp());
            }
        }
        int length = ipArray.length();
        LogManager.d(TAG, "ipArray = " + ipArray.toString());
        if (length == 0) {
            return false;
        }

        // The URL is the GRS-resolved base plus the query path, and the body carries the IP array
        // under "ipList".
        PetalRequest request = new PetalRequest.Builder().url(GrsManager.getInstance().synGetGrsSpeedTestUrl() + IP_ADDRESS_QUERY).tokenType("PetalTokenGetFactory").body("ipList", ipArray).build();

        // Asynchronous: the method returns true once httpAsyn returns, and either updateIpAddress
        // or queryFailed ends the run later.
        HttpClientManager.getInstance().httpAsyn(request, new HttpCallBack<IPQueryResponse>() {
            @Override
            public void onSuccess(IPQueryResponse response) {
                // A null response is handled the same way as a failed request.
                if (response == null) {
                    LogManager.e(TAG, "IPQueryResponse is null!");
                    queryFailed();
                    return;
                }
                List<IPQueryResponse.IpAddressBean> list = response.getIpAddressInfos();
                updateIpAddress(list);
                LogManager.d(TAG, "Response is : " + response.toString());
            }

            @Override
            public void onFail(Throwable t) {
                LogManager.e(TAG, "IP query onFail", t);
                queryFailed();
            }
        }, IPQueryResponse.class);
        return true;
    }

    /**
     * Ends the run without location data; hop results and averages remain on screen.
     */
    private void queryFailed() {
        runOnUiThread(() -> {
            isTraceRoute = false;
            btnTraceRoute.setText(R.string.tools_traceroute);
            llProgress.setVisibility(View.GONE);
            ivLoading.setVisibility(View.GONE);
            tvProgress.setVisibility(View.GONE);
        });
    }

    /**
     * 更新ip归属地列表
     */
    private void updateIpAddress(List<IPQueryResponse.IpAddressBean> ipAddressList) {
        // A missing or empty location list ends the run as a failure.
        if (ipAddressList == null || ipAddressList.size() == 0) {
            queryFailed();
            return;
        }
        // Each outer hop takes the first response entry with an equal IP. Since foldtraceList
        // holds the same result objects, the folded view also shows the locations.
        for (int i = 0; i < traceList.size(); i++) {
            // A new buffer per hop keeps one hop's location text out of the next.
            StringBuffer stringBuffer = new StringBuffer();
            String ip = traceList.get(i).getIp();
            if (TraceRouteNetUtil.isInnerNet(ip)) {
                continue;
            }
            for (int j = 0; j < ipAddressList.size(); j++) {
                if (ipAddressList.get(j).getIp().equals(ip)) {
                    LogManager.d(TAG, "ip = " + ip + " ," + "province = " + ipAddressList.get(j).getProvince() + " ," + "city = " + ipAddressList.get(j).getCity() + " ," + "carrier = " + ipAddressList.get(j).getCarrier());
                    // Only entries with isFind equal to 1 set a location, built as province, city
                    // and carrier joined with no separator. Other hops keep whatever location they
                    // had.
                    if (ipAddressList.get(j).getIsFind() == 1) {
                        stringBuffer.append(ipAddressList.get(j).getProvince()).append(ipAddressList.get(j).getCity()).append(ipAddressList.get(j).getCarrier());
                        traceList.get(i).setIpAddress(stringBuffer.toString());

                    }
                    // Stops at the first matching IP even when that entry was not found.
                    break;
                }
            }
        }
        // The adapter refresh and the control reset are posted to the UI thread.
        runOnUiThread(() -> {
            adapter.notifyDataSetChanged();
            isTraceRoute = false;
            btnTraceRoute.setText(R.string.tools_traceroute);
            llProgress.setVisibility(View.GONE);
            ivLoading.setVisibility(View.GONE);
            tvProgress.setVisibility(View.GONE);
        });
    }

    /**
     * Init dialog
     */
    private void showTipsDialog() {
        // The tips dialog is the screen width minus 60dp, computed in dp and converted back to px.
        // Its window background is transparent, so only the inflated layout's own background
        // shows.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.traceroute_tip_layout, null);
        dialog.setView(viewDialog);
        AlertDialog alertDialog = dialog.create();
        HwImageView close = (HwImageView) viewDialog.findViewById(R.id.traceroute_close_tips);
        // The close icon in the layout is the dialog's dismiss control.
        close.setOnClickListener(v -> alertDialog.dismiss());
        Window window = alertDialog.getWindow();
        window.setContentView(viewDialog);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LogManager.i(TAG, "[showTipsDialog_]width px = " + DisplayUtil.getScreenWidth());
        LogManager.i(TAG, "[showTipsDialog_]width dp = " + DisplayUtil.px2dip(this, DisplayUtil.getScreenWidth()));
        LogManager.i(TAG, "[showTipsDialog_]width density = " + getResources().getDisplayMetrics().density);
        LogManager.i(TAG, "[showTipsDialog_]width densityDpi = " + getResources().getDisplayMetrics().densityDpi);
        window.setLayout(dp2px(DisplayUtil.px2dip(this, DisplayUtil.getScreenWidth()) - 60), ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
    }

    /**
     * 当ping一个已经保存过的域名或ip时，需要将保存的历史记录提到最前
     */
    private void updateHistoryRecord(String domainOrIp) {
        // Moves a case-insensitive match in the in-memory list to the front, storing the spelling
        // just typed.
        for (int i = 0; i < historyList.size(); i++) {
            if (domainOrIp.equalsIgnoreCase(historyList.get(i))) {
                historyList.remove(i);
                historyList.add(0, domainOrIp);
                historyAdapter.notifyDataSetChanged();
            }
        }
        // The stored string is rewritten with the entry first and every other entry after it, so
        // moving "B" in "a;b;c" stores "B;a;c;".
        String temp = TraceRoutePreferencesManager.getInstance().getString("traceroute_key");
        if (!TextUtils.isEmpty(temp)) {
            String[] oldArray = temp.split(IP_SEPARATOR);
            StringBuffer buffer = new StringBuffer();
            buffer.append(domainOrIp);
            buffer.append(IP_SEPARATOR);
            for (int i = 0; i < oldArray.length; i++) {
                if (!domainOrIp.equalsIgnoreCase(oldArray[i])) {
                    buffer.append(oldArray[i]);
                    buffer.append(IP_SEPARATOR);
                }
            }
            TraceRoutePreferencesManager.getInstance().putString("traceroute_key", buffer.toString());
        }
    }
}

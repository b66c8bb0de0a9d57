/*
 * Runs the speed-test screen: a tap on the start button checks that a server is chosen, animates
 * the layout and the 3D background, makes a trace id and asks for device diagnosis data. The speed
 * SDK then reports back through the callbacks: a ping result starts the download, and the download
 * and upload sample callbacks count samples up to 200 before each phase is closed. Samples reach
 * the widgets as messages on mHandler. After the upload the results go to HaManager and into the
 * local database. testSpeedAgain and resetAnim return the screen to its idle or result layout. The
 * static mSpeedState, the shared sample counter and the isShow flag tie these steps together.
 */
package com.huawei.genexcloud.speedtest.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.cloudtwopizza.storm.foundation.entity.EventBusEvent;
import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.cloudtwopizza.storm.foundation.log.LogManager;
import com.huawei.hms.network.speedtest.common.utils.PermissionUtil;
import com.huawei.hms.network.speedtest.common.utils.StringUtil;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.base.app.NetWorkHelper;
import com.huawei.genexcloud.speedtest.base.fragment.BaseFragment;
import com.huawei.genexcloud.speedtest.beans.SpeedTestResultBean;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.database.OrderDao;
import com.huawei.genexcloud.speedtest.dialog.CommonDialog;
import com.huawei.genexcloud.speedtest.dialog.DialogManager;
import com.huawei.genexcloud.speedtest.dialog.ServerDialogCallBack;
import com.huawei.genexcloud.speedtest.lib.university.UniverseSurfaceView;
import com.huawei.genexcloud.speedtest.ui.ShareActivity;
import com.huawei.genexcloud.speedtest.ui.SpeedMainActivity;
import com.huawei.hms.petalspeed.speedtest.common.utils.DeviceUtil;
import com.huawei.speedtestsdk.util.EmptyUtil;
import com.huawei.genexcloud.speedtest.util.ToastUtil;
import com.huawei.genexcloud.speedtest.util.UIUtil;
import com.huawei.genexcloud.speedtest.widget.PingView;
import com.huawei.genexcloud.speedtest.widget.SpeedBottomView;
import com.huawei.genexcloud.speedtest.widget.SpeedResultView;
import com.huawei.genexcloud.speedtest.widget.SpeedView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.smartcare.netview.diagnosis.api.NetworkDiagnosisAPI;
import com.huawei.speedtestsdk.SpeedSdkCallback;
import com.huawei.speedtestsdk.SpeedSdkManager;
import com.huawei.speedtestsdk.beans.PingData;
import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.cache.SdkCacheData;
import com.huawei.speedtestsdk.cache.SpeedPreferencesManager;
import com.huawei.speedtestsdk.download.SpeedDownLoadManager;
import com.huawei.speedtestsdk.ha.HaManager;
import com.huawei.speedtestsdk.ping.PingManager;
import com.huawei.speedtestsdk.upload.UploadManager;
import com.huawei.speedtestsdk.util.LogUtil;
import com.huawei.speedtestsdk.util.NetUtil;
import com.huawei.speedtestsdk.util.SimOperatorUtil;
import com.huawei.speedtestsdk.util.TimeUtil;
import com.huawei.speedtestsdk.upload.SpeedData;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestInfo;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedResult;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.common.utils.DataUtil;

import kotlin.Triple;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 测速页面
 *
 */
public class SpeedStartFragment extends BaseFragment implements SpeedSdkCallback,
        View.OnClickListener, ServerDialogCallBack, SpeedBottomView.SpeedBottomCallBack, NetWorkHelper.OnNetWorkChangListener {

    private static final String TAG = "SpeedStartFragment";

    /**
     * Message "what" codes for bandwidth samples sent to mHandler. The failure callbacks instead
     * send the 12311x codes that showFailDialog maps to titles.
     */
    private static final int CODE_DOWNLOAD = 1;
    private static final int CODE_UPLOAD = 2;
    public static final int STATE_RESET = 1;
    public static final int STATE_SPEED = 2;
    public static final int STATE_FINISH = 3;
    /**
     * Static, so it is shared by every instance of this fragment. It moves RESET → SPEED on the
     * start tap, SPEED → FINISH when the upload phase ends, and back to RESET at the end of
     * resetAnim.
     */
    public static int mSpeedState = STATE_RESET;
    LinearLayout btnStartTest;
    ImageView btnStartImg;
    Button mBtnChangeServer;
    PingView mPingView;
    SpeedResultView mSpeedResultView;
    SpeedView mSpeedView;
    SpeedBottomView mSpeedBottomView;
    ServerBean mServerBean;
    private UniverseSurfaceView glSurfaceView;
    /**
     * Chooses between the two branches of testSpeedAgain: when false it calls resetAnim, when true
     * it only fades the start button back in. The start tap sets it to false.
     */
    boolean mIsFinish = false;
    /**
     * Set by onShow and cleared by onHide. The SDK callbacks and resetAnim return early while it
     * is false, so samples are dropped while the fragment is hidden.
     */
    private boolean isShow = false;
    /**
     * One sample counter used by both the download and the upload callbacks. It is reset to 0 when
     * each phase closes and in testSpeedAgain, so every phase counts from zero to 200.
     */
    private int count = 0;
    private TextView mTvLocation;
    private LinearLayout mLinServerName;
    private TextView mTvServerName;
    private TextView tvNetWork;

    String mNetType;
    private String mNetWork;
    /**
     * Guard flags that let each phase hand over only once. Without them, a callback that arrives
     * after the 200th sample could start the upload again or save the result twice. startTestSpeed
     * clears them.
     */
    private boolean mDownCheck = false;
    private boolean mUploadCheck = false;
    private PingData mPingData;
    private SpeedTestResultBean mSpeedTestResultBean;
    private ImageView btnStartLeftImg;
    private LinearLayout linearLayoutShare;
    /**
     * Starts as true, so ping results are ignored until onResume clears it. pingFail sets it
     * again.
     */
    private boolean isPingFail = true;
    private String traceId;
    private Handler mHandler = new SpeedStartHandler(this);
    /**
     * Holds the endless pulse animators started by initButton, so that onPause can cancel them and
     * repeated onResume calls do not stack copies.
     */
    private final List<ObjectAnimator> mButtonAnimators = new ArrayList<>();

    /**
     * 分辨率适配
     * 所有需要适配的view，每块view的间距全部都转换成百分比 再优化屏幕布局
     */
    private void autoScaleView() {
        // Treats 780 as the design height. Each margin is height × k / 780, with the multiply done
        // before the integer divide. Example: height 1560 gives scale 2.0 and bottom margins of
        // 256, 80 and 64 px for the bottom view, ping view and speed views.
        int height = FoundEnvironment.getmScreenHeight();
        double scale =  (double)height / 780;
        LogUtil.logE(TAG, "缩放:" + scale);

        //设置mSpeedBottomView
        RelativeLayout.LayoutParams mSpeedBottomViewParams = (RelativeLayout.LayoutParams) mSpeedBottomView.getLayoutParams();
        mSpeedBottomViewParams.bottomMargin = height * 128 / 780;
        mSpeedBottomView.setLayoutParams(mSpeedBottomViewParams);
        mSpeedBottomView.autoScaleView(scale);

        //mPingView
        RelativeLayout.LayoutParams mPingViewParams = (RelativeLayout.LayoutParams) mPingView.getLayoutParams();
        mPingViewParams.bottomMargin = height * 40 / 780;
        mPingView.setLayoutParams(mPingViewParams);
        mPingView.autoScaleView(scale);

        //mSpeedView
        RelativeLayout.LayoutParams mSpeedViewParams = (RelativeLayout.LayoutParams) mSpeedView.getLayoutParams();
        // The speed gauge and the result view share one bottom margin, so they sit in the same
        // place. The two are shown one at a time.
        int distance = height * 32 / 780;
        mSpeedViewParams.bottomMargin = distance;
        mSpeedView.setLayoutParams(mSpeedViewParams);

        //mSpeedResultView
        RelativeLayout.LayoutParams mSpeedResultViewParams = (RelativeLayout.LayoutParams) mSpeedResultView.getLayoutParams();
        mSpeedResultViewParams.bottomMargin = distance;
        mSpeedResultView.setLayoutParams(mSpeedResultViewParams);
        mSpeedResultView.autoScaleView(scale);

    }

    @Override
    public void speedTestDownData(final long downInstantBandWidth, final long allTrafficBytes, boolean isLoop) {
        // A sample that arrives while the fragment is hidden or detached is dropped. It is not
        // counted, so the phase waits for later samples.
        if (!isShow) {
            return;
        }
        if (getContext() == null) {
            return ;
        }

        // Only every second sample reaches the gauge. After 10 callbacks, for example, 5
        // CODE_DOWNLOAD messages have been posted.
        count++;
        if (count % 2 == 0) {
            Message message = new Message();
            message.what = CODE_DOWNLOAD;
            message.obj = downInstantBandWidth;
            mHandler.sendMessage(message);
        }
        // Hard cap: the 200th callback stops the download. It starts the upload on the same server
        // and freezes the download figure, once per run.
        if (count >= 200) {
            count = 0;
            SpeedSdkManager.createInstance().stopSpeedTestDownLoad();
            Log.i(TAG, "200 Finish,Start Upload Speed: " + !mDownCheck);
            if (!mDownCheck) {
                SpeedSdkManager.createInstance().speedTestUpload(mServerBean);
                mSpeedView.setDownloadResult();
                mDownCheck = true;
            }
        } else if (isLoop){
            for (int i = 0; i < 200 - count; i++) {
                Message message = new Message();
                message.what = CODE_DOWNLOAD;
                message.obj = downInstantBandWidth;
                mHandler.sendMessage(message);
                if (i == 200 - count - 1) {
                    count = 0;
                    SpeedSdkManager.createInstance().stopSpeedTestDownLoad();
                    Log.i(TAG, "Start Upload Speed: " + !mDownCheck);
                    if (!mDownCheck) {
                        SpeedSdkManager.createInstance().speedTestUpload(mServerBean);
                        mSpeedView.setDownloadResult();
                        mDownCheck = true;
                    }
                    break;
                }
            }
        }
    }


    @Override
    public void speedTestUploadData(final long upInstantBandWidth, final long allTrafficBytes, boolean isLoop) {
        if (!isShow) {
            return;
        }
        if (getContext() == null) {
            return ;
        }

        // Same sampling as the download: every second callback is posted as CODE_UPLOAD, and the
        // shared counter was reset when the download phase closed.
        count++;
        if (count % 2 == 0) {
            Message message = new Message();
            message.what = CODE_UPLOAD;
            message.obj = upInstantBandWidth;
            mHandler.sendMessage(message);
        }
        // The end of the upload finishes the whole run. The state becomes FINISH before
        // haManagerDataSave runs. The result screen is then shown by a runnable posted 500 ms
        // later, through mHandler.
        if (count >= 200) {
            count = 0;
            SpeedSdkManager.createInstance().stopSpeedTestUpload();
            Log.i(TAG, "200 Finish,Show Result Ui: " + !mUploadCheck);
            if (!mUploadCheck) {
                mSpeedView.setUploadResult();
                mSpeedState = STATE_FINISH;
                haManagerDataSave(mServerBean);
                mHandler.postDelayed(new UploadResultRunnable(this), 500);
                mUploadCheck = true;
            }
        } else if (isLoop){
            for (int i = 0; i < 200 - count; i++) {
                Message message = new Message();
                message.what = CODE_UPLOAD;
                message.obj = upInstantBandWidth;
                mHandler.sendMessage(message);
                if (i == 200 - count - 1) {
                    count = 0;
                    SpeedSdkManager.createInstance().stopSpeedTestUpload();
                    Log.i(TAG, "Show Result Ui: " + !mUploadCheck);
                    if (!mUploadCheck) {
                        mSpeedView.setUploadResult();
                        mSpeedState = STATE_FINISH;
                        haManagerDataSave(mServerBean);
                        mHandler.postDelayed(new UploadResultLoopRunnable(this), 500);
                        mUploadCheck = true;
                    }
                    break;
                }
            }
        }

    }

    /**
     * Passes the ping, download and upload data held by the SDK managers to HaManager and triggers
     * its upload. insertDb then builds the local record that the share button sends on.
     */
    private void haManagerDataSave(ServerBean serverBean) {
        HaManager.getInstance().savePing(PingManager.getInstance().getPingData(), serverBean);
        HaManager.getInstance().saveDownLoad(SpeedDownLoadManager.getInstance().getDownLoadData());
        HaManager.getInstance().saveUpload(UploadManager.getInstance().getUploadData());
        HaManager.getInstance().uploadHa();
        insertDb();
    }

    @Override
    public void pingData(final PingData pingData) {
        LogUtil.logE(TAG, "pingData()");
        LogUtil.logE(TAG, "pingData.getPingMs()" + pingData.getPingMs());
        LogUtil.logE(TAG, "pingData.getDiubao()" + pingData.getDiubao());
        LogUtil.logE(TAG, "pingData.getDoudong()" + pingData.getDoudong());
        // The values are logged before the visibility check, so a ping that arrives while hidden
        // is still logged.
        if (!isShow) {
            return;
        }
        LogManager.getInstance().i(TAG, "isPingFail: " + isPingFail);
        // After a pingFail, a late ping result must not start a download on a test that has
        // already been reset.
        if (isPingFail) {
            return;
        }
        // The ping result is kept for insertDb. Ping success is the only place shown here that
        // starts the download phase.
        mPingData = pingData;
        mPingView.setPingData(pingData);
        //开始下载测速
        SpeedSdkManager.createInstance().speedTestDownLoad(mServerBean);
        mSpeedView.setVisibility(View.VISIBLE);
    }

    //region 业务
    @Override
    protected void init(Bundle savedInstanceState) {
        showNetTypeIcon();
        Bundle bundle = getArguments();
        // A server passed in through the arguments is shown at once. Type 0 shows its sponsor
        // name. Other types show city + carrier + the cloud-type suffix.
        if (bundle != null && bundle.containsKey("server")) {
            mServerBean = (ServerBean) bundle.getParcelable("server");
            if (mServerBean.getType() == 0) {
                mTvServerName.setText(mServerBean.getSponsor());
            } else {
                mTvServerName.setText(mServerBean.getCity() + mServerBean.getCarrier()
                        + getContext().getResources().getString(R.string.hw_cloud_type));
            }
        }
    }

    @Override
    public void initView() {
        LogUtil.logE(TAG, "initView()");
        // The fragment receives SDK and network events from here until onDetach and onDestroyView
        // remove it.
        SpeedSdkManager.createInstance().registerCallBack(this);
        NetWorkHelper.getInstance().addOnNetWorkChangListener(this);
        mPingView = findViewById(R.id.pingView);
        mSpeedResultView = findViewById(R.id.speedResultView);
        mSpeedView = findViewById(R.id.speedView);
        mSpeedBottomView = findViewById(R.id.speedBottomView);
        mLinServerName = findViewById(R.id.ll_server_name);
        mLinServerName.setOnClickListener(getOnClickListener());
        btnStartTest = findViewById(R.id.speedstart_btn);
        btnStartImg = findViewById(R.id.speedstart_img);
        btnStartLeftImg = findViewById(R.id.speedstart_btn_left_img);
        btnStartTest.setOnClickListener(getOnClickListener());
        mBtnChangeServer = findViewById(R.id.btn_change_server);
        mBtnChangeServer.setOnClickListener(getOnClickListener());
        glSurfaceView = findViewById(R.id.glSurfaceView);
        // Sets up the 3D background view's starting configuration.
        glSurfaceView.setInitConfig(0, 0, 2.0F);
        glSurfaceView.setStarConfig(0.005f, 70, 0.20F);
        glSurfaceView.earthRotateSpeed(0.2F);
        glSurfaceView.canvasBackgroundColor(0f, 0f, 0f, 1.0f);
        mTvLocation = findViewById(R.id.tv_location);
        mTvServerName = findViewById(R.id.tv_server_name);
        tvNetWork = findViewById(R.id.tv_network);

        // Must run after every findViewById above, because initListener and autoScaleView read
        // those fields.
        initListener();
        autoScaleView();
        linearLayoutShare = findViewById(R.id.ll_share);
        linearLayoutShare.setOnClickListener(getOnClickListener());
        // Starts the best-server lookup, whose result arrives in getBestServer.
        SpeedSdkManager.createInstance().getBestUrl();

    }

    private void initListener() {
        mTvLocation.setOnClickListener(getOnClickListener());
        mSpeedBottomView.setSpeedBottomCallback(this);
    }

    public int getSpeedState() {
        return mSpeedState;
    }
    //endregion

    //region change Server

    /**
     * 云测服务点改变
     */
    private void setLinServerNameAnimator() {
        LogUtil.logE(TAG, "setLinServerNameAnimator()");
        int width = mLinServerName.getWidth();
        // Slides the server label left by half of (screen width − label width), less dp_40. The
        // half is an integer division. Example: screen 1080 and width 400 give −340 + dp_40.
        // clearNetAnim plays the same offset back to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLinServerName, "translationX", 0, -(FoundEnvironment.getmScreenWidth() - width) / 2 + getResources().getDimension(R.dimen.dp_40));
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * 切换服务点按钮消失
     */
    private void setChangeServerButtonAnimator() {
        LogUtil.logE(TAG, "setChangeServerButtonAnimator()");
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBtnChangeServer, "alpha", 1f, 0f);
        animator.setDuration(1000);
        animator.start();
        // The listener is added after start(), which still happens before the animation can end,
        // so it still receives the end callback.
        animator.addListener(new ChangeServerAnimatorListener(this));
    }

    /**
     * 云测服务点显示
     */
    final void showServerList() {
        // The server list opens only with fine-location permission. Otherwise a permission dialog
        // is shown with the arguments given here.
        if (PermissionUtil.isHasPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION")) {
            DialogManager.getInstance().showServerListDialog(getActivity(), this);
        } else {
            UIUtil.showPermissionDialog(getContext(), 2, true);
        }
    }
    //endregion

    //region 测速开始

    /**
     * 开始测速
     */
    private void startTestSpeed() {
        // Clears the one-shot phase guards so the new run can hand over from download to upload
        // and finish once.
        mDownCheck = false;
        mUploadCheck = false;
        mSpeedView.reflushUnit();
        // Creates the trace id before the test data is collected. insertDb later stores this same
        // id.
        startCreateId();
        setStartButtonAnimator();
        setNetworkTvAnimator();
        setLinServerNameAnimator();
        setChangeServerButtonAnimator();
        //获取设备诊断信息
        setDiagnosisData();
    }

    /**
     * 开始测速按钮消失
     */
    private void setStartButtonAnimator() {
        LogUtil.logE(TAG, "setStartButtonAnimator()");
        ObjectAnimator animator = ObjectAnimator.ofFloat(btnStartTest, "alpha", 1f, 0f);
        animator.setDuration(100);
        animator.start();

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(btnStartImg, "alpha", 1f, 0f);
        animator1.setDuration(100);
        animator1.start();
    }

    /**
     * 网络类型显示
     */
    private void setNetworkTvAnimator() {
        LogUtil.logE(TAG, "setNetworkTvAnimator()");
        int width = tvNetWork.getWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(tvNetWork,"translationX", 0, -(FoundEnvironment.getmScreenWidth() - width) / 2 + getResources().getDimension(R.dimen.dp_40));
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * 获取运营商信息 数据类型 运营商名称，ci，所在国家
     */
    private void setDiagnosisData() {
        LogUtil.logE(TAG, "setDiagnosisData()");
        NetworkDiagnosisAPI.collectDeviceIndicator(new DeviceDiagnosisCallback(this),
                "DefaultDataCarrierName", "VisitCarrierName", "CI", "CountryName");
    }
    //endregion

    //region UI

    /**
     * 没有网络，就转位没有网络
     *
     */
    public void showNetTypeIcon() {
        LogUtil.logE(TAG, "showNetTypeIcon()");
        // A network type of -1 blocks the start and change-server buttons and hides the server
        // label. 0 is treated as Wi-Fi. Any other value is treated as cellular.
        if (NetUtil.getNetworkType() == -1) {
            mLinServerName.setVisibility(View.INVISIBLE);
            btnStartTest.setEnabled(false);
            mBtnChangeServer.setEnabled(false);
            tvNetWork.setText(getResources().getString(R.string.speedtest_no_net));
        } else {
            btnStartTest.setEnabled(true);
            mBtnChangeServer.setEnabled(true);
            mLinServerName.setVisibility(View.VISIBLE);
            if (NetUtil.getNetworkType() == 0) {
                mNetWork = NetUtil.getWifiName();
                LogUtil.logE(TAG, "showNetTypeIcon mNetWork" + mNetWork);
                tvNetWork.setText(mNetWork);
                mNetType = "wifi";
            } else {
                // The actual network type is requested asynchronously. The text set right below
                // uses whatever mNetType holds at this moment.
                NetworkDiagnosisAPI.collectDeviceIndicator(new NetTypeDiagnosisCallback(this), "ActualNetwork");
                mNetWork = SimOperatorUtil.getSimOperator();
                LogUtil.logE(TAG, "mNetType" + mNetType);
                tvNetWork.setText(mNetWork + " " + mNetType);
            }
        }
    }
    //endregion

    //region 测速结束

    /**
     * 点击重新测速再次调用
     */
    final void testSpeedAgain() {
        LogUtil.logE(TAG, "testSpeedAgain");
        // Refreshes the network label before the layout is reset, so the idle screen shows the
        // current connection.
        showNetTypeIcon();
        mSpeedView.setVisibility(View.GONE);
        mBtnChangeServer.setVisibility(View.VISIBLE);
        mTvLocation.setVisibility(View.GONE);
        // 停止ping
        PingManager.getInstance().speedStopPing();
        // 停止上传测速
        SpeedSdkManager.createInstance().stopSpeedTestUpload();
        // 停止下载测速
        SpeedSdkManager.createInstance().stopSpeedTestDownLoad();
        count = 0;
        mSpeedView.reset();
        // The label slide-back runs only if the test was cut off mid-run. mSpeedState is still
        // SPEED here, because resetAnim changes it afterwards.
        if (mSpeedState == STATE_SPEED) {
            clearNetAnim();

        }
        mPingView.setVisibility(View.GONE);
        mSpeedResultView.setVisibility(View.GONE);
        mSpeedBottomView.showStopTest();
        if (!mIsFinish) {
            LogUtil.logE(TAG, "!mIsFinish");
            resetAnim();
        } else {
            LogUtil.logE(TAG, "mIsFinish");
            btnStartTest.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(btnStartTest, "alpha", 0f, 1f);
            animator.setDuration(100);
            animator.start();
            btnStartImg.setVisibility(View.VISIBLE);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(btnStartImg, "alpha", 0f, 1f);
            animator1.setDuration(100);
            animator1.start();
        }
        mSpeedBottomView.setVisibility(View.GONE);
    }

    /**
     * 宇宙重置，切服务返回消失
     */
    final void resetAnim() {
        // Moves the 3D view back with the same three coordinates the start tap used, in swapped
        // argument pairs, so the two moves mirror each other. This runs even when hidden. Only the
        // rest of the method is skipped.
        Triple<Float, Float, Float> winArrangement = glSurfaceView.calculateCoordinate(getContext(), 1.0F, 0.65F, 0.7F);
        glSurfaceView.moveToTargetPosition(winArrangement.getFirst(), 0f, winArrangement.getSecond(), 0f, winArrangement.getThird(), 2.0F, 1000L);
        // When hidden, the method returns before the state reset at its end, so mSpeedState keeps
        // its value.
        if (!isShow) return;
        // A cut-off test: stops all SDK work and brings back the idle controls.
        if (mSpeedState == STATE_SPEED) {
            LogManager.getInstance().i(TAG, "onResetCallBack: STATE_SPEED");
            btnStartTest.setVisibility(View.VISIBLE);
            btnStartImg.setVisibility(View.VISIBLE);
            mBtnChangeServer.setVisibility(View.VISIBLE);
            // 停止ping
            PingManager.getInstance().speedStopPing();
            // 关闭上传
            SpeedSdkManager.createInstance().stopSpeedTestUpload();
            // 关闭下载
            SpeedSdkManager.createInstance().stopSpeedTestDownLoad();
            mTvLocation.setVisibility(View.GONE);

            // 界面隐藏
            mSpeedBottomView.setVisibility(View.GONE);
            mPingView.setVisibility(View.GONE);
            mSpeedResultView.setVisibility(View.GONE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(btnStartTest, "alpha", 0f, 1f);
            animator.setDuration(100);
            animator.start();

            ObjectAnimator animator1 = ObjectAnimator.ofFloat(btnStartImg, "alpha", 0f, 1f);
            animator1.setDuration(100);
            animator1.start();
        }

        // A finished test: shows the ping, result and bottom panels with the download and upload
        // curves from the gauge, and the test-again action.
        if (mSpeedState == STATE_FINISH) {
            LogManager.getInstance().i(TAG, "onResetCallBack else");
            isShowShareButton();
            mTvLocation.setVisibility(View.VISIBLE);
            testResultShowAnim();
            mSpeedBottomView.setVisibility(View.VISIBLE);
            mPingView.setVisibility(View.VISIBLE);
            mSpeedResultView.setVisibility(View.VISIBLE);
            mSpeedView.setVisibility(View.GONE);
            mSpeedResultView.setData(mSpeedView.getDownloadList(), mSpeedView.getUploadList());
            mSpeedBottomView.showTestAgain();
        }

        // Both branches end in RESET, so a later call does nothing but move the 3D view.
        mSpeedState = STATE_RESET;
    }

    private void isShowShareButton() {
        // The share button is shown only when the stored "shareIsOpen" value is exactly 1. Any
        // other value hides it.
        int isOpen = SpeedPreferencesManager.getInstance().getInt("shareIsOpen");
        LogManager.getInstance().i(TAG, "isOpen: " + isOpen);
        if (isOpen != 1) {
            linearLayoutShare.setVisibility(View.GONE);
        } else {
            linearLayoutShare.setVisibility(View.VISIBLE);
        }
    }
    //endregion

    @Override
    public void onNetConnected(int networkType) {
        LogUtil.logE(TAG, "onNetConnected()  networkType=" + networkType);
        // Putting the searching text in the label also makes checkServiceIsEmpty block the start
        // tap until getBestServer replaces the text.
        mTvServerName.setText(getContext().getResources().getString(R.string.server_searching));
        //自加载信息
        SpeedSdkManager.createInstance().getBestUrl();


    }

    /**
     * 判断有没网络，网络断开了
     */
    @Override
    public void onNetDisconnected() {
        LogUtil.logE(TAG, "onNetDisconnected()");
        // The searching text blocks new tests until a server is found again.
        mTvServerName.setText(getContext().getResources().getString(R.string.server_searching));
    }

    @Override
    public void getServerList(List<ServerBean> serverDataList, boolean isUseLowGuard) {

    }

    @Override
    public void getBestServer(ServerBean serverBean) {
        LogUtil.logE(TAG, "getBestServer()");
        mServerBean = serverBean;
        // Posts the server on the default EventBus with event code 9, then fills the label with
        // the same rules as init. The one difference is that a missing city falls back to the
        // sponsor name.
        EventBus.getDefault().post(new EventBusEvent(9, serverBean));
        if (mServerBean.getType() == 0) {
            mTvServerName.setText(mServerBean.getSponsor());
        } else {
            if (mServerBean.getCity() == null) {
                mTvServerName.setText(mServerBean.getSponsor());
            } else {
                mTvServerName.setText(mServerBean.getCity() + mServerBean.getCarrier()
                        + getContext().getResources().getString(R.string.hw_cloud_type));
            }
        }
        LogUtil.logE(TAG, "mTvServerName()=" + mTvServerName.getText().toString());
    }

    @Override
    public void pingFail() {
        LogManager.getInstance().d(TAG, "pingFail: " + !isShow);
        if (!isShow) {
            return;
        }
        // Blocks later pingData calls until onResume clears the flag. The UI is then reset, and
        // the dialog uses the code that showFailDialog maps to the ping-failure title.
        isPingFail = true;
        PingManager.getInstance().speedStopPing();
        SpeedSdkManager.createInstance().stopSpeedTestDownLoad();
        SpeedSdkManager.createInstance().stopSpeedTestUpload();
        testSpeedAgain();
        showFailDialog(getContext(), 123113);
    }

    @Override
    public void downloadFail() {
        Log.d(TAG, "downloadFail");
        // The handler receives the download-timeout code, the same code showFailDialog maps to its
        // title.
        mHandler.sendEmptyMessage(123112);
    }

    @Override
    public void uploadFail() {
        Log.d(TAG, "uploadFile");
        mHandler.sendEmptyMessage(123111);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logE(TAG, "initButton() isShow");
        // Re-enables ping handling each time the page resumes. The pulse runs only while the
        // fragment is shown.
        isPingFail = false;
        if (isShow) {
            glSurfaceView.setVisibility(View.VISIBLE);
            initButton();
        } else {
            glSurfaceView.setVisibility(View.GONE);
        }
        glSurfaceView.onResume();
        // If the label still holds the fixed literal text and location permission is now granted,
        // the label switches to the searching text and the best-server lookup runs again.
        if (mTvServerName.getText().toString().equals("云测节点") && PermissionUtil.isHasPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION")) {
            LogUtil.logE(TAG, "equals(云测节点)");
            mTvServerName.setText(getContext().getResources().getString(R.string.server_searching));
            SpeedSdkManager.createInstance().getBestUrl();
        }

    }

    private void initButton() {
        LogUtil.logE(TAG, "initButton()");
        // Three animators loop without end, reversing every 1500 ms: the start image fades between
        // 0 and 1, and the left image scales from 1.0 to 1.3. Each is stored so that onPause can
        // stop it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(btnStartImg, "alpha", 0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
        mButtonAnimators.add(animator);

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(btnStartLeftImg, "scaleX", 1.0f, 1.3f);
        animatorX.setDuration(1500);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorX.setRepeatMode(ValueAnimator.REVERSE);
        animatorX.start();
        mButtonAnimators.add(animatorX);

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(btnStartLeftImg, "scaleY", 1.0f, 1.3f);
        animatorY.setDuration(1500);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatMode(ValueAnimator.REVERSE);
        animatorY.start();
        mButtonAnimators.add(animatorY);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling and clearing the list keeps the next onResume from starting a second set of
        // pulses on top of this one.
        for (ObjectAnimator buttonAnimator : mButtonAnimators) {
            buttonAnimator.cancel();
        }
        mButtonAnimators.clear();
        if (glSurfaceView != null) {
            glSurfaceView.onPause();
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
        LogUtil.logE(TAG, "onHide()");
        isShow = false;
        if (null != glSurfaceView) {
            glSurfaceView.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void onShow() {
        super.onShow();
        LogUtil.logE(TAG, "onShow()");
        // Turns the SDK callbacks back on. Samples that arrived while hidden were dropped and are
        // not replayed.
        isShow = true;
        if (glSurfaceView != null) {
            glSurfaceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void callBack(ServerBean serverBean) {
        LogUtil.logE(TAG, "callBack()");
        // An empty choice from the server dialog goes back to the searching state and runs the
        // best-server lookup again. Otherwise the label is filled with the same rules as init.
        if (EmptyUtil.isEmpty(serverBean)) {
            mTvServerName.setText(getContext().getResources().getString(R.string.server_searching));
            SpeedSdkManager.createInstance().getBestUrl();
        } else {
            mServerBean = serverBean;
            if (mServerBean.getType() == 0) {
                mTvServerName.setText(mServerBean.getSponsor());
            } else {
                mTvServerName.setText(mServerBean.getCity() + mServerBean.getCarrier()
                        + getContext().getResources().getString(R.string.hw_cloud_type));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the listener, the 3D rendering and every test phase when the view is torn down.
        // The SDK callback itself stays registered until onDetach.
        NetWorkHelper.getInstance().removeOnNetWorkChangListener(this);
        if (null != glSurfaceView) {
            glSurfaceView.onDestroy();
        }
        // 关闭PING
        SpeedSdkManager.createInstance().stopSpeedTestPing();
        // 关闭上传测速
        SpeedSdkManager.createInstance().stopSpeedTestUpload();
        // 关闭下载测速
        SpeedSdkManager.createInstance().stopSpeedTestDownLoad();
        LogUtil.logI(TAG, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SpeedSdkManager.createInstance().unRegisterCallBack(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_speed_start;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_server:
                //切换服务器点
                showServerList();
                break;

            case R.id.tv_location:
                if (PermissionUtil.isHasPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION")) {
                    DialogManager.getInstance().showLocationDialog(getContext(), SdkCacheData.getInstance().getAddress());
                } else {
                    ToastUtil.toastCenterMessage(getActivity(), "请先打开定位权限", Toast.LENGTH_SHORT);
                }
                break;

            case R.id.ll_server_name:
                //点击云测提示
                DialogManager.getInstance().showTips(getContext());
                break;

            case R.id.speedstart_btn:
                //开始测速
                if (checkServiceIsEmpty()) return;
                long nowTime = System.currentTimeMillis();
                // On a 5G Huawei phone, a tap after the stored click time has expired under
                // TimeUtil.isExpired with 7 shows a tips dialog and stores the new time, then
                // returns. The user must tap again to start.
                boolean needTips = TimeUtil.isExpired(CacheData.getInstance().getFirstClickTime(), nowTime, 7);
                if ("5G".equals(mNetType) && DeviceUtil.isHuaweiMobile() && needTips) {
                    DialogManager.getInstance().showTipsDialog(getContext());
                    CacheData.getInstance().setFirstClickTime(nowTime);
                    return;
                }
                Triple<Float, Float, Float> winArrangement = glSurfaceView.calculateCoordinate(getContext(),
                        1.0F, 0.65F, 0.7F);
                glSurfaceView.moveToTargetPosition(0, winArrangement.getFirst(), 0, winArrangement.getSecond(), 2.0F,
                        winArrangement.getThird(), 1000L);
                startTestSpeed();
                // STATE_SPEED is set only after startTestSpeed, so none of the start steps above
                // sees the old state changed.
                mSpeedState = STATE_SPEED;
                mIsFinish = false;
                break;

            case R.id.ll_share:
                //转为图片分享
                Intent intent = new Intent(getActivity(), ShareActivity.class);
                SafeIntent intentSafe = new SafeIntent(intent);
                // mSpeedTestResultBean is null until insertDb has run in this instance.
                intentSafe.putExtra("data", mSpeedTestResultBean);
                startActivity(intentSafe);
                break;

            default:
                break;
        }
    }

    private boolean checkServiceIsEmpty() {
        // Returns true, and shows a toast, when the label is empty or still shows the searching
        // text.
        if (EmptyUtil.isEmpty(mTvServerName.getText()) ||
                getContext().getString(R.string.server_searching).equals(mTvServerName.getText())) {
            ToastUtil.showToastLong(getContext().getString(R.string.server_searching_toast));
            return true;
        }
        return false;
    }

    /**
     * 时间存记录入库
     */
    private void insertDb() {
        LogUtil.logE(TAG, "insertDb保存数据库");
        OrderDao orderDao = new OrderDao();
        mSpeedTestResultBean = new SpeedTestResultBean();
        // The test time and the download figures both come from the SDK's download data, so the
        // record is dated from the start of the download phase.
        mSpeedTestResultBean.setTestTime(TimeUtil.longToDate(SpeedSdkManager.createInstance().getDownLoadData().getStartTime()));
        mSpeedTestResultBean.setAddress(SdkCacheData.getInstance().getAddress());
        mSpeedTestResultBean.setPingData(mPingData);
        mSpeedTestResultBean.setDownLoadData(SpeedSdkManager.createInstance().getDownLoadData());
        mSpeedTestResultBean.setUploadData(SpeedSdkManager.createInstance().getUploadData());
        mSpeedTestResultBean.setListDown(mSpeedView.getDownloadList());
        mSpeedTestResultBean.setListUpload(mSpeedView.getUploadList());
        mSpeedTestResultBean.setServerSponsor(mServerBean.getSponsor());
        //不含蜂窝信号强弱
        if ("wifi".equals(mNetType)) {
            mSpeedTestResultBean.setNetWork(mNetWork);
        } else if (!"null".equals(mNetType)) {
            mSpeedTestResultBean.setNetWork(mNetWork + " " + mNetType);
        }
        // A missing trace id is stored as an empty string, so the record always gets a serial
        // number.
        if (traceId != null) {
            mSpeedTestResultBean.setTraceId(traceId);
        } else {
            mSpeedTestResultBean.setTraceId("");
        }
        // Converts the bean to the SpeedTestInfo format. OrderDao receives null as the second
        // argument.
        orderDao.insertDate(toSpeedTestInfo(mSpeedTestResultBean), null);
    }

    /**
     * The saved row in today's table: ping, speeds and curves scaled as the database's migration
     * of old rows does (speeds / 1000), the server by its sponsor name.
     */
    private static SpeedTestInfo toSpeedTestInfo(SpeedTestResultBean bean) {
        EditableSpeedResult result = new EditableSpeedResult();
        // The ping figures are copied only when a ping result was kept. The status is always
        // marked as successful, because this runs only at the end of an upload phase.
        if (bean.getPingData() != null) {
            result.setPingResult(bean.getPingData().getPingMs(), bean.getPingData().getDoudong(),
                    bean.getPingData().getDiubao());
        }
        SpeedData down = bean.getDownLoadData();
        SpeedData up = bean.getUploadData();
        // Example: an average of 52000 is stored as 52.0. Delay and byte totals are copied
        // unchanged.
        result.setDownloadSpeedResult(down.getDelay(), down.getAllByte(), DataUtil.divide(down.getAvgSpeed(), 1000.0));
        result.setUploadSpeedResult(up.getDelay(), up.getAllByte(), DataUtil.divide(up.getAvgSpeed(), 1000.0));
        result.setStatus(true);
        EditableSpeedTestServer server = new EditableSpeedTestServer();
        server.setName(bean.getServerSponsor());
        SpeedTestInfo info = new SpeedTestInfo();
        // The record's start time is the download start, the same moment used for the test time in
        // insertDb.
        info.setStartSpeedTime(down.getStartTime());
        info.setTestNetworkName(bean.getNetWork());
        info.setTestAddress(bean.getAddress());
        info.setSpeedResult(result);
        info.setDownloadList(toMbps(bean.getListDown()));
        info.setUploadList(toMbps(bean.getListUpload()));
        info.setSpeedTestServer(server);
        info.setSerialNo(bean.getTraceId());
        return info;
    }

    /**
     * Divides each curve sample by 1000 and keeps the order. Example: a sample of 25000 becomes
     * 25.0.
     */
    private static ArrayList<Double> toMbps(List<Long> samples) {
        ArrayList<Double> list = new ArrayList<>();
        for (Long sample : samples) {
            list.add(DataUtil.divide2Double(sample, 1000.0));
        }
        return list;
    }

    @Override
    public void onSpeedBottomCallback(int position) {
        // Position 1 switches the host activity to fragment 1, position 2 resets the screen, and
        // any other value is ignored. The cast assumes that the host is a SpeedMainActivity.
        if (position == 1) {
            SpeedMainActivity activity = (SpeedMainActivity) getActivity();
            if (activity != null) {
                activity.switchFragment(1);
            }
        } else if(position == 2) {
            noWifiState();
        }
    }

    public void noWifiState() {
        LogUtil.logE(TAG, "noWifiState");
        // Hides share before the reset, so the result of the last run can no longer be shared.
        linearLayoutShare.setVisibility(View.GONE);
        testSpeedAgain();
    }

    /**
     * A quick 100 ms fade-out of the result panels. testResultShowAnim fades the same three back
     * in over 1000 ms.
     */
    final void testResultHideAnim() {
        ObjectAnimator pingAnimator = ObjectAnimator.ofFloat(mPingView, "alpha", 1f, 0f);
        ObjectAnimator speedAnimator = ObjectAnimator.ofFloat(mSpeedView, "alpha", 1f, 0f);
        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(mSpeedBottomView, "alpha", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(pingAnimator, speedAnimator, bottomAnimator);
        animatorSet.setDuration(100);
        animatorSet.start();
    }

    private void testResultShowAnim() {
        LogUtil.logE(TAG, "testResultShowAnim");
        ObjectAnimator pingAnimator = ObjectAnimator.ofFloat(mPingView, "alpha", 0f, 1f);
        ObjectAnimator speedAnimator = ObjectAnimator.ofFloat(mSpeedView, "alpha", 0f, 1f);
        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(mSpeedBottomView, "alpha", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(pingAnimator, speedAnimator, bottomAnimator);
        animatorSet.setDuration(1000);
        animatorSet.start();
    }

    final void clearNetAnim() {
        LogUtil.logE(TAG, "clearNetAnim()");
        int width = tvNetWork.getWidth();
        // Reverses the slides from the start of a test, with the same offset formula. It is called
        // only when a test is cut off in SPEED state.
        ObjectAnimator netAnimator = ObjectAnimator.ofFloat(tvNetWork, "translationX", -(FoundEnvironment.getmScreenWidth() - width) / 2 + getResources().getDimension(R.dimen.dp_40), 0);
        netAnimator.setDuration(1000);
        netAnimator.start();

        int linServerNameWidth = mLinServerName.getWidth();
        ObjectAnimator linServerNameAnimator = ObjectAnimator.ofFloat(mLinServerName, "translationX", -(FoundEnvironment.getmScreenWidth() - linServerNameWidth) / 2 + getResources().getDimension(R.dimen.dp_40), 0);
        linServerNameAnimator.setDuration(1000);
        linServerNameAnimator.start();
    }

    private void startCreateId() {
        String currentDate = com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil.getCurrentDate();
        LogUtil.logE(TAG, "currentDate=" + currentDate);
        // random is between 0 and 9999 and is not zero-padded, so the id length varies. For
        // example, 7 adds only "7" after the cut date.
        int random = (int)(Math.random()*10000);
        LogUtil.logE(TAG, "random=" + random);
        // The same id is given to HaManager here and saved later by insertDb, so both records
        // carry one serial number.
        traceId = "20" + StringUtil.cutString(currentDate, 4) + random;
        HaManager.getInstance().setSerialNo(traceId);
        LogUtil.logE(TAG, "currentDate traceId=" + traceId);
    }
    public void showFailDialog(Context context, final int messageCode) {
        // With no context there is no dialog. Codes 123111, 123112 and 123113 select the
        // upload-timeout, download-timeout and ping-failure titles. Any other code leaves the
        // title unset, and every dialog gets the same content and buttons.
        if (context == null) return;
        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setCanceledOnTouchOutside(false);
        switch (messageCode) {
            case 123111:
                commonDialog.setTitle(context.getString(R.string.connect_upload_time_out));
                break;
            case 123112:
                commonDialog.setTitle(context.getString(R.string.connect_download_time_out));
                break;
            case 123113:
                commonDialog.setTitle(context.getString(R.string.connect_ping_fail));
                break;
            default:
                break;
        }
        commonDialog.setContent(context.getString(R.string.connect_ping_change));
        commonDialog.setNegativeButton(context.getString(R.string.speedtest_cancel), new CancelDialogListener(this, commonDialog));
        commonDialog.setPositiveButtonBgColor(R.drawable.selector_btn_commit);
        commonDialog.setPositiveButton(context.getString(R.string.speedtest_go_setting), new GoSettingDialogListener(this, commonDialog));
        commonDialog.show();
    }
}

/*
 * Shows a shareable image of a speed test result, logs an analytics event for each share-option
 * tap, and saves the image to storage once the storage permission is handled. initView binds the
 * preview and the listeners. initData then reads the intent extras, fills an off-screen
 * SpeedShareView and draws it into shareBitmap for the preview. initData uses shareImageView, so
 * initView must have run first. When the user avatar finishes loading later, onLoadSuccess posts a
 * message, and the main-looper handler redraws the bitmap. Saving goes through PermissionAspect
 * and SaveBitmapToSdClosure to saveBitmapToSdBody. onDestroy releases the shared bitmap and
 * handler.
 */
package com.huawei.genexcloud.speedtest.share;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.share.analytics.ShareHiAnalyticsEventConstant;
import com.huawei.genexcloud.speedtest.task.beans.TaskListData;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.permissions.OnPermissionAlwaysDenied;
import com.huawei.hms.network.speedtest.common.ui.permissions.OnPermissionDenied;
import com.huawei.hms.network.speedtest.common.ui.permissions.PermissionAspect;
import com.huawei.hms.network.speedtest.common.ui.permissions.RequirePermission;
import com.huawei.hms.network.speedtest.common.ui.utils.BitmapUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.api.TelephonyManagerCompat;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataCellInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestResultBean;
import com.huawei.hms.petalspeed.speedtest.common.executor.HiAnalyticsExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.util.BytesUtil;
import com.huawei.hms.petalspeed.speedtest.util.SpeedTestCacheUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import org.greenrobot.eventbus.EventBus;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Third-party sharing page on the speed test results page
 */
public class ShareActivity extends APPBaseActivity implements View.OnClickListener, LoadListener {
    private static final String TAG = "ShareActivity";

    /**
     * Public photo loading completed
     */
    private static final int LOAD_PHOTO_FINISH = 512;

    /**
     * StorageStandard Permission request code
     */
    private static final int PERMISSION_CODE_WRITE = 1;

    /**
     * Cached RequirePermission annotation of saveBitmapToSd
     */
    private static Annotation requirePermissionAnnotation;

    /**
     * Join point of the saveBitmapToSd method execution
     */
    private static JoinPoint.StaticPart saveBitmapJoinPoint;

    static {
        // Builds the static join point once at class load, so every saveBitmapToSd call reuses it
        // instead of creating a new descriptor.
        initJoinPoints();
    }

    /**
     * Source Fragmented Type
     **/
    public static class ShareFrom {
        /**
         * Speed test results page
         */
        public static final int SPEED_START_RESULT = 0;

        /**
         * Speed list details and pop-ups
         */
        public static final int SPEED_LIST_DETAIL = 1;

        /**
         * Task completion pop-up window
         */
        public static final int TASK_FINISH = 2;
    }

    /**
     * Speed measurement information
     */
    private SpeedTestResultBean mSpeedTestResultBean;


    /**
     * Source page read from the "from" extra, normally one of the ShareFrom constants. It defaults
     * to SPEED_START_RESULT and picks the analytics event in shareHiAnalytics; any value other
     * than 0 or 1 falls into the third event.
     */
    private int fromType;

    /**
     * Share the image view
     */
    private ImageView shareImageView;

    /**
     * The sharing view base view
     */
    private SpeedShareView speedShareView;

    /**
     * Image drawn from speedShareView. It is replaced on each redraw, read by saveBitmapToSdBody,
     * and recycled and set to null in onDestroy.
     */
    private Bitmap shareBitmap;

    private PageTitleView pageTitleView;

    /**
     * Describes execution of saveBitmapToSd as a static join point; saveBitmapToSd turns it into a
     * per-call JoinPoint for the permission aspect.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ShareActivity.java", ShareActivity.class);
        saveBitmapJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "saveBitmapToSd", "com.huawei.genexcloud.speedtest.share.ShareActivity",
                        "", "", "", "void"),
                194);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    /**
     * Reads the intent extras and draws the share image. isTask switches the card to task mode and
     * adds the reward amount and the month's finished-task count, which defaults to 0.
     */
    @Override
    protected void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        fromType = intent.getIntExtra("from", ShareFrom.SPEED_START_RESULT);
        // May be null when the extra is absent; setData then leaves the card empty, and analytics
        // logs zero speeds and empty ping fields.
        mSpeedTestResultBean = intent.getParcelableExtra("data");

        boolean isTask = intent.getBooleanExtra("isTask", false);
        // Not added to this activity's layout; it exists only to be drawn into a bitmap by
        // BitmapUtil.getBitmapByCanvas.
        speedShareView = new SpeedShareView(getApplication());
        if (isTask) {
            speedShareView.setData(mSpeedTestResultBean, true, this);
            TaskListData.ListItemBean taskBean = intent.getParcelableExtra("selectedTaskBean");
            speedShareView.setTaskHcoin(taskBean);
            int count = intent.getIntExtra("taskedCountCurMonth", 0);
            speedShareView.setTaskCount(count);
        } else {
            speedShareView.setData(mSpeedTestResultBean, false, this);
        }
        // This first drawing can lack the avatar, which Glide loads asynchronously; onLoadSuccess
        // triggers a second drawing when the avatar arrives.
        shareBitmap = BitmapUtil.getBitmapByCanvas(speedShareView);
        shareImageView.setImageBitmap(shareBitmap);

    }

    /**
     * Gathers result, network and device details into one map and sends one speed event on the
     * analytics executor, so the lookups run off the calling thread; type is stored as shareTo.
     */
    private void shareHiAnalytics(String type) {
        HiAnalyticsExecutorUtil.getInstance().execute(() -> {
            Map<String, String> param = new HashMap<>(0);
            String unit = SpeedTestCacheUtil.getChooseUnit();
            double down = 0;
            double upload = 0;
            // Speeds stay 0 without a bean or speed result; otherwise the average speeds are
            // converted with the currently chosen unit, the same unit logged as speedUnit.
            if (mSpeedTestResultBean != null && mSpeedTestResultBean.getSpeedResult() != null) {
                down = BytesUtil.getCurrentFormatSpeed(
                        mSpeedTestResultBean.getSpeedResult().getDownloadSpeedResult().getAvgSpeed(), unit);
                upload = BytesUtil.getCurrentFormatSpeed(
                        mSpeedTestResultBean.getSpeedResult().getUploadSpeedResult().getAvgSpeed(), unit);
                param.put("speedAddress", mSpeedTestResultBean.getAddress());
            }
            if (mSpeedTestResultBean != null) {
                param.put("forecastId", mSpeedTestResultBean.getForecastId());
            }
            param.put("networkType", NetUtil.getNetworkType() + "");
            // Starts at 4G and becomes 5G only when the device supports 5G, so this records device
            // capability; the network type actually selected goes into selectedNetworkSystem.
            MobileNetworkType networkType = MobileNetworkType.NETWORK_TYPE_4G;
            if (MobileInfoManager.getInstance()
                    .getDeviceManagerCompat()
                    .isDeviceSupport5G()) {
                networkType = MobileNetworkType.NETWORK_TYPE_5G;
            }
            param.put("networkSystem", networkType.typeName);
            MobileNetworkType selectType =
                    MobileInfoManager.getInstance().getConnectivityManagerCompat().getSelectNetworkType();
            param.put("selectedNetworkSystem", selectType.typeName);
            param.put("speedUnit", SpeedTestCacheUtil.getChooseUnit());
            param.put("speedServer", SpeedTestCacheUtil.getServerName() + "");
            TelephonyManagerCompat telephonyManagerCompat =
                    MobileInfoManager.getInstance().getTelephonyManagerCompat();
            // cellId is left out of the map when there is no main cell info.
            DataCellInfo dataCellInfo = telephonyManagerCompat.getMainCellInfo();
            if (dataCellInfo != null) {
                param.put("cellId", String.valueOf(dataCellInfo.getCid()));
            }
            param.put("carrierName",
                    telephonyManagerCompat.getSimInfo(telephonyManagerCompat.getDefaultSimcard()).getSimCarrierName());
            param.put("downloadSpeed", down + "");
            param.put("uploadSpeed", upload + "");
            // Without ping data the three keys are still written, as empty strings, so every event
            // carries them.
            if (mSpeedTestResultBean != null
                    && mSpeedTestResultBean.getSpeedResult() != null
                    && mSpeedTestResultBean.getSpeedResult().getPingResult() != null) {
                param.put(
                        "delayTime",
                        String.valueOf(mSpeedTestResultBean.getSpeedResult().getPingResult().getPingLatency()));
                param.put(
                        "timingjitterTime",
                        String.valueOf(mSpeedTestResultBean.getSpeedResult().getPingResult().getJitterLatency()));
                param.put(
                        "packetlossRate",
                        String.valueOf(mSpeedTestResultBean.getSpeedResult().getPingResult().getPckLossPercent()));
            } else {
                param.put("delayTime", "");
                param.put("timingjitterTime", "");
                param.put("packetlossRate", "");
            }

            param.put("shareTo", type);

            // Results page and list detail have their own events; every other source, TASK_FINISH
            // included, uses the third.
            if (fromType == ShareFrom.SPEED_START_RESULT) {
                HiAnalyticsManager.getInstance().speedEvent(ShareHiAnalyticsEventConstant.CLICK_SPEED_PAGE_SHARE_BUTTON_TO, param);
            } else if (fromType == ShareFrom.SPEED_LIST_DETAIL) {
                HiAnalyticsManager.getInstance().speedEvent(ShareHiAnalyticsEventConstant.CLICK_SPEED_PAGE_SHARE_BUTTON_TO2, param);
            } else {
                HiAnalyticsManager.getInstance().speedEvent(ShareHiAnalyticsEventConstant.CLICK_SPEED_PAGE_SHARE_BUTTON_TO3, param);
            }
        });
    }


    /**
     * Binds the preview and title bar, whose back button finishes the activity. Each of the three
     * share options gets the same listener on both its icon and its surrounding row, so a tap on
     * either one is handled alike.
     */
    @Override
    public void initView() {
        shareImageView = findViewById(R.id.speedShareView);
        pageTitleView = findViewById(R.id.pageTitleView);
        pageTitleView.setTitle(getString(R.string.share));
        pageTitleView.setTitleCallBack(new PageTitleView.EventCallBack() {
            @Override
            public void leftBtnClick() {
                finish();
            }
        });
        findViewById(R.id.iv_weixin).setOnClickListener(this.getOnClickListener());
        findViewById(R.id.iv_moment).setOnClickListener(this.getOnClickListener());
        findViewById(R.id.iv_image_down).setOnClickListener(this.getOnClickListener());
        findViewById(R.id.ll_weixin).setOnClickListener(this.getOnClickListener());
        findViewById(R.id.ll_moment).setOnClickListener(this.getOnClickListener());
        findViewById(R.id.ll_downimage).setOnClickListener(this.getOnClickListener());
    }

    /**
     * Icon and row ids share cases. The two social targets log analytics and show a toast. The
     * album option logs "album" and then starts the permission-gated save.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_weixin:
            case R.id.iv_weixin:
                shareHiAnalytics("wechat_session");
                ToastUtil.showToastShort(getString(R.string.share_to_third_sdk));
                break;
            case R.id.ll_moment:
            case R.id.iv_moment:
                shareHiAnalytics("wechat_timeline");
                ToastUtil.showToastShort(getString(R.string.share_to_third_sdk));
                break;
            case R.id.ll_downimage:
            case R.id.iv_image_down:
                shareHiAnalytics("album");
                saveBitmapToSd();
                break;
            default:
        }
    }

    /**
     * Recycles the bitmap and clears the handler. onLoadSuccess checks handler for null, so an
     * avatar load that finishes after destruction does not trigger a redraw.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        if (handler != null) {
            // Drops any pending LOAD_PHOTO_FINISH message, so it is not handled after the views
            // are gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Called by the avatar loader. It hands the redraw to the main-looper handler instead of
     * drawing here.
     */
    @Override
    public void onLoadSuccess() {
        if (handler != null) {
            handler.sendEmptyMessage(LOAD_PHOTO_FINISH);
        }
    }


    /**
     * Main-looper handler. On LOAD_PHOTO_FINISH it redraws speedShareView, now holding the avatar,
     * into a new shareBitmap and shows it in the preview.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOAD_PHOTO_FINISH) {
                shareBitmap = BitmapUtil.getBitmapByCanvas(speedShareView);
                shareImageView.setImageBitmap(shareBitmap);
            }
        }
    };

    /**
     * Called by the permission framework when the storage request is denied; nothing is saved, and
     * the user sees the same toast as in the always-denied case.
     */
    @OnPermissionDenied
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtil.toastCenterMessage(getString(R.string.save_fail_open_permission));
    }

    @OnPermissionAlwaysDenied
    public void onPermissionsAlwaysDenied(int requestCode, List<String> perms) {
        ToastUtil.toastCenterMessage(getString(R.string.save_fail_open_permission));
    }

    /**
     * Runs the save through PermissionAspect, which requests the storage permission first.
     */
    @RequirePermission(requestCode = PERMISSION_CODE_WRITE, value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private void saveBitmapToSd() {
        // Does not save directly. It passes a closure over saveBitmapToSdBody, together with this
        // method's RequirePermission annotation, to PermissionAspect.execPermission; the body runs
        // only if the aspect proceeds the join point.
        try {
            // Per-call join point with this activity as both this and target.
            JoinPoint joinPoint = Factory.makeJP(saveBitmapJoinPoint, this, this);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            // The order must match SaveBitmapToSdClosure.run, which casts state[0] to the activity
            // and state[1] to the join point.
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new SaveBitmapToSdClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = requirePermissionAnnotation;
            // Looks up the annotation by reflection on first use and caches it in a static field;
            // a concurrent first call only repeats the lookup.
            if (annotation == null) {
                annotation = ShareActivity.class.getDeclaredMethod("saveBitmapToSd")
                        .getAnnotation(RequirePermission.class);
                requirePermissionAnnotation = annotation;
            }
            aspect.execPermission(proceedingJoinPoint, (RequirePermission) annotation);
        } catch (Throwable throwable) {
            // Every throwable, checked or not, leaves unchanged through rethrow instead of being
            // wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Does the actual save and is reached only through the closure. It returns without saving when
     * shareBitmap is null, which is also the state after onDestroy.
     */
    static final void saveBitmapToSdBody(ShareActivity activity, JoinPoint joinPoint) {
        if (activity.shareBitmap == null) {
            return;
        }
        SavePhotoUtil savePhotoUtil = new SavePhotoUtil(activity);
        savePhotoUtil.saveBitmapFromView(activity.shareBitmap);
    }

    /**
     * Casting to the inferred type parameter lets Java throw a checked Throwable without declaring
     * it. The RuntimeException return type only allows callers to write throw rethrow(...); the
     * method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

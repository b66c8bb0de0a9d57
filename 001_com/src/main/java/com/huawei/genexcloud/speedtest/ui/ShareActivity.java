/*
 * Renders a speed test result, passed as the parcelable extra data, into a bitmap through a
 * SpeedShareView that is never added to the layout. It previews the bitmap with rounded corners
 * and lets the user send it to WeChat or save it to storage. The single bitmap is built in
 * initData, used by every share and save path, and recycled in onDestroy, where the WeChat API
 * registered in initData is also unregistered. Saving without write permission goes through
 * PermissionManager, whose grant callback saves the bitmap and starts screenshot listening;
 * otherwise the screenshot listener runs between onResume and onPause when read permission is
 * present.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.cloudtwopizza.storm.foundation.log.LogManager;
import com.huawei.cloudtwopizza.storm.foundation.utils.PermissionCallBack;
import com.huawei.cloudtwopizza.storm.foundation.utils.PermissionManager;
import com.huawei.hms.network.speedtest.common.utils.PermissionUtil;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.base.activity.BaseActivity;
import com.huawei.genexcloud.speedtest.beans.SpeedTestResultBean;
import com.huawei.genexcloud.speedtest.screenshot.SpeedTestScreenShotListenManager;
import com.huawei.genexcloud.speedtest.share.constant.ShareCheckConstants;
import com.huawei.genexcloud.speedtest.share.SavePhotoUtil;
import com.huawei.genexcloud.speedtest.util.ToastUtil;
import com.huawei.genexcloud.speedtest.util.WxShareUtils;
import com.huawei.genexcloud.speedtest.widget.SpeedShareView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class ShareActivity extends BaseActivity implements View.OnClickListener,
        PermissionCallBack {
    /**
     * Rendered once in initData and shared by the preview, the save and both WeChat shares; it is
     * recycled and nulled in onDestroy.
     */
    private Bitmap shareBitmap;
    private IWXAPI mWxApi;
    private SpeedTestScreenShotListenManager mScreenShotManager;
    private static final String TAG = ShareActivity.class.getSimpleName();
    /**
     * Request code handed to PermissionManager and matched in onPermissionsGranted.
     */
    private static final int PERMISSION_CODE_WRITE = 1;
    /**
     * Created in onClick only when a save is attempted without write permission.
     */
    private PermissionManager mPermissionManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_old;
    }

    /**
     * Does nothing when no bitmap was rendered or it has already been released.
     */
    private void saveBitmapToSd() {
        if (shareBitmap == null) {
            return;
        }
        SavePhotoUtil photoUtil = new SavePhotoUtil(this);
        photoUtil.saveBitmapFromView(shareBitmap);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to the manager along with this activity as the PermissionCallBack that
        // receives the denied and granted callbacks.
        mPermissionManager.onRequestPermissionsResult(requestCode, this, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screenshot listening starts only with read permission; an existing manager is reused,
        // and otherwise one is created first.
        if (PermissionUtil.isHasPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            if (mScreenShotManager != null) {
                mScreenShotManager.startListener(this);
            } else {
                mScreenShotManager = SpeedTestScreenShotListenManager.newInstance(this);
                mScreenShotManager.startListener(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops listening while paused, pairing with the start in onResume.
        if (mScreenShotManager != null) {
            mScreenShotManager.stopListener();
        }
    }

    @Override
    public void onPermissionsAlwaysDenied(int requestCode, List<String> denyPermissionList,
                                          boolean goSetting) {
        // A permanent denial and a single denial show the same toast.
        ToastUtil.toastCenterMessage(this, getString(R.string.save_fail_open_permission),
                0);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> denyPermissionList) {
        ToastUtil.toastCenterMessage(this, getString(R.string.save_fail_open_permission),
                0);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> grantPermissionList) {
        switch (requestCode) {
            case PERMISSION_CODE_WRITE:
                // Read and write are requested together, so after a grant the pending save runs
                // and screenshot listening can start.
                saveBitmapToSd();
                mScreenShotManager = SpeedTestScreenShotListenManager.newInstance(this);
                mScreenShotManager.startListener(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The view is rendered to a bitmap without being shown; without the data extra it is
        // rendered without setData.
        SpeedShareView shareView = new SpeedShareView(this);
        if (getIntent() != null) {
            SpeedTestResultBean testResultBean = intent.getParcelableExtra("data");
            shareView.setData(testResultBean, false);
        }
        shareBitmap = shareView.getBitmap();


        ImageView speedShareView = (ImageView) this.findViewById(R.id.speedShareView);
        // The rounded corners of radius 66 apply only to the preview; the bitmap that is shared or
        // saved keeps square corners.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(66));
        Glide.with(this)
                .load(shareBitmap)
                .apply(requestOptions)
                .into(speedShareView);
        // The API is registered with the app id here and unregistered in onDestroy.
        mWxApi = WXAPIFactory.createWXAPI(this, ShareCheckConstants.WX_APP_ID);
        mWxApi.registerApp(ShareCheckConstants.WX_APP_ID);
    }

    @Override
    public void initView() {
        // Each icon and its surrounding row trigger the same action in onClick.
        findViewById(R.id.iv_weixin).setOnClickListener(this);
        findViewById(R.id.iv_moment).setOnClickListener(this);
        findViewById(R.id.iv_image_down).setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.ll_weixin).setOnClickListener(this);
        findViewById(R.id.ll_moment).setOnClickListener(this);

        findViewById(R.id.ll_downimage).setOnClickListener(this);
    }

    /**
     * Shows a toast first and posts the share 500 ms later on the view's handler; with a null view
     * no share is sent.
     */
    private void showShareBitmap(View view, int sceneSession) {
        ToastUtil.showToastShort(getString(R.string.share_to_third_sdk));
        if (view != null) {
            view.postDelayed(() -> WxShareUtils.sendBitmapShare(mWxApi, this,
                    shareBitmap, sceneSession), 500);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_weixin || id == R.id.iv_weixin) {
            // WXSceneSession sends to a chat, and WXSceneTimeline below posts to Moments.
            showShareBitmap(view, SendMessageToWX.Req.WXSceneSession);

        } else if (id == R.id.ll_moment || id == R.id.iv_moment) {
            showShareBitmap(view, SendMessageToWX.Req.WXSceneTimeline);
        } else if (id == R.id.ll_downimage || id == R.id.iv_image_down) {
            // With write permission the save runs at once; otherwise read and write are requested,
            // and the save continues in onPermissionsGranted.
            if (PermissionUtil.isHasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                saveBitmapToSd();
            } else {
                mPermissionManager = new PermissionManager(this);
                mPermissionManager.requestPermission(this, PERMISSION_CODE_WRITE,
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        } else if (id == R.id.title_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.getInstance().i(TAG, "onDestroy");
        // Recycling frees the bitmap's pixel memory, and nulling the field keeps saveBitmapToSd
        // from using it afterwards.
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        mWxApi.unregisterApp();
    }
}

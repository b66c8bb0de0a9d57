/*
 * Shows a screenshot whose file path arrives in the launching intent's "imagePath" extra, draws it
 * with rounded corners and offers save and share buttons. initView reads the path and finds the
 * views; initData relies on that path already being set, and it renders the bitmap that the save
 * step and onDestroy use later. Saving goes through PermissionAspect: saveBitmapToSd packs this
 * activity and a join point into a SaveBitmapToSdClosure, and the aspect decides whether to resume
 * into saveBitmapToSdBody. The two methods marked as denial handlers show the same toast, and the
 * share buttons only show a toast.
 */
package com.huawei.genexcloud.speedtest.screenshot;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.share.SavePhotoUtil;
import com.huawei.genexcloud.speedtest.widget.TitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.permissions.OnPermissionAlwaysDenied;
import com.huawei.hms.network.speedtest.common.ui.permissions.OnPermissionDenied;
import com.huawei.hms.network.speedtest.common.ui.permissions.PermissionAspect;
import com.huawei.hms.network.speedtest.common.ui.permissions.RequirePermission;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ShotActivity extends APPBaseActivity {

    private static final String TAG = "ShotActivity";

    private static final int PERMISSION_CODE_WRITE = 1;

    private String imagePath;

    private ImageView imageViewShot;

    /**
     * Set only in initData when a path is present; null means there is nothing to save, and
     * onDestroy recycles it.
     */
    private Bitmap shotShareViewBitmap;

    /**
     * Filled by a reflective lookup on the first save and reused afterwards.
     */
    private static Annotation saveBitmapToSdAnnotation;

    private static JoinPoint.StaticPart saveBitmapToSdStaticPart;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ShotActivity.java", ShotActivity.class);
        // Describes execution of the private, no-argument void saveBitmapToSd; the modifier string
        // "2" matches Modifier.PRIVATE.
        saveBitmapToSdStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "saveBitmapToSd", "com.huawei.genexcloud.speedtest.screenshot.ShotActivity", "", "", "", "void"),
                115);
    }

    private void getImagePath() {
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        this.imagePath = safeIntent.getStringExtra("imagePath");
    }

    // Runs the body through PermissionAspect so the storage permission is checked first.
    @RequirePermission(value = Manifest.permission.WRITE_EXTERNAL_STORAGE,
            requestCode = PERMISSION_CODE_WRITE)
    private void saveBitmapToSd() {
        try {
            JoinPoint closureAndJoinPoint = Factory.makeJP(saveBitmapToSdStaticPart, this, this);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            // Order matters: SaveBitmapToSdClosure.run reads index 0 as the activity and index 1
            // as the join point.
            Object[] os = new Object[]{this, closureAndJoinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new SaveBitmapToSdClosure(os).linkClosureAndJoinPoint(69648);
            Annotation annotation = saveBitmapToSdAnnotation;
            if (annotation == null) {
                // getDeclaredMethod is needed because the method is private; renaming the method
                // would make this throw NoSuchMethodException, which the catch rethrows.
                annotation = ShotActivity.class.getDeclaredMethod("saveBitmapToSd").getAnnotation(RequirePermission.class);
                saveBitmapToSdAnnotation = annotation;
            }

            aspect.execPermission(proceedingJoinPoint, (RequirePermission) annotation);
        } catch (Throwable throwable) {
            // Writing throw tells the compiler that the method ends here; rethrow itself already
            // throws the original throwable.
            throw rethrow(throwable);
        }
    }

    static final void saveBitmapToSdBody(ShotActivity shotActivity, JoinPoint joinPoint) {
        // The bitmap is null when the path was empty or after onDestroy, and in that case nothing
        // is saved.
        if (shotActivity.shotShareViewBitmap == null) {
            return;
        }
        SavePhotoUtil savePhotoUtil = new SavePhotoUtil(shotActivity);
        savePhotoUtil.saveBitmapFromView(shotActivity.shotShareViewBitmap);
    }

    protected void initData() {
        ShotShareView shotShareView = new ShotShareView(this);
        LogManager.i(TAG, "imagePath is empty: " + !this.imagePath.isEmpty());
        // An empty path leaves shotShareViewBitmap null and the image view unfilled, so a later
        // save does nothing.
        if (this.imagePath.isEmpty()) {
            return;
        }
        shotShareView.setImageViewBitmap(this.imagePath);
        // The rendered bitmap is kept after the helper view releases its own bitmap; this
        // reference is the one that is later saved and recycled.
        this.shotShareViewBitmap = shotShareView.getBitmap();
        shotShareView.releaseBitmap();
        // Glide draws the bitmap into imageViewShot with a 16-pixel corner radius; initView must
        // already have found that view.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(16));
        Glide.with(this).load(shotShareViewBitmap).apply(requestOptions).into(imageViewShot);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_shot;
    }

    @Override
    public void initView() {
        getImagePath();
        imageViewShot = (ImageView) findViewById(R.id.rl_shot);
        ((TitleView) findViewById(R.id.aboutus_titleView)).setTitleCallBack(new TitleView.TitleCallBack() {
            @Override
            public void backCallBack() {
                finish();
            }
        });
        // Only the three ll_ containers get the base class listener here; the iv_ ids in onClick
        // share the same branches.
        findViewById(R.id.ll_weixin).setOnClickListener(getOnClickListener());
        findViewById(R.id.ll_moment).setOnClickListener(getOnClickListener());
        findViewById(R.id.ll_downimage).setOnClickListener(getOnClickListener());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_image_down:
            case R.id.ll_downimage:
                saveBitmapToSd();
                break;
            case R.id.iv_moment:
            case R.id.ll_moment:
                // Both share choices show the same toast and start no share.
                ToastUtil.showToastShort(getString(R.string.share_to_third_sdk));
                break;
            case R.id.iv_weixin:
            case R.id.ll_weixin:
                ToastUtil.showToastShort(getString( R.string.share_to_third_sdk));
                break;
            default:
                break;
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the pixel memory, and clearing the field makes any later save body
        // return early.
        if (shotShareViewBitmap != null) {
            shotShareViewBitmap.recycle();
            shotShareViewBitmap = null;
        }
    }

    /**
     * Neither denial handler uses requestCode or the permission list; both just log and ask the
     * user to enable the permission.
     */
    @OnPermissionAlwaysDenied
    public void onPermissionsAlwaysDenied(int requestCode, List<String> list) {
        LogManager.i(TAG, "onPermissionsAlwaysDenied");
        ToastUtil.toastCenterMessage(getString(R.string.save_fail_open_permission));
    }

    @OnPermissionDenied
    public void onPermissionsDenied(int requestCode, List<String> list) {
        LogManager.i(TAG, "onPermissionsAlwaysDenied");
        ToastUtil.toastCenterMessage(getString(R.string.save_fail_open_permission));
    }

    // Rethrows any throwable unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is erased, this cast is not checked at run time, so the original throwable
        // propagates unwrapped even when it is a checked exception.
        throw (T) thrown;
    }

}

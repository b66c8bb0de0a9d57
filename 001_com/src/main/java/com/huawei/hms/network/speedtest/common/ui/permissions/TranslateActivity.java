/*
 * Runs a runtime permission request from a tiny, nearly invisible activity, so that code holding
 * only a Context can still ask for permissions. launcherActivity puts the callback in a static
 * field and passes the permission names and request code as intent extras. initView then requests
 * the permissions not yet granted and may show a note dialog that describes them.
 * onRequestPermissionsResult sorts the answers into granted and denied and records each answered
 * permission in preferences. It then reports through exactly one callback method, clears the
 * callback and finishes. That preference record decides whether the note dialog appears on later
 * requests.
 */
package com.huawei.hms.network.speedtest.common.ui.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.huawei.hms.network.speedtest.common.ui.R;
import com.huawei.hms.network.speedtest.common.ui.activity.BaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.PermissionCallBack;
import com.huawei.hms.network.speedtest.common.ui.widget.TopPermissionNoteDialog;
import com.huawei.hms.petalspeed.speedtest.common.SpeedPreferencesManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.DeviceUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.PermissionUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * TranslateActivity
 */
public class TranslateActivity extends BaseActivity {
    /**
     * Preference key under which the names of every permission already answered here are stored,
     * joined into one string with no separator.
     */
    public static final String KEY_PERMISSIONS_INITED = "PermissionsInited";

    /**
     * Intent extra key for the permission name array.
     */
    private static final String PERMISSION = "permission_request";
    /**
     * Intent extra key for the request code that is passed back to the callback.
     */
    private static final String REQUEST_CODE = "request_code";
    private static final String TAG = TranslateActivity.class.getSimpleName();
    /**
     * Held statically so the launched activity can reach it. Each launch replaces it, so a result
     * goes to the most recent caller. It is cleared once a permission result arrives.
     */
    private static PermissionCallBack mCallback;

    /**
     * Kept so that both finish and onRequestPermissionsResult can dismiss the dialog.
     */
    private Dialog noteDialog;

    /**
     * On Huawei devices above Android Q no note dialog is shown. Otherwise a permission is listed
     * when it is not granted and either has never been answered here or the system says a
     * rationale should be shown. Example: a permission that was never requested and is not granted
     * is listed. One answered earlier with no rationale now shown is skipped.
     */
    private void checkAndShowNoteDialog(String[] permissions) {
        if (DeviceUtil.isHuaweiMobile() && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            return;
        }
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (!isPermissionInited(permission) || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                if (!PermissionUtil.hasPermission(this, permission)) {
                    list.add(permission);
                }
            }
        }
        // The dialog is built only when at least one permission qualifies, so an all-granted
        // request shows nothing.
        if (list.size() > 0) {
            String[] strings = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                strings[i] = list.get(i);
            }
            noteDialog = showPermissionNoteDialog(this, strings);
        }
    }

    /**
     * Keeps only the permissions not yet granted. When fine location is among them without coarse
     * location, coarse location is appended. Example: a request for {FINE} with nothing granted
     * becomes {FINE, COARSE}, and with both already granted it becomes an empty array.
     */
    private String[] filtRequestPermissions(String[] permissions) {
        ArrayList<String> collects = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionUtil.hasPermission(this, permission)) {
                collects.add(permission);
            }
        }
        if (collects.contains(Manifest.permission.ACCESS_FINE_LOCATION) &&
            !collects.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            collects.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        String[] strings = new String[collects.size()];
        for (int i = 0; i < collects.size(); i++) {
            strings[i] = collects.get(i);
        }
        return strings;
    }

    /**
     * With no callback the result is dropped. With no denials onPermissionsGranted gets the
     * granted list. Otherwise the whole denied list goes to onPermissionsAlwaysDenied if any
     * single denial had no rationale, and to onPermissionsDenied if not.
     */
    private void handlerPermissionResult(int requestCode, boolean isPermissionsAlwaysDeniedHasGot,
        List<String> permissionsDeniedList, List<String> grantedPermissions) {
        if (mCallback == null) {
            return;
        }
        if (permissionsDeniedList.size() <= 0) {
            mCallback.onPermissionsGranted(requestCode, grantedPermissions);
            LogManager.i(TAG, "onPermissionsGranted");
        } else {
            if (isPermissionsAlwaysDeniedHasGot) {
                mCallback.onPermissionsAlwaysDenied(requestCode, permissionsDeniedList);
                LogManager.i(TAG, "onPermissionsAlwaysDenied");

            } else {
                mCallback.onPermissionsDenied(requestCode, permissionsDeniedList);
                LogManager.i(TAG, "onPermissionsDenied");
            }
        }
    }

    /**
     * An empty or missing stored string means nothing has been answered yet. A permission counts
     * as recorded when its name appears anywhere inside the stored string.
     */
    private boolean isPermissionInited(String permission) {
        String initedString = SpeedPreferencesManager.getInstance().getString(KEY_PERMISSIONS_INITED);
        if (TextUtils.isEmpty(initedString)) {
            return false;
        }
        return initedString.contains(permission);
    }

    private static boolean isPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * @param contxt Context context
     * @param require permission permission
     * @param callback permission mCallback
     */
    public static void launcherActivity(final Context contxt, RequirePermission require,
        PermissionCallBack callback) {
        // The callback is static so the new activity instance can reach it; a later launch
        // replaces it before the earlier result arrives.
        mCallback = callback;
        Bundle mBundle = new Bundle();
        mBundle.putCharSequenceArray(PERMISSION, require.value());
        mBundle.putInt(REQUEST_CODE, require.requestCode());
        Intent mIntent = new Intent();
        mIntent.putExtras(mBundle);
        // NEW_TASK is needed because startActivity is called on a plain Context, which may not be
        // an Activity.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setClass(contxt, TranslateActivity.class);
        contxt.startActivity(mIntent);
    }

    /**
     * Appends the name to the stored string unless it is already present, so answering the same
     * permission again does not make the string grow.
     */
    private void setPermissionInited(String permission) {
        if (!isPermissionInited(permission)) {
            String initedString = SpeedPreferencesManager.getInstance().getString(KEY_PERMISSIONS_INITED);
            if (TextUtils.isEmpty(initedString)) {
                SpeedPreferencesManager.getInstance().putString(KEY_PERMISSIONS_INITED, permission);
            } else {
                String result = initedString.concat(permission);
                SpeedPreferencesManager.getInstance().putString(KEY_PERMISSIONS_INITED, result);
            }
        }
    }

    /**
     * The note dialog is dismissed when the activity goes away, and the transition is replaced by
     * an exit-only animation.
     */
    @Override
    public void finish() {
        super.finish();
        if (noteDialog != null && noteDialog.isShowing()) {
            noteDialog.dismiss();
        }
        overridePendingTransition(0, R.anim.transactivity_out_stay);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_translate;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initView() {
        // The window is drawn under a transparent status bar and shrunk to 1x1 pixel at the
        // top-left, so only the system permission dialog and the note dialog are visible.
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        Window window = getWindow();
        // Place at the top left corner of the screen
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        // Specify the coordinates of the Activity.
        params.x = 0;
        params.y = 0;
        // Set the height of the Activity to 1 pixel
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);
        LogManager.i(TAG, "onCreate");
        // Without a callback there is nobody to report to, so the activity finishes without
        // requesting anything.
        if (mCallback == null) {
            finish();
            return;
        }
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle != null) {
            String[] permissions = bundle.getStringArray(PERMISSION);
            int requestCode = bundle.getInt(REQUEST_CODE);
            // The system is asked only for the filtered list, while the note dialog is chosen from
            // the full requested list.
            String[] needRequestPermissions = filtRequestPermissions(permissions);
            ActivityCompat.requestPermissions(this, needRequestPermissions, requestCode);
            checkAndShowNoteDialog(permissions);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (noteDialog != null && noteDialog.isShowing()) {
            noteDialog.dismiss();
        }
        // The dialog is dismissed before this check, so it is closed even when the activity is
        // already destroyed.
        if (isDestroyed()) {
            return;
        }
        // An empty array is what Android delivers when the request was interrupted; then no
        // callback method is invoked, but the callback is still cleared and the activity finishes.
        if (permissions.length > 0) {
            List<String> permissionsDeniedList = new ArrayList<>();
            List<String> grantedPermissions = new ArrayList<>();
            boolean isPermissionsAlwaysDeniedHasGot = false;
            for (int index = 0; index < permissions.length; index++) {
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[index]);
                } else {
                    permissionsDeniedList.add(permissions[index]);
                    // A denial for which the system offers no rationale marks the whole result as
                    // always denied.
                    if (!isPermissionRationale(this, permissions[index])) {
                        isPermissionsAlwaysDeniedHasGot = true;
                    }
                }
                // Every answered permission is recorded, granted or not, which makes
                // checkAndShowNoteDialog skip it later unless a rationale is due.
                setPermissionInited(permissions[index]);
            }
            handlerPermissionResult(requestCode, isPermissionsAlwaysDeniedHasGot, permissionsDeniedList,
                grantedPermissions);
        } else {
            LogManager.i(TAG, "onRequestPermissionsResult permissions.length == 0");
        }
        // Cleared after each result so a later stray result or relaunch cannot reach a finished
        // caller.
        mCallback = null;
        finish();
    }

    /**
     * Customize permission description dialog box
     *
     * @param context Context
     * @param permissions permission
     * @return dialog
     */
    public Dialog showPermissionNoteDialog(Context context, String[] permissions) {
        // Passes the permission names to the dialog builder and returns what show() gives back,
        // which is stored in noteDialog.
        return new TopPermissionNoteDialog.Builder(context).setPermissions(permissions).build().show();
    }
}

/*
 * Base Activity that implements the view callbacks for network requests: start shows a reusable
 * loading dialog, onFinish hides it, and onFail turns the error into a toast. It also caps the
 * system font scale, hides the soft keyboard on touches outside the focused input, and tracks
 * created and foreground state. onCreate registers the activity with ActivityCollector and creates
 * the PermissionManager, onDestroy removes the registration, and permission and rationale results
 * are forwarded to that manager.
 */
package com.huawei.cloudtwopizza.storm.foundation.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.cloudtwopizza.storm.foundation.R;
import com.huawei.cloudtwopizza.storm.foundation.arch.protocol.IfsFoundView;
import com.huawei.hms.network.speedtest.common.ui.utils.InputUtils;
import com.huawei.cloudtwopizza.storm.foundation.utils.PermissionCallBack;
import com.huawei.cloudtwopizza.storm.foundation.utils.PermissionManager;

import java.util.List;

/**
 * 项目通用Activity
 */
public abstract class FoundActivity extends AppCompatActivity implements IfsFoundView,
    DialogInterface.OnCancelListener, PermissionCallBack {
    /**
     * 权限申请标志
     */
    public static final int PERMISSION_RATIONALE_CODE = 9001;

    /**
     * 字体大小最大数值
     */
    private static final float FONT_SCALE_MAX = 1.15f;

    /**
     * 创建标志
     */
    boolean isCreate = false;

    /**
     * 软键盘Input自动隐藏功能
     *
     * @param motionEvent 点击事件
     * @return 点击屏幕时事件的响应状态
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Keyboard handling runs only on ACTION_DOWN, once per gesture, before the event is
        // dispatched.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View focusView = getCurrentFocus();
            if (isShouldHideInput(focusView, motionEvent)) {
                // The keyboard is hidden only when both the hide check and the edit-group check
                // pass for the focused view.
                if (InputUtils.isClickEditGroup(focusView, motionEvent)) {
                    InputUtils.hideInput(focusView);
                }
            }
            // Down events keep the full default dispatch; the branch below repeats the framework's
            // dispatch for every other action.
            return super.dispatchTouchEvent(motionEvent);
        }

        // 其他事件直接交给窗口分发，未被消费时交给onTouchEvent
        return getWindow().superDispatchTouchEvent(motionEvent) || onTouchEvent(motionEvent);
    }

    /**
     * Created in onCreate, so it is null before then, and the result callbacks check for null
     * before forwarding.
     */
    private PermissionManager mPermissionManager;

    public PermissionManager getPermissionManager() {
        return mPermissionManager;
    }

    /**
     * 设置固定字体大小，保证页面不会随手机自带比例改变而显示乱
     *
     * @return 固定字体大小
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Only scales above 1.15 are clamped: a system scale of 1.3 renders at 1.15, while 1.0 or
        // 1.15 passes unchanged. The check runs on every getResources call, so the cap is applied
        // again whenever the scale exceeds the limit.
        if (resources.getConfiguration().fontScale > FONT_SCALE_MAX) {
            Configuration configuration = new Configuration();
            configuration.fontScale = FONT_SCALE_MAX;
            // 用限制后的字体比例更新资源配置
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * 隐藏等待加载框
     */
    public void hideLoading() {
        // Does nothing when no dialog was ever built or the dialog is already dismissed, so
        // onFinish, onDestroy and showLoading can all call it.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * 判断Activity是否创建
     *
     * @return 返回boolean值。true：已创建，false：未创建或已销毁
     */
    public boolean isCreate() {
        return this.isCreate;
    }

    /**
     * Activity的真实前台显示状态
     */
    boolean isForeground = false;

    /**
     * 获取Activity的真实前台显示状态
     *
     * @return 返回boolean值。
     */
    public boolean isForeground() {
        return this.isForeground;
    }

    /**
     * 判断是否需要隐藏软键盘
     *
     * @param view       真实的对象实例
     * @param motionEvent 点击屏幕时产生的事件
     * @return boolean值。true：需要隐藏，false：不需要隐藏
     */
    protected boolean isShouldHideInput(View view, MotionEvent motionEvent) {
        return InputUtils.isShouldHideInput(view, motionEvent);
    }

    /**
     * onActivityResult 重写父类方法
     *
     * @param requestCode 请求数据id
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying PERMISSION_RATIONALE_CODE reach the manager; other request codes
        // are left to subclasses.
        if (requestCode == PERMISSION_RATIONALE_CODE && mPermissionManager != null) {
            mPermissionManager.onRequestRationaleResult(this);
        }
    }

    /**
     * 虚拟按键栏设置为白色
     *
     * @param savedInstanceState 数据保存Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreate = true;
        getWindow().setNavigationBarColor(Color.WHITE);
        // Paired with the removal in onDestroy; a subclass that overrides either method must call
        // super to keep ActivityCollector accurate.
        ActivityCollector.addActivity(this);
        mPermissionManager = new PermissionManager(this);
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so it is not left showing on a window
        // that is being torn down.
        hideLoading();
        isCreate = false;
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    /**
     * onFail 重写父类方法
     *
     * @param tag    正在请求网络数据的TAG
     * @param error  网络请求失败后的错误描述信息
     * @param unauth 是否显示通用服务器错误信息
     * @param isShowToast 是否显示Toast信息
     */
    @Override
    public void onFail(String tag, String error, boolean unauth, boolean isShowToast) {
        // unauth takes priority over the error text; otherwise a null or empty error falls back to
        // the generic server error string. For example, unauth false with "timeout" shows
        // "timeout", and unauth true with "timeout" shows the generic string.
        String showError = unauth ? getString(R.string.server_mistake_toast) : TextUtils.isEmpty(error)
            ? getString(R.string.server_mistake_toast) : error;
        if (isShowToast) {
            showToastShort(showError);
        }
    }

    /**
     * onFinish 重写父类方法
     *
     * @param tag 正在请求网络数据的TAG
     */
    @Override
    public void onFinish(String tag) {
        hideLoading();
    }

    /**
     * onPause 重写父类方法
     */
    @Override
    protected void onPause() {
        super.onPause();
        // isForeground is true only between onResume and onPause.
        this.isForeground = false;
    }

    /**
     * onRequestPermissionsResult 重写父类方法
     *
     * @param requestId   请求id
     * @param permissions 请求权限列表
     * @param results     结果列表
     */
    @Override
    public void onRequestPermissionsResult(int requestId, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(requestId, permissions, results);
        // Results that arrive before onCreate has built the manager are dropped.
        if (mPermissionManager != null) {
            mPermissionManager.onRequestPermissionsResult(requestId, this, permissions, results);
        }
    }

    /**
     * onResume 重写父类方法
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.isForeground = true;
    }

    /**
     * onProgress 重写父类方法
     *
     * @param tag     正在请求网络数据的TAG
     * @param current 当前进度
     * @param total   总进度
     */
    @Override
    public void onProgress(String tag, long current, long total) {
    }

    /**
     * 显示等待加载框
     *
     * @param message    显示的信息
     * @param cancelable 是否可以取消显示
     */
    public void showLoading(CharSequence message, boolean cancelable) {
        // Any visible dialog is dismissed first and the same instance is reused, so at most one
        // loading dialog per activity is on screen.
        hideLoading();
        if (this.progressDialog == null) {
            // FoundProgressDialog replaces messages longer than 16 characters with the loading
            // string and falls back to that string when the message is empty.
            this.progressDialog = FoundProgressDialog.build(this);
        }
        this.progressDialog.setMessage(message);
        this.progressDialog.setCancelable(cancelable);
        // When the dialog is cancelable, cancelling it calls onCancel below, which does nothing
        // unless a subclass overrides it.
        this.progressDialog.setOnCancelListener(this);
        // The dialog is not shown while the activity is finishing, but its message and listener
        // are still updated.
        if (!isFinishing()) {
            this.progressDialog.show();
        }
    }

    /**
     * start 重写父类方法
     *
     * @param tag        正在请求网络数据的TAG
     * @param message    显示的信息
     * @param cancelable 是否可以取消显示
     */
    @Override
    public void start(String tag, String message, boolean cancelable) {
        // A null or empty message means no loading dialog appears for this request, although
        // onFinish will still try to hide one.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        showLoading(message, cancelable);
    }

    /**
     * 显示长显示提示信息
     *
     * @param message 显示的信息
     */
    public void showToastLong(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示短显示提示信息
     *
     * @param message 显示的信息
     */
    public void showToastShort(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示长显示提示信息(设置显示位置)
     *
     * @param message 显示的信息
     * @param gravity 显示的位置
     */
    public void showToastLong(String message, int gravity) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        // Both offsets are zero, so the toast sits exactly at the given gravity, for example
        // Gravity.CENTER.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * 显示短显示提示信息(设置显示位置)
     *
     * @param message 显示的信息
     * @param gravity 显示的位置
     */
    public void showToastShort(String message, int gravity) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * Empty PermissionCallBack implementation; subclasses override it to react to granted
     * permissions.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Empty by default; subclasses override it to handle denied permissions.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Empty by default; canceled is passed through for subclasses that handle permanently denied
     * permissions.
     */
    @Override
    public void onPermissionsAlwaysDenied(int requestCode, List<String> perms, boolean canceled) {

    }

    /**
     * 获取当前Activity
     *
     * @return 返回当前Activity对象
     */
    @Override
    public Context context() {
        // Returns the activity itself, so code working through IfsFoundView gets a context that
        // can show dialogs and toasts.
        return this;
    }

    @Override
    public void onCancel(DialogInterface dialogParam) {

    }

    /**
     * Built on the first showLoading and kept for the life of the activity; it is null until then.
     */
    private AlertDialog progressDialog;
}

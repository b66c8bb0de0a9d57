package com.huawei.cloudtwopizza.storm.foundation.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.huawei.cloudtwopizza.storm.foundation.R;
import com.huawei.cloudtwopizza.storm.foundation.arch.protocol.IfsFragment;

/**
 * 基本Fragment
 */
public abstract class FoundFragment extends Fragment implements IfsFragment,
    DialogInterface.OnCancelListener {
    /**
     * 创建标志
     */
    boolean isCreate = false;

    /**
     * 当前Fragment布局
     */
    private ViewGroup layout;

    /**
     * 获取当前Fragment布局
     *
     * @return 当前Fragment布局实例对象
     */
    public ViewGroup getLayout() {
        return layout;
    }

    /**
     * 隐藏等待加载框
     */
    public void hideLoading() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * 判断Fragment是否创建
     *
     * @return boolean值。true：已创建，false：未创建或已销毁
     */
    public boolean isCreate() {
        return this.isCreate;
    }

    /**
     * onCreate 重写父类方法
     *
     * @param savedInstanceState 数据Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every lifecycle call is forwarded to the lazily created FragmentVisibility. Pause and
        // destroy forward before super; resume forwards after it.
        visibility().onCreate(savedInstanceState);
    }

    /**
     * onCreateView 重写父类方法
     *
     * @param inflater           配置文件
     * @param container          存放控件的容器
     * @param savedInstanceState 存放数据Bundle
     * @return 当前Fragment所在的容器实例对象
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // isCreate follows the view lifecycle, onCreateView to onDestroyView, not the fragment's
        // onCreate/onDestroy.
        this.isCreate = true;
        // initView must return a ViewGroup or null; any other View type throws ClassCastException
        // here.
        this.layout = (ViewGroup) initView(inflater, container, savedInstanceState);
        return this.layout;
    }

    /**
     * onDestroy 重写父类方法
     */
    @Override
    public void onDestroy() {
        visibility().destroy();
        super.onDestroy();
    }

    /**
     * onDestroyView 重写父类方法
     */
    @Override
    public void onDestroyView() {
        // Dismisses the dialog and drops the layout reference, so getLayout() returns null once
        // the view is gone.
        hideLoading();
        this.isCreate = false;
        this.layout = null;
        super.onDestroyView();
    }

    /**
     * onFail 重写父类方法
     *
     * @param tag        正在请求网络数据的TAG
     * @param error      网络请求失败后的错误描述信息
     * @param unauth     是否显示通用服务器错误信息
     * @param isShowToast 是否显示Toast信息
     */
    @Override
    public void onFail(String tag, String error, boolean unauth, boolean isShowToast) {
        // Same rule as the activity: unauth, or a null or empty error, gives the generic server
        // error string. A toast appears only when isShowToast is true. While detached, nothing is
        // shown: the string and the toast need the Context.
        if (getContext() == null) {
            return;
        }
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
     * onHiddenChanged 重写父类方法
     *
     * @param hidden 隐藏标志
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibility().onHiddenChanged(hidden);
    }

    /**
     * onPause 重写父类方法
     */
    @Override
    public void onPause() {
        visibility().onPause();
        super.onPause();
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
     * onResume 重写父类方法
     */
    @Override
    public void onResume() {
        super.onResume();
        visibility().onResume();
    }

    /**
     * onSaveInstanceState 重写父类方法
     *
     * @param outState Bundle对象
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        visibility().onSaveInstanceState(outState);
    }

    /**
     * setUserVisibleHint 重写父类方法
     *
     * @param isVisibleToUser 可视标志位
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibility().setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 显示等待加载框
     *
     * @param message    显示的信息
     * @param cancelable 是否可以取消显示
     */
    public void showLoading(CharSequence message, boolean cancelable) {
        hideLoading();
        // The dialog is built once, from the first attached Context, and then reused. While
        // detached, the call returns without showing anything.
        if (this.progressDialog == null && getContext() != null) {
            this.progressDialog = FoundProgressDialog.build(getContext());
        }
        // 未依附到Context时无法创建加载框
        if (this.progressDialog == null) {
            return;
        }
        this.progressDialog.setMessage(message);
        this.progressDialog.setCancelable(cancelable);
        this.progressDialog.setOnCancelListener(this);
        this.progressDialog.show();
    }

    /**
     * 显示长显示提示信息
     *
     * @param message 显示的信息
     */
    public void showToastLong(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示短显示提示信息
     *
     * @param message 显示的信息
     */
    public void showToastShort(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示长显示提示信息(设置显示位置)
     *
     * @param message 显示的信息
     * @param gravity 显示的位置
     */
    public void showToastLong(String message, int gravity) {
        Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_LONG);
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
        Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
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
        // A null or empty message shows no loading dialog.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        showLoading(message, cancelable);
    }

    /**
     * 当前Fragment的名字
     *
     * @return 当前Fragment的名字
     */
    public abstract String getName();

    /**
     * 获取当前Fragment的视图
     *
     * @return 当前Fragment的视图
     */
    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    private FragmentVisibility visibility;

    /**
     * 获取当前Fragment的可见性管理对象
     *
     * @return 当前Fragment的可见性管理对象
     */
    protected FragmentVisibility visibility() {
        // Lazy creation lets lifecycle callbacks that run before any field setup still reach a
        // single shared instance.
        if (this.visibility == null) {
            this.visibility = new FragmentVisibility(this);
        }
        return this.visibility;
    }

    /**
     * 当前Fragment的可视状态
     */
    @Override
    public final boolean visible() {
        // Final, so every caller sees the state tracked by FragmentVisibility. Subclasses react
        // through onVisible/onInvisible instead.
        return visibility().visible();
    }

    /**
     * 变为不可视
     */
    @Override
    public void onInvisible() {
    }

    /**
     * 变为可视
     */
    @Override
    public void onVisible() {
    }

    @Override
    public Context context() {
        // Null while the fragment is not attached.
        return getContext();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    private AlertDialog progressDialog;
}

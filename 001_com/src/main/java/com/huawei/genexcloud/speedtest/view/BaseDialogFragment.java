/*
 * Dialog fragment base that inflates a subclass layout as a full-window root and ties an optional
 * presenter to the view's lifetime. It routes clicks to the host activity when that activity
 * implements OnFragmentEventListener. Its own cancel flag governs both the back key and taps on
 * the root, and the root's background colour also tints the status bar. onCreateView installs the
 * key and dismiss listeners, attaches the presenter and inflates. onDestroyView detaches the
 * presenter and drops the root. The show overrides log errors instead of throwing.
 */
package com.huawei.genexcloud.speedtest.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.cloudtwopizza.storm.foundation.log.LogManager;
import com.huawei.cloudtwopizza.storm.foundation.mvp.view.IView;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.base.listener.OnClickListener;
import com.huawei.genexcloud.speedtest.base.listener.OnFragmentEventListener;
import com.huawei.genexcloud.speedtest.base.mvp.presenter.ProxyPresenter;

public abstract class BaseDialogFragment<P extends ProxyPresenter> extends DialogFragment
        implements View.OnClickListener, IView, DialogInterface.OnDismissListener {
    private static final String TAG = BaseDialogFragment.class.getSimpleName();

    protected P mPresenter;

    /**
     * Set in onAttach only when the host context implements the interface, and cleared in
     * onDetach.
     */
    private OnFragmentEventListener mOnFragmentEventListener;
    /**
     * Replaces the platform cancelable flag; setCancelable below stores only this value.
     */
    private boolean mCancelable = true;
    private View rootView;
    /**
     * Default overlay colour, restored in onDestroyView so that a re-created view starts from it.
     */
    private int backgroundColor = ResUtil.getColor(R.color.black_11);

    public BaseDialogFragment() {
        // The presenter is fetched once here, so a subclass's getPresenter runs before that
        // subclass's own field initialisers.
        this.mPresenter = getPresenter();
    }

    private void setDialogListenner() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        // The back key is always consumed, so the platform default never runs, and it dismisses
        // only while mCancelable is true. Other keys pass through.
        getDialog().setOnKeyListener((dialogInterface, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mCancelable) {
                    dismiss();
                }
                return true;
            }
            return false;
        });

        // Routes dismissal to this class's onDismiss, which subclasses can override.
        dialog.setOnDismissListener(this);
    }

    /**
     * presenter
     *
     * @return P extends ProxyPresenter
     */
    protected abstract P getPresenter();

    /**
     * callActivity
     *
     * @param viewId viewId
     * @param param  param
     * @return 是否处理了点击事件
     */
    protected final boolean callActivity(int viewId, Object param) {
        // Returns false when the host does not listen, so callers can fall back to handling the
        // click themselves.
        if (null == mOnFragmentEventListener) {
            return false;
        }

        return mOnFragmentEventListener.onFragmentViewClick(this, viewId, param);
    }

    /**
     * findViewById
     *
     * @param id 控件id
     * @param <E> 控件类型
     * @return 控件对象
     */
    @SuppressWarnings("unchecked")
    protected final <E extends View> E findViewById(int id) {
        if (null == rootView) {
            return null;
        }

        // The cast is unchecked: a wrong E fails with ClassCastException where the result is
        // assigned. Returns null before onCreateView or after onDestroyView.
        return (E) rootView.findViewById(id);
    }

    /**
     * 获取点击监听
     *
     * @return onClickListener
     */
    @NonNull
    public android.view.View.OnClickListener getOnClickListener() {
        // Creates a new wrapper around this fragment on each call.
        return new OnClickListener(this);
    }

    /**
     * 添加至activity调用，用作和activity之间的交互
     *
     * @param context context
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof OnFragmentEventListener) {
            mOnFragmentEventListener = (OnFragmentEventListener) context;
        }
    }

    /**
     * 配置更改
     *
     * @param newConfig newConfig
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the night bits of uiMode are compared. An undefined night mode falls to default and
        // calls neither hook.
        int nightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (nightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                setNormalModel();
                break;

            case Configuration.UI_MODE_NIGHT_YES:
                setDarkModel();
                break;

            default:
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the shareDialog theme, so the inflated root forms the visible frame.
        setStyle(STYLE_NO_FRAME, R.style.shareDialog);
    }

    /**
     * 创建视图
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState 已储存状态的Bundle对象实例
     * @return 根视图
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // DialogFragment creates its dialog before onCreateView, so the key and dismiss listeners
        // can be installed here.
        setDialogListenner();

        if (null != mPresenter) {
            mPresenter.onAttachView(this);
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        // A click on the root that no child consumes dismisses the dialog when cancelable, acting
        // as an outside-touch handler.
        rootView.setOnClickListener(v -> {
            if (mCancelable) {
                dismiss();
            }
        });
        // Applies either the default or a colour set before the view existed.
        setBackgroundColor(backgroundColor);

        return rootView;
    }

    /**
     * 销毁视图
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mPresenter) {
            mPresenter.onDetachView();
        }
        backgroundColor = ResUtil.getColor(R.color.black_11);
        // Clearing the root makes findViewById return null and keeps setBackgroundColor from
        // touching a destroyed view.
        rootView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnFragmentEventListener = null;
    }

    /**
     * setBackgroundColor
     *
     * @param color color
     */
    public void setBackgroundColor(int color) {
        // Stored first, so a call before onCreateView still takes effect when the view is created.
        backgroundColor = color;
        if (null != rootView) {
            rootView.setBackgroundColor(backgroundColor);
        }

        Dialog dialog = getDialog();
        if (null == dialog) {
            return;
        }

        // 设置DialogFragment样式
        Window window = dialog.getWindow();
        if (null == window) {
            return;
        }

        if (null == window.getDecorView()) {
            return;
        }

        // The status bar takes the background colour, while the navigation bar is always set to
        // white.
        window.setStatusBarColor(backgroundColor);
        setNavigationBarColor(ResUtil.getColor(R.color.white));
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Does not call super; only the back-key handler and the root click read this flag.
        mCancelable = cancelable;
    }

    /**
     * Hook for night mode. The base only checks for a context and does nothing else.
     */
    protected void setDarkModel() {
        Context context = getContext();
        if (context == null) {
            return;
        }
    }

    /**
     * Hook for day mode, with the same empty base body.
     */
    protected void setNormalModel() {
        Context context = getContext();
        if (context == null) {
            return;
        }
    }

    /**
     * setNavigationBarColor
     *
     * @param color color
     */
    public void setNavigationBarColor(int color) {
        Dialog dialog = getDialog();
        if (null == dialog) {
            return;
        }

        // 设置DialogFragment样式
        Window window = dialog.getWindow();
        if (null == window) {
            return;
        }

        window.setNavigationBarColor(color);
    }

    /**
     * onDismiss
     *
     * @param dialog dialog
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * onClick
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 布局
     *
     * @return layoutId
     */
    protected abstract int getLayoutId();

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Exceptions from the transaction, such as IllegalStateException after state is saved,
            // are logged and swallowed so the caller continues.
            super.show(manager, tag);
        } catch (Exception ex) {
            LogManager.getInstance().e(TAG, "show:FragmentManager", ex);
        }
    }

    @Override
    public void showNow(FragmentManager manager, String tag) {
        try {
            super.showNow(manager, tag);
        } catch (Exception ex) {
            LogManager.getInstance().e(TAG, "showNow:FragmentManager", ex);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Stays -1 when showing fails, so the caller can tell no transaction was committed.
        int mBackStackId = -1;

        try {
            mBackStackId = super.show(transaction, tag);
        } catch (Exception ex) {
            LogManager.getInstance().e(TAG, "show:FragmentTransaction", ex);
        }

        return mBackStackId;
    }
}

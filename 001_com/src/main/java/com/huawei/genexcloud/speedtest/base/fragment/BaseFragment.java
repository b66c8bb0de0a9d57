/*
 * Base fragment that inflates its layout, calls the subclass setup hooks, and tracks its view so
 * lookups are safe after the view is destroyed. If the host context implements
 * OnFragmentEventListener, the fragment registers itself on attach and removes itself on detach.
 * Between those calls, callActivity sends events to that host. Hidden-state and user-visible-hint
 * changes both map to onShow or onHide.
 */
package com.huawei.genexcloud.speedtest.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.huawei.genexcloud.speedtest.base.ILayoutView;
import com.huawei.genexcloud.speedtest.base.listener.OnClickListener;
import com.huawei.genexcloud.speedtest.base.listener.OnFragmentEventListener;

/**
 * BaseFragment
 *
 */

public abstract class BaseFragment extends Fragment implements ILayoutView {
    /**
     * Set in onCreateView and cleared in onDestroyView; while null, findViewById returns null and
     * isViewCreated returns false.
     */
    private View rootView;

    /**
     * Only set when the host context implements the interface; otherwise it stays null and
     * callActivity returns false.
     */
    private OnFragmentEventListener mOnFragmentEventListener;

    /**
     * 当前fragment view view是否创建完成
     *
     * @return true已创建
     */
    protected final boolean isViewCreated() {
        return rootView != null;
    }

    /**
     * fragment中findviewbyid方法
     *
     * @param id id
     * @param <T> 范型
     * @return view
     */
    protected final <T extends View> T findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * Subclasses override this to opt out; the default is true.
     */
    protected boolean isNeedGray() {
        return true;
    }

    /**
     * Returns the host's handled flag, or false when no host listener is attached.
     */
    protected final boolean callActivity(int event, Object userInfo) {
        if (mOnFragmentEventListener == null) {
            return false;
        }
        return mOnFragmentEventListener.onFragmentViewClick(BaseFragment.this, event, userInfo);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast uses the raw interface type, so the host receives this fragment through
        // addFragemnt.
        if (context instanceof OnFragmentEventListener) {
            mOnFragmentEventListener = (OnFragmentEventListener) context;
            mOnFragmentEventListener.addFragemnt(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    /**
     * 当view创建之后
     *
     * @param view               根路径view
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before init, so init can use views set up there, and both run only after
        // rootView exists.
        initView();
        init(savedInstanceState);
    }

    /**
     * init
     *
     * @param savedInstanceState savedInstanceState
     */
    protected abstract void init(Bundle savedInstanceState);

    /**
     * view销毁
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference keeps findViewById from returning views of a destroyed layout.
        rootView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // removeFragment is called before the reference is cleared, so the host stops tracking
        // this fragment.
        if (mOnFragmentEventListener != null) {
            mOnFragmentEventListener.removeFragment(this);
        }
        mOnFragmentEventListener = null;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // hidden true maps to onHide and false to onShow, the reverse of the flag in
        // setUserVisibleHint.
        if (hidden) {
            onHide();
        } else {
            onShow();
        }
    }

    /**
     * viewpager 切换加载替换方法
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onShow();
        } else {
            onHide();
        }
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        // Like the activity, this returns a new throttled wrapper whose target is this fragment.
        return new OnClickListener(this);
    }
}

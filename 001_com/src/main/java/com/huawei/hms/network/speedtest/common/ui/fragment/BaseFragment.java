/*
 * Base fragment for layouts. onCreateView inflates getLayoutId into rootView, onViewCreated then
 * calls initView and init in that order, and onDestroyView clears rootView, so findViewById,
 * getLayout and isViewCreated all reflect whether a view currently exists. Both the hidden-state
 * callback and the user-visible-hint callback are mapped onto the onShow and onHide hooks. sendMsg
 * delivers an Intent to another fragment, found by tag in the same activity, which handles it in
 * receiveMsg.
 */
package com.huawei.hms.network.speedtest.common.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.network.speedtest.common.ui.activity.ILayoutView;
import com.huawei.hms.network.speedtest.common.ui.activity.OnClickListener;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

/**
 * Fragments in scoring project
 *
 */

public abstract class BaseFragment extends BaseFoundFragment implements ILayoutView {
    private static final String TAG = "BaseFragment";

    private View rootView;

    /**
     * findViewById
     *
     * @param id layout id
     * @param <T> view
     * @return view
     */
    protected final <T extends View> T findViewById(int id) {
        // Returns null instead of throwing when called before onCreateView or after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View getLayout() {
        return rootView;
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return new OnClickListener(this);
    }

    protected final boolean isViewCreated() {
        return rootView != null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the reference is cleared, isViewCreated reports false and findViewById returns null
        // until the next onCreateView.
        rootView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs after the base class has passed the change to its visibility tracker. Hidden true
        // calls onHide and false calls onShow.
        if (hidden) {
            onHide();
        } else {
            onShow();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before init, so init can use views bound there. Both run on every view
        // recreation, not once per fragment.
        initView();
        init(savedInstanceState);
    }

    /**
     * sendMsg
     *
     * @param fragmentId fragment id
     * @param data intent
     */
    public void sendMsg(String fragmentId, Intent data) {
        // With no activity there is no fragment manager to search, so the message is dropped and a
        // warning is logged.
        if (getActivity() == null) {
            LogManager.w(TAG, getClass().getSimpleName() + "no attach Activity");
            return;
        }
        // An unknown tag yields null and nothing is sent. The cast throws ClassCastException if
        // the tag names a fragment that is not a BaseFragment.
        BaseFragment fragment = (BaseFragment) getActivity().getSupportFragmentManager()
            .findFragmentByTag(fragmentId);
        if (fragment != null) {
            // The sender is identified by its simple class name from getName, not by its own tag.
            fragment.receiveMsg(this.getName(), data);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Follows the same mapping as onHiddenChanged with the sense reversed: visible true calls
        // onShow and false calls onHide.
        if (isVisibleToUser) {
            onShow();
        } else {
            onHide();
        }
    }

    /**
     * Initializes the fragment after its view is created
     *
     * @param savedInstanceState savedInstanceState
     */
    protected abstract void init(Bundle savedInstanceState);

    protected boolean isNeedGray() {
        // Returns true unless a subclass overrides it.
        return true;
    }

    /**
     * When popped from stack
     *
     * @return boolean
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View view) {
        return;
    }

    protected void onHide() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected void onShow() {
    }

    /**
     * Receives a message sent by another fragment
     *
     * @param fromfragmentId fragment id
     * @param data Intent
     */
    public void receiveMsg(String fromfragmentId, Intent data) {
    }
}

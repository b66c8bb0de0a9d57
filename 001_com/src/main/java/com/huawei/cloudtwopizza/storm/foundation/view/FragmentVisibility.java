package com.huawei.cloudtwopizza.storm.foundation.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.huawei.cloudtwopizza.storm.foundation.arch.protocol.IfsFragment;

/**
 * Tracks whether a fragment is really in view (resumed, not hidden, visible to the user, and its
 * parent fragment in view too) and tells the fragment on each change through onVisible and
 * onInvisible.
 */
public class FragmentVisibility {
    private final IfsFragment fragment;

    private boolean resumed;

    private boolean visible;

    public FragmentVisibility(IfsFragment fragment) {
        this.fragment = fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        resumed = false;
        visible = false;
    }

    public void onResume() {
        resumed = true;
        update();
    }

    public void onPause() {
        resumed = false;
        update();
    }

    public void onHiddenChanged(boolean hidden) {
        update();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        update();
    }

    public void onSaveInstanceState(Bundle outState) {
        // Visibility is derived again from the lifecycle after a restore; nothing is kept.
    }

    public void destroy() {
        resumed = false;
        update();
    }

    public boolean visible() {
        return visible;
    }

    private void update() {
        boolean nowVisible = resumed && inView();
        if (nowVisible == visible) {
            return;
        }
        visible = nowVisible;
        if (nowVisible) {
            fragment.onVisible();
        } else {
            fragment.onInvisible();
        }
    }

    private boolean inView() {
        if (!(fragment instanceof Fragment)) {
            return true;
        }
        Fragment self = (Fragment) fragment;
        if (self.isHidden() || !self.getUserVisibleHint()) {
            return false;
        }
        Fragment parent = self.getParentFragment();
        if (parent instanceof IfsFragment) {
            return ((IfsFragment) parent).visible();
        }
        return parent == null || (!parent.isHidden() && parent.getUserVisibleHint());
    }
}

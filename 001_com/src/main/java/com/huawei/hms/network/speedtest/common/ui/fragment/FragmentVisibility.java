package com.huawei.hms.network.speedtest.common.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Tracks whether a fragment is really in view (resumed, not hidden, visible to the user, and its
 * parent fragment in view too) and tells the fragment on each change through onVisible and
 * onInvisible.
 */
public class FragmentVisibility {
    private final BaseFoundFragment fragment;

    private boolean resumed;

    private boolean visible;

    public FragmentVisibility(BaseFoundFragment fragment) {
        this.fragment = fragment;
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
        boolean nowVisible = resumed && !fragment.isHidden() && fragment.getUserVisibleHint() && parentVisible();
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

    private boolean parentVisible() {
        Fragment parent = fragment.getParentFragment();
        if (parent instanceof BaseFoundFragment) {
            return ((BaseFoundFragment) parent).visible();
        }
        return parent == null || (!parent.isHidden() && parent.getUserVisibleHint());
    }
}

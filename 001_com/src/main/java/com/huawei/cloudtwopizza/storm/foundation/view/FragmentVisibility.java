package com.huawei.cloudtwopizza.storm.foundation.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.huawei.cloudtwopizza.storm.foundation.arch.protocol.IfsFragment;
import com.huawei.hms.network.speedtest.common.ui.fragment.BaseFoundFragment;

/**
 * Tracks whether a fragment is really in view (resumed, not hidden, visible to the user, and its
 * parent fragment in view too) and tells the fragment on each change through onVisible and
 * onInvisible.
 */
public class FragmentVisibility {
    /**
     * Null for an IfsFragment that is no Fragment: it counts as in view whenever resumed.
     */
    private final Fragment fragment;

    private final Runnable onVisible;

    private final Runnable onInvisible;

    private boolean resumed;

    private boolean visible;

    public FragmentVisibility(IfsFragment fragment) {
        this(fragment instanceof Fragment ? (Fragment) fragment : null, fragment::onVisible, fragment::onInvisible);
    }

    /**
     * For a fragment that is no IfsFragment (BaseFoundFragment): its own callbacks for the changes.
     */
    public FragmentVisibility(Fragment fragment, Runnable onVisible, Runnable onInvisible) {
        this.fragment = fragment;
        this.onVisible = onVisible;
        this.onInvisible = onInvisible;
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
            onVisible.run();
        } else {
            onInvisible.run();
        }
    }

    private boolean inView() {
        if (fragment == null) {
            return true;
        }
        if (fragment.isHidden() || !fragment.getUserVisibleHint()) {
            return false;
        }
        Fragment parent = fragment.getParentFragment();
        if (parent instanceof IfsFragment) {
            return ((IfsFragment) parent).visible();
        }
        if (parent instanceof BaseFoundFragment) {
            return ((BaseFoundFragment) parent).visible();
        }
        return parent == null || (!parent.isHidden() && parent.getUserVisibleHint());
    }
}

package com.huawei.genexcloud.speedtest.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * When a test has started and the change-server button has faded out, the start and change-server
 * buttons leave the page until the test is reset.
 */
class ChangeServerAnimatorListener extends AnimatorListenerAdapter {
    private final WeakReference<SpeedStartFragment> fragment;

    ChangeServerAnimatorListener(SpeedStartFragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SpeedStartFragment target = fragment.get();
        if (target == null || target.getView() == null) {
            return;
        }
        target.btnStartTest.setVisibility(View.GONE);
        target.btnStartImg.setVisibility(View.GONE);
        target.mBtnChangeServer.setVisibility(View.GONE);
    }
}

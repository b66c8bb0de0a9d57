/*
 * Builds a round start button whose gradient background and center icon pulse in a loop, and gives
 * a way to start and stop that pulse. Every constructor leads to init, which inflates the layout
 * and starts a set of five infinitely repeating animators at once. The set keeps running until
 * stopAnimation cancels it. startAnimation resumes it only when it is not already running.
 */
package com.huawei.hms.petalspeed.speedtest.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hms.network.speedtest.ui.R;

/**
 * 开始测速自定义圆圈
 */
public class SpeedTestStartButton extends RelativeLayout {

    /**
     * One cycle lasts 3000 ms; each array below has 11 keyframes, so they are 300 ms apart.
     */
    private static final long TIME_DURATION = 3000;
    /**
     * The background holds at 0.7 scale for the first 900 ms, then grows by 0.05 every 300 ms to
     * reach full size at 2700 ms.
     */
    private float[] bgScaleFraction = {0.7F, 0.7F, 0.7F, 0.7F, 0.75F, 0.8F, 0.85F, 0.9F, 0.95F, 1F, 1F};
    /**
     * The background fades in between 600 and 900 ms, stays opaque, and fades out over the last
     * 300 ms, so the scale reset at the start of the next cycle happens while it is invisible.
     */
    private float[] bgAlphaFraction = {0F, 0F, 0F, 1F, 1F, 1F, 1F, 1F, 1F, 1F, 0F};
    /**
     * The icon rests at 0.9, swells to 1.0 at 2700 ms and falls back to 0.9 by 3000 ms, so each
     * repeat starts where the last ended.
     */
    private float[] iconScaleFraction = {0.9F, 0.9F, 0.9F, 0.9F, 0.9F, 0.9F, 0.93F, 0.96F, 0.98F, 1F, 0.9F};
    private Context context;
    private AnimatorSet animatorSet;

    public SpeedTestStartButton(Context context) {
        this(context, null);
    }

    public SpeedTestStartButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both delegate here with a null set and a style of 0,
     * so init runs exactly once.
     */
    public SpeedTestStartButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private ObjectAnimator getAnimator(Object target, String propertyName, float[] values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, propertyName, values)
                .setDuration(TIME_DURATION);
        // Each animator repeats on its own, so the set never ends by itself and isRunning stays
        // true until cancel.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_speed_button, this);
        View bgView = view.findViewById(R.id.bgGrident);
        View iconView = view.findViewById(R.id.iconCenter);

        animatorSet = new AnimatorSet();
        // 背景与中心图标动画
        ObjectAnimator bgObjectAnimatorScaleX = getAnimator(bgView, "scaleX", bgScaleFraction);
        ObjectAnimator bgObjectAnimatorScaleY = getAnimator(bgView, "scaleY", bgScaleFraction);
        ObjectAnimator alphaAnimator = getAnimator(bgView, "alpha", bgAlphaFraction);
        ObjectAnimator iconObjectAnimatorScaleX = getAnimator(iconView, "scaleX", iconScaleFraction);
        ObjectAnimator iconObjectAnimatorScaleY = getAnimator(iconView, "scaleY", iconScaleFraction);

        animatorSet.playTogether(bgObjectAnimatorScaleX, bgObjectAnimatorScaleY, alphaAnimator,
                iconObjectAnimatorScaleX, iconObjectAnimatorScaleY);
        // The pulse starts as soon as the view is built, without any call to startAnimation.
        animatorSet.start();
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        if (animatorSet != null) {
            // The check keeps a running set from being restarted from its first frame.
            if (!animatorSet.isRunning()) {
                animatorSet.start();
            }
        }
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        if (animatorSet != null) {
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
                // AnimatorSet.setCurrentPlayTime exists only from API 26; it seeks to time zero so
                // the views take their first-keyframe values, while older versions keep the values
                // cancel left.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    animatorSet.setCurrentPlayTime(0L);
                }
            }
        }
    }
}

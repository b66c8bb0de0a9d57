/*
 * Builds a looping start button from an inflated layout: a gradient background appears, grows and
 * fades out, while a center icon pulses. Both are driven by one AnimatorSet that starts as soon as
 * the view is constructed. startAnimation and stopAnimation only start or cancel that set,
 * depending on whether it is already running.
 */
package com.huawei.hms.network.speedtest.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hms.network.speedtest.speedtest.ui.R;

public class SpeedTestStartButton extends RelativeLayout {

    private static final long  TIME_DURATION = 3000;
    private Context context;
    private AnimatorSet animatorSet ;
    /**
     * Eleven keyframes spread evenly over each cycle's animation fraction, one per tenth; the
     * background holds at 0.7 scale until 0.3, then grows to full size by 0.9.
     */
    private float[] bgScaleFraction = new float[]{0.7f,0.7f,0.7f,0.7f,0.75f,0.8f,0.85f,0.9f,0.95f,1f,1f};
    /**
     * The background stays hidden until fraction 0.2, fades in by 0.3 and fades out over the last
     * tenth, so each repeat restarts from invisible without a jump.
     */
    private float[] bgAlphaFraction = new float[]{0f,0f,0f,1f,1f,1f,1f,1f,1f,1f,0f};
    /**
     * The icon holds at 0.9 until fraction 0.5, swells to 1.0 at 0.9, and returns to 0.9 at the
     * end, matching its start value for the next repeat.
     */
    private float[] iconScaleFraction = new float[]{0.9f,0.9f,0.9f,0.9f,0.9f,0.9f,0.93f,0.96f,0.98f,1f,.9f};

    public SpeedTestStartButton(Context context) {
        this(context, null);
    }

    public SpeedTestStartButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedTestStartButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Every property gets the same 3000 ms duration and infinite repeat, so the five animators
     * stay in step within the set.
     */
    private ObjectAnimator getAnimator(Object target, String property, float[] values){
       ObjectAnimator animation = ObjectAnimator.ofFloat(target, property, values)
                .setDuration(TIME_DURATION);
       animation.setRepeatCount(ObjectAnimator.INFINITE);
       return animation;
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_speed_button, this);
        View bgGradientView =  view.findViewById(R.id.bgGrident);
        View centerView = view.findViewById(R.id.iconCenter);
        animatorSet = new AnimatorSet();
        ObjectAnimator bgScaleX = getAnimator(bgGradientView,"scaleX",bgScaleFraction);
        ObjectAnimator bgScaleY = getAnimator(bgGradientView,"scaleY",bgScaleFraction);
        ObjectAnimator bgAlpha = getAnimator(bgGradientView,"alpha",bgAlphaFraction);

        ObjectAnimator centerScaleX = getAnimator(centerView,"scaleX",iconScaleFraction);
        ObjectAnimator centerScaleY = getAnimator(centerView,"scaleY",iconScaleFraction);
        animatorSet.playTogether(bgScaleX,bgScaleY,bgAlpha,centerScaleX,centerScaleY);
        animatorSet.start();
    }
    public void startAnimation(){
        // init already starts the set, so this only has an effect after stopAnimation.
        if (null!=animatorSet && !animatorSet.isRunning()){
            animatorSet.start();
        }
    }
    public void stopAnimation(){
        if (null!=animatorSet && animatorSet.isRunning()){
            animatorSet.cancel();
            // cancel leaves the views at their current values; on API 26 and above, where
            // AnimatorSet.setCurrentPlayTime exists, seeking to 0 puts them back on the first
            // keyframes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                animatorSet.setCurrentPlayTime(0);
            }
        }

    }
}

/*
 * A SurfaceView that registers a surface callback when it is built and offers two paired
 * animations. startAnim shrinks the view to the ratio of two dimension resources while moving it
 * up and to the right. resetAnim plays the reverse, back to full size and zero offset. resetAnim
 * fires the registered ResetCallBack right away when the animator duration scale reads 0, or
 * otherwise through an update listener on the horizontal translation.
 */
package com.huawei.genexcloud.speedtest.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.speedtestsdk.util.LogUtil;

import java.lang.reflect.Method;

public class XingxingVideoView extends SurfaceView {
    MediaPlayer mediaPlayer = null;
    private static final String TAG = "XingxingVideoView";
    ResetCallBack mResetCallBack;

    public interface ResetCallBack {
        public void onResetCallBack();
    }

    public XingxingVideoView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView(context);
    }

    final MediaPlayer initMediaPlayer(Context context) {
        MediaPlayer mediaPlayer = null;
        try {
            // MediaPlayer.create also returns null when it cannot prepare the resource, so callers
            // must null-check the result either way.
            mediaPlayer = MediaPlayer.create(context, R.raw.test3);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaPlayer;
    }

    private void initView(Context context) {
        SurfaceHolder holder = this.getHolder();
        // With no holder, no surface callback is registered and the view never reacts to surface
        // events.
        if (holder == null) {
            return;
        }
        holder.addCallback(new e_2(this, context));
    }
    /**
    * 通过反射获取系统动画时长缩放比例，获取失败时返回 0
    * */
    private float resetAnimatorDurationScale() {
        try {
            Method getDuration = ValueAnimator.class.getDeclaredMethod("getDurationScale", new Class[0]);
            // A null receiver works because getDurationScale is static; a result that is not a
            // Float falls through to 0.
            Object object = getDuration.invoke(null);
            LogUtil.logE(TAG,"object:"+object);
            if (object instanceof Float) return (float) object;

        } catch(Exception e) {
            e.printStackTrace();
            return 0;
        }
        return 0;
    }

    //执行聚焦动画
    public void resetAnim() {

        AnimatorSet set = new AnimatorSet();
        // Scale is the ratio of the two dimensions: if they resolve to 296 and 590 units, scale is
        // about 0.50, so the view starts at about half size.
        float scale = getResources().getDimension(R.dimen.dp_296) / getResources().getDimension(R.dimen.dp_590);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", scale, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", scale, 1.0f);
        // The start offsets equal startAnim's end values, so this animation undoes startAnim
        // exactly.
        ObjectAnimator transY = ObjectAnimator.ofFloat(this, "translationY", -getResources().getDimension(R.dimen.dp_590), 0f);
        ObjectAnimator transX = ObjectAnimator.ofFloat(this, "translationX", getResources().getDimension(R.dimen.dp_200), 0);

        set.playTogether(scaleXAnim, scaleYAnim, transY, transX);
        set.setInterpolator(new DecelerateInterpolator());
        // The set's duration overrides each child's duration, so all four animators run for 1000
        // ms.
        set.setDuration(1000);
        set.start();
        // With a scale of 0, animators jump straight to their end values, so no update is waited
        // for.
        if (resetAnimatorDurationScale() == 0 ) {
            //动画关闭的情况下直接回调
            if (mResetCallBack != null) {
                mResetCallBack.onResetCallBack();
            }
        } else {
            //动画开启的情况下，通过动画更新监听回调
            transX.addUpdateListener(new f_2(this));
        }
    }
    /**
     * Only one callback is held: a later call replaces it, and null disables notification.
     */
    public void setResetCallBack(ResetCallBack _callBack) {
        mResetCallBack = _callBack;
    }
    //执行跳转动画
    public void startAnim() {
        float scale = getResources().getDimension(R.dimen.dp_296) / getResources().getDimension(R.dimen.dp_590);
        // The scale animators run on their own with the default interpolator, while the
        // translations share an accelerating set, all over 1000 ms.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, scale);
        scaleXAnim.setDuration(1000);
        scaleXAnim.start();
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, scale);
        scaleYAnim.setDuration(1000);
        scaleYAnim.start();
        ObjectAnimator transY = ObjectAnimator.ofFloat(this, "translationY", 0f,  -getResources().getDimension(R.dimen.dp_590));
        ObjectAnimator transX = ObjectAnimator.ofFloat(this, "translationX", 0f,  + getResources().getDimension(R.dimen.dp_200));
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(transY, transX);
        set.setDuration(1000);
        set.start();
    }


}

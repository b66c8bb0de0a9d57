/*
 * Fills a circular progress view at a steady pace over a set duration and tells a listener when
 * that duration is used up. start() runs a CountDownTimer that ticks every 50 ms for an
 * effectively endless span. Each tick that is not paused and happens while the view is attached
 * adds 50 ms to an elapsed count, shows elapsed/duration as the fraction and reports it as a whole
 * percent. pause and continueProgress only toggle a flag that the ticks check, while cancelProcess
 * also stops the timer.
 */
package com.huawei.genexcloud.speedtest.tools.wifisafety;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.genexcloud.speedtest.view.harmonyui.CircleProgressBasicView;

public class AutoIncreaceProgressView extends RelativeLayout {

    public static final int COUNT_DOWN_INTERVAL = 50;
    boolean isPaused = false;
    private CountDownTimer countDownTimer;
    private CircleProgressBasicView progressBasicView;
    private int progressDuration = 0;
    private static final int BARRIER_DURATION = 20000;
    private ProgressUpdateCallBack progressUpdateCallBack;

    /**
     * 2147483647 * 1000 ms, about 2.1e12 ms; the long literal keeps the product from overflowing
     * an int, so the timer does not finish in practice.
     */
    public static final long INFINATE_DURATION = Integer.MAX_VALUE * 1000L;

    private static final float MAX_PROGRESS_INT = 100f;
    private int currentProgressInt;

    public AutoIncreaceProgressView(Context context) {
        this(context, null);


    }

    public AutoIncreaceProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoIncreaceProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        progressBasicView = new CircleProgressBasicView(context);
        addView(progressBasicView);
    }

    public void cancelProcess() {
        isPaused = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Only clears the flag. After cancelProcess the timer is gone, so ticking resumes only through
     * start(), which resets progress to zero.
     */
    public void continueProgress() {
        isPaused = false;
    }

    /**
     * Fills the view, since 1f is the whole circle; the elapsed count and the timer are left as
     * they are.
     */
    public void finishProgress() {
        progressBasicView.setProgress(1f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so it no longer ticks for a view that has left the window.
        cancelProcess();
    }

    public void pause() {
        isPaused = true;
    }

    /**
     * The value is read on every tick, so a change mid-run rescales the current progress at once;
     * non-positive values are replaced only at start().
     */
    public void setDuration(int duration) {
        progressDuration = duration;
    }

    public void setProgressUpdateCallBack(ProgressUpdateCallBack progressUpdateCallBack) {
        this.progressUpdateCallBack = progressUpdateCallBack;
    }

    public void start() {
        // A duration of zero or less falls back to 20 s. Example: at 20000 ms, ten ticks give 500
        // / 20000 = 0.025, reported as 2 percent, and the barrier is hit after 400 ticks.
        progressDuration = progressDuration > 0 ? progressDuration : BARRIER_DURATION;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        isPaused = false;
        currentProgressInt = 0;

        countDownTimer = new CountDownTimer(INFINATE_DURATION, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isAttachedToWindow()) {
                    return;
                }
                if (!isPaused) {
                    currentProgressInt += COUNT_DOWN_INTERVAL;
                } else {
                    return;
                }

                float progressFl = ((float) currentProgressInt) * 1.0f / (float) progressDuration;
                progressBasicView.setProgress(progressFl);
                if (progressUpdateCallBack != null) {
                    progressUpdateCallBack.onProgress((int) (progressFl * MAX_PROGRESS_INT));
                }

                // The barrier fires once the count reaches or passes the duration, and only
                // with a callback set. It stops the timer before notifying.
                if (currentProgressInt >= progressDuration) {
                    if (progressUpdateCallBack != null) {
                        cancelProcess();
                        progressUpdateCallBack.onReachedBarrier();
                    }
                }

            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    public interface ProgressUpdateCallBack {
        void onReachedBarrier();

        void onProgress(int progress);

    }
}

/*
 * A countdown text widget: the layout inflated into it supplies a TextView that shows the
 * remaining time as mm:ss, or hh:mm:ss once it reaches an hour. The starting duration comes from
 * the targetDuration XML attribute or from setTargetDuration, which is ignored while the timer
 * runs. startCountDown builds an Android CountDownTimer from currDuration that ticks every 100 ms,
 * updating currDuration, the text and the callback on each tick. Detaching from the window stops a
 * running timer and marks it to restart on the next attach. Instance state is saved and restored
 * through CountdownState.
 */
package com.huawei.hms.network.speedtest.common.ui.widget.countdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.network.speedtest.common.ui.R;

import java.util.Locale;

/**
 * 倒计时视图
 *
 */
public class CommonCountdownView extends RelativeLayout {
    private static final long HOUR_MILLI = 3600000;
    private static final long MIN_MILLI = 60000;
    private static final long SEC_MILLI = 1000;

    /**
     * A new timer is created on each start; stop cancels whichever one is current.
     */
    private CountDownTimer countDownTimer;
    private CountDownCallBack countDownCallBack;

    private boolean isRunning;
    /**
     * Set only in onDetachedFromWindow when a countdown was running, and cleared by stop or by the
     * next attach.
     */
    private boolean isResumeOnAttach;
    /**
     * Milliseconds still to count: set to the target by setTargetDuration and lowered on each
     * tick, so a later start resumes from here rather than from the target.
     */
    private long currDuration;
    private long targetDuration;

    private TextView textView;

    public CommonCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeAllViews();
        View.inflate(context, R.layout.layout_celluer_countdown_text, this);
        init(attrs);
    }

    /**
     * 时间显示规范[00:00:00]
     *
     * @param duration 展示时间
     * @return 显示内容
     */
    private static String getShowingText(long duration) {
        // Splits milliseconds with truncating division, e.g. 3725000 gives 1 hour, 125000 left, 2
        // minutes, 5000 left, 5 seconds, shown as "01:02:05", while 59999 shows "00:59".
        int hours = (int) (duration / HOUR_MILLI);
        duration -= hours * HOUR_MILLI;
        int minute = (int) (duration / MIN_MILLI);
        duration -= minute * MIN_MILLI;
        int second = (int) (duration / SEC_MILLI);
        Locale locale = Locale.getDefault();
        String strHour = String.format(locale, "%02d", hours);
        String strMin = String.format(locale, "%02d", minute);
        String strSecond = String.format(locale, "%02d", second);

        // The hour field appears only when at least one whole hour remains.
        if (hours > 0) {
            return String.format(locale, "%s:%s:%s", strHour, strMin, strSecond);
        } else {
            return String.format(locale, "%s:%s", strMin, strSecond);
        }
    }

    private void init(AttributeSet attrs) {
        textView = findViewById(R.id.countDownText);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
            R.styleable.CommonCountdownView);
        // The attribute defaults to 0 when absent, so the text starts at "00:00".
        targetDuration = typedArray.getInt(R.styleable.CommonCountdownView_targetDuration, 0);
        typedArray.recycle();

        setTargetDuration(targetDuration);
    }

    private void updateText(long duration) {
        String text = getShowingText(duration);
        this.textView.setText(text);
    }

    public long getTargetDuration() {
        return this.targetDuration;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the CountdownState produced by onSaveInstanceState; any other
        // Parcelable makes the cast throw.
        CountdownState downState = (CountdownState) state;
        super.onRestoreInstanceState(downState.getSuperState());

        // setTargetDuration resets currDuration to the target, so the saved remaining time must be
        // written afterwards for a restarted timer to resume from where it was.
        setTargetDuration(downState.targetDuration);
        currDuration = downState.currentDuration;

        if (downState.isRunning) {
            this.startCountDown();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();

        CountdownState countdownState = new CountdownState(parcelable);
        countdownState.targetDuration = this.targetDuration;
        countdownState.currentDuration = this.currDuration;
        countdownState.isRunning = this.isRunning;

        return countdownState;
    }

    /**
     * 重置倒计时
     */
    public void reset() {
        // Stopping first is needed because setTargetDuration does nothing while running; this
        // brings currDuration back to the full target.
        this.stop();
        this.setTargetDuration(this.targetDuration);
        this.invalidate();
    }

    public void setCountDownCallBack(CountDownCallBack downCallBack) {
        this.countDownCallBack = downCallBack;
    }

    /**
     * 设置目标时间
     *
     * @param duration 目标时间
     */
    public void setTargetDuration(long duration) {
        if (this.isRunning) {
            return;
        }
        // The remaining time and the target both become the new duration, so a following start
        // counts the whole span.
        this.currDuration = duration;
        this.targetDuration = duration;
        this.updateText(duration);
    }

    /**
     * 开始计时
     */
    public void startCountDown() {
        // A second call while running would start a second timer, so it is ignored.
        if (this.isRunning) {
            return;
        }

        this.isRunning = true;
        countDownTimer = new CountDownTimer(currDuration, 100) {
            @Override
            public void onFinish() {
                // Clears isRunning before notifying, so the callback can call startCountDown or
                // setTargetDuration again.
                CommonCountdownView.this.stop();
                if (countDownCallBack != null) {
                    countDownCallBack.onFinish();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                currDuration = millisUntilFinished;
                updateText(millisUntilFinished);
                invalidate();
                if (countDownCallBack != null) {
                   countDownCallBack.onTick(millisUntilFinished);
                }
            }
        };

        countDownTimer.start();
    }

    /**
     * 停止计时
     */
    public void stop() {
        // Cleared even when nothing runs, so stopping a detached view cancels its pending restart.
        this.isResumeOnAttach = false;
        if (!this.isRunning) {
            return;
        }

        this.isRunning = false;
        countDownTimer.cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts from currDuration, the value left by the last tick before detach.
        if (this.isResumeOnAttach) {
            this.isResumeOnAttach = false;
            this.startCountDown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.isRunning) {
            // stop clears isResumeOnAttach, so the flag has to be set only after it.
            this.stop();
            this.isResumeOnAttach = true;
        }
        super.onDetachedFromWindow();
    }
}

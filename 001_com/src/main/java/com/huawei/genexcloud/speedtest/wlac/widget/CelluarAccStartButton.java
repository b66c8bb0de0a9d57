/*
 * A circular start button for cellular acceleration that steps through three states: a pulsing
 * start button, a spinning loader with a percentage label, and a countdown ring. A click in the
 * init state asks the OnEventCallBack whether to start and, if it agrees, switches to loading.
 * Loading advances on Handler ticks until finishLoading speeds it to 100%, which then starts the
 * countdown. The countdown's finish calls reset, which returns to init. Each switch cross-fades
 * one layout into the next, and the repeating animator sets are cancelled on detach and restarted
 * on attach.
 */
package com.huawei.genexcloud.speedtest.wlac.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.view.harmonyui.CircleProgressBasicView;
import com.huawei.hms.network.speedtest.common.ui.widget.countdown.CommonCountdownView;
import com.huawei.hms.network.speedtest.common.ui.widget.countdown.CountDownCallBack;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;

import java.util.Locale;

public class CelluarAccStartButton extends RelativeLayout {

    /**
     * currentState holds one of these three values; switchState still records and reports any
     * other int but changes no UI for it.
     */
    public static final int STATE_INIT = 0;

    public static final int STATE_LOADING = 1;

    public static final int STATE_COUNTING_DOWN = 2;

    public static final float ALPHA_0 = 0f;

    public static final float ALPHA_1 = 1f;

    /**
     * Loading progress is kept in thousandths, so the label shows loadingProgress * 100 / 1000,
     * e.g. 984 -> 98%.
     */
    public static final int MAX_PROGRESS = 1000;

    public static final int FULL_PERCENT = 100;

    /**
     * Progress gains NORMAL_STEP per tick before finishLoading and FAST_STEP after it; one tick
     * every 60 ms means 6 per tick is about 10% per second.
     */
    public static final int NORMAL_STEP = 6;

    public static final int FAST_STEP = 20;

    public static final int DELAY_MILLIS = 60;

    /**
     * The "what" code of every loading tick message; onDetachedFromWindow drops all of them.
     */
    private static final int PROGRESS = 11;
    /**
     * 动画时长 单位毫秒
     */
    private static final long TIME_DURATION = 3000;

    private Context context;

    private int currentState = STATE_INIT;

    private View bgCircle;

    private View layoutBtnStart;

    private View layoutLoading;

    private View layoutCountDown;

    private TextView tvLoadingProgress;

    private View viewCircle;

    /**
     * The eleven keyframes are spread evenly over the 3000 ms loop, one every 300 ms; together
     * with circleAlphaFraction the ring stays hidden at 0.7 scale, appears, grows to full size and
     * vanishes on the last frame.
     */
    private float[] circleScaleFraction =
            new float[] {0.7F, 0.7F, 0.7F, 0.7F, 0.75F, 0.8F, 0.85F, 0.9F, 0.95F, 1F, 1F};

    private float[] circleAlphaFraction =
            new float[] {0F, 0F, 0F, 1F, 1F, 1F, 1F, 1F, 1F, 1F, 0F};

    private AnimatorSet loadingAnimatorSet;
    private AnimatorSet startBtnAnimSet;


    /**
     * loadFinished makes sure that onLoadingFinish runs only once per loading run, even if more
     * ticks arrive after the final step.
     */
    private int loadingProgress = 0;

    private boolean loadFinished = false;
    private OnEventCallBack callBack;

    private HwAdvancedCardView cardStartBtn;
    private CommonCountdownView countDownView;
    private CircleProgressBasicView circleProgress;
    /**
     * Set when a countdown finishes, so that clicks within INTERVAL of that moment are ignored.
     */
    long lastFinishTime;

    public interface OnEventCallBack {
        boolean onStartClick();

        void onCountDownFinished();

        /**
         * 倒计时开始时的回调
         */
        void onStartCountDown();

        /**
         * 切换状态时候的回调
         *
         * @param newState 新的状态
         */
        void onStatusChanged(int newState);
    }

    /**
     * Every tick advances loading progress by one step. Ticks that arrive after detach or outside
     * the loading state are dropped without scheduling another tick, so the chain ends there.
     */
    @SuppressLint("HandlerLeak") Handler loadingUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isAttachedToWindow()) {
                return;
            }

            if (currentState != STATE_LOADING) {
                return;
            }

            // Without fastFinish, progress climbs 0, 6, …, 978, 984 and then stops, because 984 is
            // not below 980 and no further tick is posted; the label stays at 98% until
            // finishLoading posts a new tick.
            if (!fastFinish && loadingProgress < MAX_PROGRESS - FAST_STEP) {
                loadingProgress += NORMAL_STEP;
                updateText();
            } else if (fastFinish && loadingProgress + FAST_STEP < MAX_PROGRESS) {
                loadingProgress += FAST_STEP;
                updateText();
            } else if (fastFinish && !loadFinished) {
                onLoadingFinish();
                loadFinished = true;
            }
        }
    };

    /**
     * Posting the next tick here keeps the chain alive; a branch that does not call updateText
     * ends the chain.
     */
    private void updateText() {
        tvLoadingProgress.setText(
                String.format(Locale.ROOT, "%d%%", loadingProgress * FULL_PERCENT / MAX_PROGRESS));
        loadingUpdateHandler.sendEmptyMessageDelayed(PROGRESS, DELAY_MILLIS);
    }

    /**
     * 倒计时总时长
     */
    private static final long TARGET_DURATION = 30 * 60 * 1000;

    /**
     * Two seconds of click debounce after a countdown finishes.
     */
    private static final long INTERVAL = 2000;

    public CelluarAccStartButton(Context context) {
        this(context, null);
    }

    public CelluarAccStartButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CelluarAccStartButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 一定要释放消息队列
     */
    @Override
    protected void onDetachedFromWindow() {
        // Drops pending progress ticks, stops the countdown and cancels the repeating animator
        // sets so none of them touches the view after detach. Posting paths rely on their
        // isAttachedToWindow checks.
        super.onDetachedFromWindow();
        if (null != loadingUpdateHandler) {
            loadingUpdateHandler.removeCallbacksAndMessages(null);
        }
        if (null != countDownView) {
            countDownView.stop();
        }
        if (null != startBtnAnimSet) {
            startBtnAnimSet.cancel();
        }
        if (null != loadingAnimatorSet) {
            loadingAnimatorSet.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The repeating set for the current state is restarted because onDetachedFromWindow
        // cancelled it.
        if (currentState == STATE_INIT && null != startBtnAnimSet && !startBtnAnimSet.isRunning()) {
            startBtnAnimSet.start();
        } else if (currentState == STATE_LOADING && null != loadingAnimatorSet
                && !loadingAnimatorSet.isRunning()) {
            loadingAnimatorSet.start();
        }
    }

    /**
     * Starts the countdown view for timeMillis and routes its ticks to the progress ring and its
     * finish back to init.
     */
    private void countDown(long timeMillis) {
        countDownView.setTargetDuration(timeMillis);
        countDownView.startCountDown();
        countDownView.setCountDownCallBack(new CountDownCallBack() {
            @Override
            public void onFinish() {
                if (!isAttachedToWindow()) {
                    return;
                }
                if (callBack != null) {
                    // The finish time is recorded only when a callback is set, so the click
                    // debounce applies only in that case.
                    lastFinishTime = System.currentTimeMillis();
                    callBack.onCountDownFinished();
                }
                // reset switches the state to INIT, which fades the countdown layout back to the
                // start button.
                reset();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isAttachedToWindow()) {
                    return;
                }
                if (null != circleProgress) {
                    // The ring fraction is always measured against the 30-minute TARGET_DURATION:
                    // with 900000 ms remaining it is (1800000 - 900000) / 1800000 = 0.5.
                    circleProgress.setProgress(
                            (TARGET_DURATION - millisUntilFinished) * 1.0f / TARGET_DURATION);
                }
            }
        });
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_acc_start_button, this);
        bgCircle = view.findViewById(R.id.bgCircle);
        layoutBtnStart = view.findViewById(R.id.layoutBtnStart);
        layoutLoading = view.findViewById(R.id.layoutLoading);
        layoutCountDown = view.findViewById(R.id.layoutCountDown);
        tvLoadingProgress = view.findViewById(R.id.tvLoadingProgress);
        viewCircle = view.findViewById(R.id.viewCircle);
        cardStartBtn = view.findViewById(R.id.cardStartBtn);
        countDownView = findViewById(R.id.countDownView);
        circleProgress = findViewById(R.id.circleProgress);
        // A click moves to loading only in the init state, and only if the callback exists and
        // onStartClick returns true.
        cardStartBtn.setOnClickListener(view1 -> {
            if (System.currentTimeMillis() - lastFinishTime < INTERVAL) {
                return;
            }
            if (callBack != null && currentState == STATE_INIT && callBack.onStartClick()) {
                switchState(STATE_LOADING);
            }
        });
        loadingAnimatorSet = new AnimatorSet();
        // One full turn every 3000 ms, repeated forever; the linear interpolator keeps the spin
        // speed constant between loops.
        ObjectAnimator rotationAnim =
                getAnimator(viewCircle, "rotation", new float[] {0F, 360F});
        rotationAnim.setInterpolator(new LinearInterpolator());
        loadingAnimatorSet.playTogether(rotationAnim);

        getStartBtnAnimSet();

        // The pulse starts at construction, before the view is attached.
        startBtnAnimSet.start();
    }

    private void getStartBtnAnimSet() {
        startBtnAnimSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = getAnimator(bgCircle, "scaleX", circleScaleFraction);
        ObjectAnimator scaleYAnimator = getAnimator(bgCircle, "scaleY", circleScaleFraction);
        ObjectAnimator alphaAnimator = getAnimator(bgCircle, "alpha", circleAlphaFraction);
        startBtnAnimSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
    }

    /**
     * Every animator built here lasts 3000 ms and repeats forever, so it runs until it is
     * cancelled.
     */
    private ObjectAnimator getAnimator(Object target, String propertyName, float[] values) {
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(target, propertyName, values).setDuration(TIME_DURATION);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        return objectAnimator;
    }

    /**
     * 更新状态
     *
     * @param newState 新的状态
     */
    public void switchState(int newState) {
        int oldState = currentState;
        // Repeating the current state does nothing and sends no onStatusChanged.
        if (newState == currentState) {
            return;
        }
        // The state is set before the UI work starts, so ticks and clicks that arrive during a
        // fade already see the new state.
        currentState = newState;
        switch (newState) {
            case STATE_INIT:
                resetUi(oldState);
                break;
            case STATE_LOADING:
                // Moving to loading from any state other than init only records the state; no fade
                // or loader starts.
                if (oldState == STATE_INIT) {
                    startLoading();
                }
                break;
            case STATE_COUNTING_DOWN:
                switchCountingUi(oldState);
                break;
            default:
                break;
        }
        if (callBack != null) {
            callBack.onStatusChanged(currentState);
        }
    }

    private void resetUi(int oldState) {

        // Only loading and counting down have a layout to fade back from; from any other state
        // only the state value changes.
        if (oldState == STATE_LOADING) {
            // 加速中 -> 开始加速
            transform(layoutLoading, layoutBtnStart, new AnimatorListenerAdapter() {
                @SuppressLint("DefaultLocale") @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Progress and label are cleared only after the fade ends, so the loader shows
                    // its last percentage while it fades out.
                    loadingProgress = 0;
                    tvLoadingProgress.setText(String.format(Locale.ROOT, "%d%%",
                            loadingProgress * FULL_PERCENT / MAX_PROGRESS));
                    stopLoadingAnimation();
                    startBtnAnimation();
                }
            });
        } else if (oldState == STATE_COUNTING_DOWN) {
            // 倒计时中 -> 开始加速
            transform(layoutCountDown, layoutBtnStart, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    countDownView.reset();
                    circleProgress.setProgress(0);
                    startBtnAnimation();
                }
            });
        }
    }

    private void switchCountingUi(int oldState) {
        // From init the layouts are swapped at once, without a fade, and no countdown is started
        // here.
        if (oldState == STATE_INIT) {
            layoutCountDown.setVisibility(VISIBLE);
            layoutLoading.setVisibility(GONE);
            layoutBtnStart.setVisibility(GONE);
            stopBtnAnimation();
        } else if (oldState == STATE_LOADING) {
            // 加速中 ->  倒计时
            startCountDown();
        }
    }

    private void startLoading() {
        // The spinner and the ticks begin as the fade begins; the pulse is stopped only when the
        // start layout is fully faded out.
        transform(layoutBtnStart, layoutLoading, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                stopBtnAnimation();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                startLoadingAnimation();
            }
        });
    }

    private void onLoadingFinish() {
        if (currentState != STATE_LOADING) {
            return;
        }
        startCountDown();
    }

    /**
     * The state is set directly, not through switchState, so onStartCountDown fires but
     * onStatusChanged does not.
     */
    private void startCountDown() {
        currentState = STATE_COUNTING_DOWN;
        callBack.onStartCountDown();
        transform(layoutLoading, layoutCountDown, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if(!isAttachedToWindow()){
                    return;
                }
                if (CelluarAccStartButton.this.loadingAnimatorSet != null) {
                    stopLoadingAnimation();
                }
                // A target duration of 0 means finishLoading gave none, so the default of 30
                // minutes is used.
                countDown(countDownView.getTargetDuration() == 0 ? TARGET_DURATION
                        : countDownView.getTargetDuration());
            }
        });
    }

    /**
     * 直接取消动画
     */
    public void cancelAnim() {
        layoutLoading.clearAnimation();
        layoutCountDown.clearAnimation();
        layoutBtnStart.clearAnimation();
    }

    /**
     * Cross-fades two layouts over 800 ms; the optional listener sees the set's start and end.
     */
    private void transform(View before, View after, AnimatorListenerAdapter listener) {
        final AnimatorSet set = new AnimatorSet();
        ObjectAnimator beforeAlpha;
        beforeAlpha = ObjectAnimator.ofFloat(before, "alpha", ALPHA_1, ALPHA_0)
                .setDuration(800);
        beforeAlpha.addListener(new VisibilityAnimListener(before, true));
        ObjectAnimator afterAlpha =
                ObjectAnimator.ofFloat(after, "alpha", ALPHA_0, ALPHA_1)
                        .setDuration(800);
        afterAlpha.addListener(new VisibilityAnimListener(after, false));

        set.playTogether(beforeAlpha, afterAlpha);
        if (null != listener) {
            set.addListener(listener);
        }
        set.start();
    }

    public void startBtnAnimation() {
        layoutBtnStart.setVisibility(View.VISIBLE);
        if (startBtnAnimSet != null && !startBtnAnimSet.isRunning()) {
            startBtnAnimSet.start();
        }
    }

    public void stopBtnAnimation() {
        if (startBtnAnimSet != null && startBtnAnimSet.isRunning()) {
            startBtnAnimSet.cancel();
            // setCurrentPlayTime on an AnimatorSet needs API 26, so on older devices the cancelled
            // set keeps its last frame.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startBtnAnimSet.setCurrentPlayTime(0);
            }
        }
    }

    public void startLoadingAnimation() {
        if (loadingAnimatorSet != null && !loadingAnimatorSet.isRunning()) {
            loadingAnimatorSet.start();
            // Progress and loadFinished are cleared, and the first tick posted, only when the
            // spinner was not already running.
            loadingProgress = 0;
            loadFinished = false;
            loadingUpdateHandler.sendEmptyMessageDelayed(PROGRESS, DELAY_MILLIS);
        }
    }

    public void stopLoadingAnimation() {
        if (loadingAnimatorSet != null && loadingAnimatorSet.isRunning()) {
            loadingAnimatorSet.cancel();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                loadingAnimatorSet.setCurrentPlayTime(0);
            }
        }
    }

    boolean fastFinish = false;

    /**
     * Marks loading as complete. The next ticks use FAST_STEP and, on reaching 100%, start a
     * countdown of useTime.
     */
    public void finishLoading(long useTime) {

        if (!isAttachedToWindow()) {
            return;
        }
        // The duration is stored in the countdown view and read back by startCountDown when the
        // fade ends.
        countDownView.setTargetDuration(useTime);
        fastFinish = true;
        loadingUpdateHandler.sendEmptyMessageDelayed(PROGRESS, DELAY_MILLIS);
    }

    public void cancelCountDown() {
        if (countDownView != null) {
            countDownView.stop();
        }
    }

    public void reset() {
        // Fast mode and progress are cleared before the state switch, so the next loading run
        // starts from 0 at normal speed.
        fastFinish = false;
        loadingProgress = 0;
        this.clearAnimation();
        switchState(STATE_INIT);
    }

    public void setCallBack(OnEventCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The state changes first; the countdown view is then cleared and restarted with the given
     * duration.
     */
    public void setUpCountDown(long targetDuration) {
        switchState(STATE_COUNTING_DOWN);
        countDownView.reset();
        countDown(targetDuration);
    }

    public boolean isCountingDown() {
        return currentState == STATE_COUNTING_DOWN;
    }

    /**
     * While a fade runs, the target view is visible and not clickable. At the end it is hidden or
     * shown according to hideOnEnd.
     */
    private static class VisibilityAnimListener extends AnimatorListenerAdapter {
        private View targetView;
        private boolean hideOnEnd;

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            targetView.setVisibility(hideOnEnd ? View.GONE : View.VISIBLE);
            // Clicks are allowed again even on the view that has just been hidden.
            targetView.setClickable(true);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            targetView.setVisibility(View.VISIBLE);
            targetView.setClickable(false);
        }

        private VisibilityAnimListener(View targetView, boolean hideOnEnd) {
            this.targetView = targetView;
            this.hideOnEnd = hideOnEnd;
        }
    }
}

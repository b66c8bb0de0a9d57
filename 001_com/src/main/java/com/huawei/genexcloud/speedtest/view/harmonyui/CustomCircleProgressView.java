/*
 * Draws the same gradient ring with a percent label and animates its own progress. A Timer started
 * in the constructor fires every 50 ms and posts a message to a Handler, which advances progress
 * toward destProgress by a computed step, reports to the callback and redraws. Progress runs
 * through five segments that end at 20, 40, 60, 80 and 100% of 50000 units, each with a time
 * budget. setCurrentTaskIndex picks the segment whose end becomes the target. finishProgress
 * switches to large steps toward 100%. Reaching 50000 stops the timer and reports completion, and
 * detaching from the window tears down both handler and timer.
 */
package com.huawei.genexcloud.speedtest.view.harmonyui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Customize the view of dynamic speed monitoring
 *
 */
public class CustomCircleProgressView extends View {
    private static final String TEXT_PERCENT_SIGN = "%";
    private static final int MAX_PROGRESS = 50000;
    private static final float START_ANGLE = -90f;
    private static final int INT_TOTAL_ANGLE = 360;
    private static final float FLOAT_PERCENT_70 = 0.7f;
    private static final float FLOAT_PERCENT_28 = 0.28f;
    private static final float FLOAT_PERCENT_40 = 0.4f;
    private static final int BASE_WIDTH = 228;
    private static final float BASE_STROKE_WIDTH = 16f;
    private static final int BASE_SHADOW_RADIUS = 2;
    private static final float BASE_PROGRESS_TXT_SIZE = 60f;
    private static final float BASE_PROGRESS_SIG_TXT_SIZE = 16f;
    private static final float BASE_PROGRESS_TXT_SIGN_GAP = 3f;
    private static final float HALF = 0.5f;
    /**
     * Time budget in ms for each segment, 33000 ms in total, used to pace the step size.
     */
    private static final int TIME_SEGMENT_0 = 3000;
    private static final int TIME_SEGMENT_1 = 3000;
    private static final int TIME_SEGMENT_2 = 3000;
    private static final int TIME_SEGMENT_3 = 10000;
    private static final int TIME_SEGMENT_4 = 14000;
    private static final float PERCENT_SEGMENT_0 = 0.2f;
    private static final float PERCENT_SEGMENT_1 = 0.4f;
    private static final float PERCENT_SEGMENT_2 = 0.6f;
    private static final float PERCENT_SEGMENT_3 = 0.8f;
    private static final float PERCENT_SEGMENT_4 = 1.0f;
    private static final int SEGMENT_COUNT = 5;
    private static final int UNIFORM_SPEED = 1;
    /**
     * -1 means no segment has been reported as finished yet.
     */
    private static final int DEFAULT_SEGMENT_INDEX = -1;
    private static final int STEP_ZERO = 0;
    /**
     * Catch-up step for segments 1 to 3 when progress trails the previous segment's end. 800 is
     * used for fast finish and for other indexes in that case.
     */
    private static final int DEFAUT_STEP = 250;
    private static final int FAST_MODE_STEP = 800;
    private static final int INDEX_FIRST_SEGMENT = 0;
    private static final int INDEX_1 = 1;
    private static final int INDEX_2 = 2;
    private static final int INDEX_3 = 3;
    /**
     * Timer period in ms, also treated as the frame time when a step is derived from a time
     * budget.
     */
    private static final int TIME_PER_FRAME = 50;
    private static final int INT_2 = 2;
    private static final double STEP_PROGRESS_RATE = 500.0d;

    private Timer timer = new Timer();
    private ProgressUpdateTask updateProgressViewTask = new ProgressUpdateTask();
    /**
     * Index of the segment whose end is the current target. It is 0 until setCurrentTaskIndex is
     * called.
     */
    private int currentTaskIndex;
    private Paint mBackgroundPaint;
    private Paint mProgressPaint;
    private Paint mProgressTextPaint;
    // Time limit for each phase
    private int[] periodTimeLimits = new int[] {
        TIME_SEGMENT_0, TIME_SEGMENT_1, TIME_SEGMENT_2, TIME_SEGMENT_3, TIME_SEGMENT_4
    };
    // End percentage of each phase
    private float[] periodEndPercent = new float[] {
        PERCENT_SEGMENT_0, PERCENT_SEGMENT_1, PERCENT_SEGMENT_2,
        PERCENT_SEGMENT_3, PERCENT_SEGMENT_4
    };
    private float scale;
    private float strokeWidth;
    private float shadowRadius;
    private int progress;
    /**
     * Target in units. It starts at 0, so each tick snaps progress back to 0 until
     * setCurrentTaskIndex sets a real target.
     */
    private int destProgress;
    /**
     * Highest segment index reported through onSegmentFinish. It only grows, so no segment is
     * reported twice.
     */
    private int lastFinishedSegmentIndex = DEFAULT_SEGMENT_INDEX;

    private float progressTxtSize = BASE_PROGRESS_TXT_SIZE;
    private float progressSigTxtSize = BASE_PROGRESS_SIG_TXT_SIZE;
    private float mTextSignGap = BASE_PROGRESS_TXT_SIGN_GAP;
    /**
     * Set by finishProgress; once set, every step is 800 units.
     */
    private boolean isFastFinish;
    private OnProgressCallBack mOnProgressCallBack;

    private int mBaseLineColor;
    private int mGradientStartColor;
    private int mGradientEndColor;
    private int mProgressShadowLayer;
    private float baseLineCenterDistance;
    private float signCenterDistance;

    public CustomCircleProgressView(Context context) {
        this(context, null);
    }

    public CustomCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomCircleProgressView);
        mBaseLineColor = typedArray.getColor(R.styleable.CustomCircleProgressView_ccpBaseLineColor, Color.parseColor("#202224"));
        mGradientStartColor = typedArray.getColor(R.styleable.CustomCircleProgressView_ccpGradientStartColor, Color.parseColor("#B581FA"));
        mGradientEndColor = typedArray.getColor(R.styleable.CustomCircleProgressView_ccpGradientEndColor, Color.parseColor("#5C79F9"));
        mProgressShadowLayer = typedArray.getColor(R.styleable.CustomCircleProgressView_ccpShadowLayerColor, Color.RED);
        typedArray.recycle();
        // Field initializers, including handler and timer, have run by this point, so the first
        // tick, which fires with no delay, finds a handler.
        start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Progress advances but never passes the target: at 9900 with step 167 and target
            // 10000 it lands on 10000.
            int step = caculateStep();
            if (progress + step < destProgress) {
                progress += step;
            } else {
                progress = destProgress;
            }
            // Progress reports, segment checks and finish detection all need a callback. Without
            // one the timer keeps ticking even at 50000.
            if (mOnProgressCallBack != null) {
                mOnProgressCallBack.onProgress((int) Math.ceil(progress / STEP_PROGRESS_RATE));
                checkSegmentFinish(step);
                // At full progress the timer is cancelled and queued ticks are removed so no more
                // updates follow.
                if (progress >= MAX_PROGRESS) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    handler.removeCallbacksAndMessages(null);
                    mOnProgressCallBack.onFinish();
                }
            }
            // invalidate is called directly because this code runs on the handler's looper thread.
            invalidate();
        }
    };

    /**
     * A segment is reported when this tick crossed its end, meaning the value minus the step was
     * below the end and the current value is at or above it. For example, with end 10000, step 167
     * and progress 10000, 9833 is below the end, so segment 0 is reported.
     */
    private void checkSegmentFinish(int step) {
        for (int index = 0; index < SEGMENT_COUNT; index++) {
            double end = getPeriodEndProgress(index);
            if (progress >= end && (progress - step) < end && lastFinishedSegmentIndex < index) {
                if (mOnProgressCallBack != null) {
                    mOnProgressCallBack.onSegmentFinish(index);
                }
                lastFinishedSegmentIndex = index;
            }
        }
    }

    /**
     * Steps are chosen in this order: fast finish, then segment 0 paced by its budget, then a
     * catch-up step when behind the previous segment's end, then zero at the target. Otherwise the
     * step is paced by the budget of the first segment whose end lies above progress.
     */
    private int caculateStep() {
        if (isFastFinish) {
            return FAST_MODE_STEP;
        }
        if (currentTaskIndex == INDEX_FIRST_SEGMENT) {
            return caculateStepByTimeLimite(INDEX_FIRST_SEGMENT);
        } else {
            // With index 2 and progress below the first end of 20000, the step is 250 until
            // progress catches up.
            if (progress < getPeriodEndProgress(currentTaskIndex - 1)) {
                if (currentTaskIndex == INDEX_1
                    || currentTaskIndex == INDEX_2
                    || currentTaskIndex == INDEX_3) {
                    return DEFAUT_STEP;
                } else {
                    return FAST_MODE_STEP;
                }
            } else if (progress >= destProgress) {
                // At or past the target the step is zero, so the handler holds progress steady.
                return STEP_ZERO;
            } else {
                for (int index = 0; index < SEGMENT_COUNT; index++) {
                    if (progress < getPeriodEndProgress(index)) {
                        return caculateStepByTimeLimite(index);
                    }
                }
            }
        }
        return STEP_ZERO;
    }

    /**
     * The segment's span in units times 50 ms, divided by its budget and rounded up, lets the
     * segment take about its budget. Segment 0 gives 10000 * 50 / 3000 = 166.7, so 167 per tick,
     * which is about 60 ticks or 3 s.
     */
    private int caculateStepByTimeLimite(int index) {
        double step;
        if (index == INDEX_FIRST_SEGMENT) {
            step = Math.ceil(
                getPeriodEndProgress(INDEX_FIRST_SEGMENT) * TIME_PER_FRAME / (periodTimeLimits[0]));
        } else {
            // Later segments take their span from the difference of end fractions. Segment 4 spans
            // about 10000 units over 14000 ms, which is about 36 per tick.
            step = Math.ceil(
                (Math.ceil((periodEndPercent[index] - periodEndPercent[index - 1]) * MAX_PROGRESS)
                    * TIME_PER_FRAME)
                    / (periodTimeLimits[index]));
        }
        return (int) step;
    }

    /**
     * A segment's end in units is its fraction times 50000, rounded up; index 0 gives 10000 and
     * index 4 gives 50000.
     */
    private double getPeriodEndProgress(int index) {
        double step = Math.ceil(this.periodEndPercent[index] * MAX_PROGRESS);
        return step;
    }

    /**
     * Targets the last segment (index 4, 50000) with 800-unit steps. From 0 that takes 63 ticks,
     * about 3.2 s.
     */
    public void finishProgress() {
        isFastFinish = true;
        setCurrentTaskIndex(periodEndPercent.length - UNIFORM_SPEED);
    }

    class ProgressUpdateTask extends TimerTask {
        @Override
        public void run() {
            // The field is copied to a local because this runs on the Timer thread, while
            // onDetachedFromWindow may null it on the UI thread between the check and the send.
            Handler currentHandler = handler;
            if (currentHandler != null) {
                // handleMessage ignores the message code; every message is one tick.
                currentHandler.sendEmptyMessage(UNIFORM_SPEED);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Queued ticks are dropped and the field is nulled so a Timer run still in progress
            // finds no handler and sends nothing.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    private void start() {
        // The first run has no delay, then one runs every 50 ms on the Timer's own background
        // thread.
        timer.schedule(updateProgressViewTask, 0, TIME_PER_FRAME);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The label is progress / 500 rounded up, so 10000 shows 20.
        int curTxt = (int) Math.ceil(progress / STEP_PROGRESS_RATE);
        drawProgress(canvas, progress * 1f / MAX_PROGRESS);
        drawText(canvas, curTxt);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Paints are rebuilt from the measured width on each layout; they are null before the
        // first one.
        init();
    }

    private void init() {
        shadowRadius = (DisplayUtil.px2dip(getContext(), getMeasuredWidth()) * 1.0f * INT_2) / BASE_WIDTH;
        scale =
            (DisplayUtil.px2dip(getContext(), getMeasuredWidth() - INT_2 * shadowRadius) * 1.0f) / BASE_WIDTH;
        strokeWidth = DisplayUtil.dip2px(getContext(), BASE_STROKE_WIDTH) * scale;
        shadowRadius = DisplayUtil.dip2px(getContext(), BASE_SHADOW_RADIUS) * scale;
        progressTxtSize = DisplayUtil.dip2px(getContext(), BASE_PROGRESS_TXT_SIZE) * scale;
        progressSigTxtSize = DisplayUtil.dip2px(getContext(), BASE_PROGRESS_SIG_TXT_SIZE) * scale;
        mTextSignGap = DisplayUtil.dip2px(getContext(), BASE_PROGRESS_TXT_SIGN_GAP) * scale;
        baseLineCenterDistance = progressTxtSize * FLOAT_PERCENT_40;
        signCenterDistance = progressTxtSize * FLOAT_PERCENT_28;

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setStrokeWidth(strokeWidth);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setColor(mBaseLineColor);
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint = new Paint();
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setShadowLayer(shadowRadius, 0, 0, mProgressShadowLayer);
        mProgressTextPaint = new Paint();
        mProgressTextPaint.setStrokeWidth(1);
        mProgressTextPaint.setStyle(Paint.Style.FILL);
        mProgressTextPaint.setAntiAlias(true);
        mProgressTextPaint.setColor(Color.WHITE);

        // The sweep returns to the start color at the full turn so the 3 o'clock seam matches.
        SweepGradient mSweepGradient = new SweepGradient(getWidth() * HALF, getHeight() * HALF,
            new int[] {
                mGradientStartColor, mGradientEndColor, mGradientStartColor
            },
            new float[] {
                0f, FLOAT_PERCENT_70, 1f
            });
        mProgressPaint.setShader(mSweepGradient);
    }

    private void drawProgress(Canvas canvas, float percent) {
        float radius = getWidth() * HALF;
        // Insetting by half the stroke plus the shadow radius keeps the stroke and its shadow
        // inside the view.
        canvas.drawCircle(radius, radius, (int) (radius - strokeWidth * HALF - shadowRadius),
            mBackgroundPaint);
        canvas.drawArc(strokeWidth * HALF + shadowRadius, strokeWidth * HALF + shadowRadius,
            getWidth() - strokeWidth * HALF - shadowRadius,
            getHeight() - strokeWidth * HALF - shadowRadius, START_ANGLE, percent * INT_TOTAL_ANGLE,
            false, mProgressPaint);
    }

    private void drawText(Canvas canvas, int progressStr) {
        String txt = String.valueOf(progressStr);
        mProgressTextPaint.setTextSize(progressTxtSize);
        mProgressTextPaint.setColor(Color.WHITE);
        float textW = mProgressTextPaint.measureText(txt);

        canvas.drawText(txt, getWidth() * HALF - textW * HALF,
            getHeight() * HALF + baseLineCenterDistance, mProgressTextPaint);
        mProgressTextPaint.setTextSize(progressSigTxtSize);
        mProgressTextPaint.setColor(Color.GRAY);
        canvas.drawText(TEXT_PERCENT_SIGN, getWidth() * HALF + textW * HALF + mTextSignGap,
            getHeight() * HALF + signCenterDistance, mProgressTextPaint);
    }

    /**
     * The index must be 0 to 4 because it indexes periodEndPercent. The target becomes that
     * segment's end, so 1 sets 20000, and later ticks move progress toward it. Every call is
     * logged at error level.
     */
    public void setCurrentTaskIndex(int currentTaskIndex) {
        Log.e("setCurrentTaskIndex", "" + currentTaskIndex);
        this.currentTaskIndex = currentTaskIndex;
        destProgress = (int) getPeriodEndProgress(currentTaskIndex);
        postInvalidate();
    }

    public void setOnProgressCallBack(OnProgressCallBack callBack) {
        mOnProgressCallBack = callBack;
    }

    /**
     * onProgress receives the 0 to 100 label value on each tick. onSegmentFinish receives the
     * crossed segment's index. onFinish comes when progress reaches 50000. All three are called on
     * the handler's thread.
     */
    public interface OnProgressCallBack {
        void onProgress(int progress);

        void onFinish();

        void onSegmentFinish(int segmentIndex);
    }
}

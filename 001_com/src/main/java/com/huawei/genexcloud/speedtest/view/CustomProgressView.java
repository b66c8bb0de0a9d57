/*
 * Draws a vector path as a rounded track and fills it from its start with a gradient as progress
 * moves through five timed periods. A Timer fires every 50 ms on its own thread and posts a
 * message to the view's Handler. The handler picks a step, moves progress toward the target set by
 * setCurrentTaskIndex, reports percent and finished segments to the callback, and invalidates.
 * Progress is counted at 500 units per percent, 50000 in all, and never passes the current target,
 * so callers must advance the task index for the bar to move. finishProgress switches to a fixed
 * fast step toward 100%.
 */
package com.huawei.genexcloud.speedtest.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.PathParser;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CustomProgressView extends View {

    /**
     * Design height for a screen taken as 360 units wide; onMeasure multiplies it by scale, and
     * half of it is the gradient's y.
     */
    private static final float BASE_HEIGHT = 85;

    private static final float BASE_STROKE_WIDTH = 6f;

    private static final int BASE_SHADOW_RADIUS = 3;

    private static final int BASE_WIDTH = 360;

    private static final int UNIFORM_SPEED = 1;

    private static final int DEFAUT_STEP = 250;

    /**
     * 250 * 3.2 = 800 units, or 1.6%, per tick.
     */
    private static final int FAST_MODE_STEP = (int) (DEFAUT_STEP * 3.2);

    private static final double STEP_PROGRESS_RATE = 500;

    /**
     * 100 * 500 = 50000 units for the full bar.
     */
    private static final int MAX_PROGRESS = (int) (100 * STEP_PROGRESS_RATE);

    private static final int STEP_ZERO = 0;

    /**
     * Timer period in ms, which is also the time one step covers in caculateStepByTimeLimite.
     */
    private static final int TIME_PER_FRAME = 50;

    private static final int INDEX_FIRST_SEGMENT = 0;

    public final static int SEGMENT_COUNT = 5;

    private Paint mProgressPaint;

    private Paint mBackgroundPaint;

    int mBaseLineColor;

    int mGradientStartColor;

    int mGradientEndColor;

    private ProgressCallback mOnProgressCallBack;

    private String pathData;

    private Path path;

    private Path segmentPath = new Path();

    private Timer timer = new Timer();

    private PathMeasure pathMeasure;

    private float totalPathLength;

    int progress;

    private ProgressUpdateTask updateProgressViewTask = new ProgressUpdateTask();

    private float scale;

    /**
     * Time in ms each of the five periods should take at its normal pace, indexed like
     * periodEndPercent.
     */
    int[] periodTimeLimits = new int[] {3000, 3000, 3000, 10000, 14000};

    /**
     * Cumulative fraction of the bar at which each period ends: 10000, 20000 and so on up to 50000
     * units.
     */
    float[] periodEndPercent = new float[] {0.2f, 0.4f, 0.6f, 0.8f, 1.0f};

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the view, and every progress change and callback happens there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Progress is clamped to destProgress: at 9900 with a step of 167 and a target of
            // 10000 it lands on 10000, not 10067.
            int step = caculateStep();
            if (progress + step < destProgress) {
                progress += step;
            } else {
                progress = destProgress;
            }
            if (mOnProgressCallBack != null) {
                // Whole percent rounded up, so any unit past a boundary counts: 10001 units
                // reports 21.
                mOnProgressCallBack.onProgress((int) Math.ceil(progress / STEP_PROGRESS_RATE));
                checkSegmentFinish();
                // Finish handling sits inside the callback check, so without a callback the timer
                // keeps ticking after 100%.
                if (progress >= MAX_PROGRESS) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    // Drops ticks that are already queued once the bar is full.
                    handler.removeCallbacksAndMessages(null);
                    mOnProgressCallBack.onFinish();
                }
            }
            invalidate();
        }
    };

    /**
     * Target in units for the current task; it starts at 0, so the bar stays empty until
     * setCurrentTaskIndex is called.
     */
    int destProgress;

    /**
     * Highest task index set so far; it never decreases.
     */
    private int currentTaskIndex;

    /**
     * Next segment to report through onSegmentFinish, running from 0 up to SEGMENT_COUNT.
     */
    private int currentSegmentIndex = 0;

    /**
     * Set by finishProgress; from then on every step is FAST_MODE_STEP.
     */
    boolean fastFinish;

    public CustomProgressView(Context context) {
        this(context, null);
    }

    public CustomProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both gradient colours default to black.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomProgressView);
        pathData = typedArray.getString(R.styleable.CustomProgressView_cpvPathData);
        // Track colour comes from the current skin, not from the XML attributes.
        mBaseLineColor = ResUtil.getSkinColor(context, R.color.progress_line_color);
        mGradientStartColor = typedArray.getColor(R.styleable.CustomProgressView_cpvGradientStartColor, Color.BLACK);
        mGradientEndColor = typedArray.getColor(R.styleable.CustomProgressView_cpvGradientEndColor, Color.BLACK);
        typedArray.recycle();
        init();
    }

    /**
     * Picks the step in units for one tick. At task index 2 with progress 15000, below period 1's
     * end of 20000, it returns the 250 catch-up step; at 22000 it falls through to period 2's
     * time-limited step of about 167.
     */
    private int caculateStep() {
        if (fastFinish) {
            return FAST_MODE_STEP;
        }
        if (currentTaskIndex == 0) {
            return caculateStepByTimeLimite(0);
        }
        // still behind the end of the previous period: catch up quickly
        if (progress < getPeriodEndProgress(currentTaskIndex - 1)) {
            if (currentTaskIndex == 1 || currentTaskIndex == 2 || currentTaskIndex == 3) {
                return DEFAUT_STEP;
            }
            // Task index 4 or later while still behind catches up at 800 per tick.
            return FAST_MODE_STEP;
        }
        if (progress >= destProgress) {
            return STEP_ZERO;
        }
        // The pace comes from the period that progress lies in, not from the task index.
        for (int index = 0; index < SEGMENT_COUNT; index++) {
            if (progress < getPeriodEndProgress(index)) {
                return caculateStepByTimeLimite(index);

            }
        }

        return STEP_ZERO;
    }

    /**
     * Spreads one period's share of units over its time limit as share * 50 / limit, rounded up:
     * 10000 * 50 / 3000 gives 167 per tick for 3000 ms periods, and 10000 * 50 / 14000 gives 36
     * for the last one.
     */
    private int caculateStepByTimeLimite(int periodTime) {
        double result;
        if (periodTime == 0) {
            result = Math.ceil(getPeriodEndProgress(0) * TIME_PER_FRAME / periodTimeLimits[0]);
        } else {
            result = Math.ceil(Math.ceil((periodEndPercent[periodTime] - periodEndPercent[periodTime - 1]) * MAX_PROGRESS)
                    * TIME_PER_FRAME / periodTimeLimits[periodTime]);
        }
        return (int) result;
    }

    /**
     * A segment counts as finished only once progress is strictly past its end, or the last one
     * once progress reaches 100 %, and at most one segment is reported per tick.
     */
    private void checkSegmentFinish() {
        // Indices are clamped, so this read stays valid even when currentSegmentIndex has reached
        // 5.
        double percent = getPeriodEndProgress(currentSegmentIndex);
        // With task 0's target of 10000, progress stops at 10000, so segment 0 is reported only
        // after a later task raises the target past it.
        if (currentSegmentIndex >= SEGMENT_COUNT || (progress <= percent && progress < MAX_PROGRESS)) {
            return;
        }
        mOnProgressCallBack.onSegmentFinish(currentSegmentIndex);
        ++currentSegmentIndex;
    }

    /**
     * Clamps index to 0..4 and turns that period's end fraction into units, e.g. 0.4 gives 20000.
     */
    private double getPeriodEndProgress(int index) {
        index = Math.min(periodEndPercent.length - 1, Math.max(index, 0));
        return Math.ceil(periodEndPercent[index] * MAX_PROGRESS);
    }

    private void init() {
        // Maps the 360-wide design coordinates to the screen's pixel width; a 1080 px screen gives
        // a scale of 3.
        scale = getContext().getResources().getDisplayMetrics().widthPixels * 1.0f / BASE_WIDTH;
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setStrokeWidth(BASE_STROKE_WIDTH * scale);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setColor(mBaseLineColor);
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint = new Paint();
        mProgressPaint.setStrokeWidth(BASE_STROKE_WIDTH * scale);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        // The gradient runs across the scaled design width at the unscaled mid-height and is
        // clamped past its ends.
        Shader shader = new LinearGradient(0, BASE_HEIGHT / 2, BASE_WIDTH * scale, BASE_HEIGHT / 2, mGradientStartColor, mGradientEndColor,
                Shader.TileMode.CLAMP);
        mProgressPaint.setShader(shader);
        initPath();
    }

    private void initPath() {
        // Path data is in design coordinates and is scaled to pixels before measuring, so
        // totalPathLength is in pixels.
        path = PathParser.createPathFromPathData(pathData);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        path.transform(matrix);
        pathMeasure = new PathMeasure(path, false);
        totalPathLength = pathMeasure.getLength();
        // Schedules the timer during construction; start must not run again, because a TimerTask
        // can be scheduled only once.
        start();
    }


    /**
     * Moves the target to 100% and switches to the 800-unit step; from 0 the bar fills in 63
     * ticks, about 3.15 s.
     */
    public void finishProgress() {
        fastFinish = true;
        setCurrentTaskIndex(periodEndPercent.length - 1);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A cancelled Timer cannot be scheduled again, so the view does not resume ticking after
        // it is detached.
        if (timer != null) {
            timer.cancel();
        }
        // Locks the same monitor that ProgressUpdateTask uses, so no tick is posted after the
        // handler is cleared.
        synchronized (this) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, mBackgroundPaint);
        // The drawn length is the same fraction of the path as progress is of 50000; 25000 units
        // draws half.
        pathMeasure.getSegment(0, (totalPathLength * progress) / MAX_PROGRESS, segmentPath, true);
        canvas.drawPath(segmentPath, mProgressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Without an exact height, the view uses 85 design units times scale; the width is taken
        // from the spec as given.
        if (heightModel == MeasureSpec.AT_MOST || heightModel == MeasureSpec.UNSPECIFIED) {
            height = (int) (BASE_HEIGHT * scale);
            heightModel = MeasureSpec.EXACTLY;
        }
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, widthModel),
                MeasureSpec.makeMeasureSpec(height, heightModel));
    }

    public void setCurrentTaskIndex(int currentTaskIndex) {
        // Lower indices are ignored, so the target never moves back.
        if (currentTaskIndex < this.currentTaskIndex) {
            return;
        }
        this.currentTaskIndex = currentTaskIndex;
        // Indices past 4 clamp to 50000.
        destProgress = (int) getPeriodEndProgress(currentTaskIndex);
        postInvalidate();
    }

    public void setOnProgressCallBack(ProgressCallback mOnProgressCallBack) {
        this.mOnProgressCallBack = mOnProgressCallBack;
    }

    public void start() {
        timer.schedule(updateProgressViewTask, 0, TIME_PER_FRAME);
    }

    /**
     * Receives rounded-up percents, segment indices in order from 0 to 4, and the finish notice.
     */
    interface ProgressCallback {

        void onProgress(int progress);

        void onSegmentFinish(int segmentIndex);

        void onFinish();
    }

    /**
     * Runs on the Timer thread and only posts a message; all state changes happen in the handler.
     */
    class ProgressUpdateTask extends TimerTask {

        @Override
        public void run() {
            synchronized (CustomProgressView.this) {
                if (handler != null) {
                    handler.sendEmptyMessage(UNIFORM_SPEED);
                }
            }
        }
    }

}

/*
 * Draws a pulsing start button that repeats every 2.8 seconds: a faint white pie grows outward and
 * fades, a ring image stays fixed, and a center icon swells and shrinks. A Timer fires every 40 ms
 * on its own thread and only posts a message to a Handler. The Handler advances the shared
 * animation state (timeInPeriod, alpha, timeFraction, currentRadius, centerScale) on its own
 * thread and calls invalidate. onDraw only reads that state, and it returns early until onMeasure
 * has created the oval. Detaching clears the Handler and cancels the Timer, which ends the loop
 * for good.
 */
package com.huawei.hms.network.speedtest.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.speedtest.ui.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class SpeedStartAnimButton extends View {

    /**
     * Length of one animation cycle in ms; timeInPeriod wraps to 0 when it reaches this, which
     * with 40 ms frames happens every 70 frames.
     */
    private static final long PERIOD = 2800;

    /**
     * Point in the cycle where alpha starts to fall; timeInPeriod only takes multiples of 40, so
     * the first frame past it is 1120 ms.
     */
    private static final int ALPHA_START_TIMEINPERIOD = 1100;

    private static final int ALPHA_ANIM_PERIOD = 800;

    /**
     * Peak icon scale, approached near mid-cycle as timeFraction nears 1.
     */
    private static final float CENTER_SCALE_MAX = 1.15f;

    private static final float CENTER_SCALE_MIN = 1.0f;

    private static final double CENTER_SCALE_STEP = 0.01;

    /**
     * Peak paint alpha on the 0 to 255 scale, about 15 percent opacity.
     */
    private static final int ALPHA_MAX = 38;

    private static final int ALPHA_MIN = 0;

    private static final float FLOAT_HALF = 0.5f;

    private static final float FLOAT_MULTIPLIER = 1.0f;

    private static final float BG_RADIUS_MAX_DIP_VALUE = 100.0f;

    private static final float BG_MIN_RADIUS_DIP_VALUE = 60.0f;

    private static final int TIME_PER_FRAME = 40;

    /**
     * With a 300 degree sweep from 120 degrees the pie ends at 60 degrees, leaving a 60 degree gap
     * centered on 90 degrees, which is the bottom because Canvas angles run clockwise from 3
     * o'clock.
     */
    private static final int START_ANGLE = 120;

    private static final int SWEEP_ANGLE = 300;

    private static final float DIP_VALUE_15 = 15.0f;

    private static final int PIC_WIDTH_DIP_VALUE = 140;

    private static final float ORIGINAL_CENTER_ICON_WIDTH_DP = 48.0f;

    private static final int SCHADULE_RENDER = 0x01;

    private static final int STROKE_WIDTH = 2;

    private static final int INT_2 = 2;

    private static final int INT_3 = 3;

    /**
     * Inset in dp of the ring image from the view's top-left corner.
     */
    private static final float OUTER_RING_MAX_WIDTH = 30.0f;

    private RectF oval = null;

    private Rect mSrcRect;

    private Rect mDestRect;

    private Paint bgPaint;

    private Paint bitmapPaint;

    private Bitmap bitmap;

    private int bgColor;

    private float currentRadius;

    private Bitmap centerBitmap;

    private Timer timer = new Timer();

    private RenderTimerTask updateProgressViewTask = new RenderTimerTask();

    private long timeInPeriod;

    /**
     * Growth fraction for the pie and icon, from 0 to about 0.97; after mid-cycle it is held until
     * alpha reaches 0.
     */
    private float timeFraction;

    /**
     * Converted to pixels once at construction; currentRadius interpolates between these two
     * radii.
     */
    private float startRadius = DisplayUtil.dip2px(getContext(), BG_MIN_RADIUS_DIP_VALUE);

    private float endRadius = DisplayUtil.dip2px(getContext(), BG_RADIUS_MAX_DIP_VALUE);

    private int alpha;

    private int alphaStep = INT_3;

    private int centerIconWidth;

    private float centerScale;

    public SpeedStartAnimButton(Context context) {
        this(context, null);
    }

    public SpeedStartAnimButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedStartAnimButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // oval is created in onMeasure, so nothing is drawn before the first measure pass.
        if (null == oval) {
            return;
        }
        // Centers a square of side 2 * currentRadius in the view; e.g. a 400 px tall view with
        // radius 150 px gives top 50 and bottom 350.
        oval.top = (getHeight() - currentRadius * INT_2) * FLOAT_HALF;
        oval.bottom = getHeight() - (getHeight() - currentRadius * INT_2) * FLOAT_HALF;
        oval.left = (getWidth() - currentRadius * INT_2) * FLOAT_HALF;
        oval.right = getWidth() - (getWidth() - currentRadius * INT_2) * FLOAT_HALF;

        bgPaint.setAlpha(alpha);

        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, true, bgPaint);

        // mSrcRect and mDestRect are reused for both bitmaps, so every field is rewritten before
        // each drawBitmap.
        mSrcRect.left = 0;
        mSrcRect.right = bitmap.getWidth();
        mSrcRect.top = 0;
        mSrcRect.bottom = bitmap.getHeight();

        // The ring image is drawn as a fixed 140 dp square offset 30 dp from the top-left,
        // independent of the view size and the animation.
        mDestRect.left = DisplayUtil.dip2px(getContext(), OUTER_RING_MAX_WIDTH);
        mDestRect.top = DisplayUtil.dip2px(getContext(), OUTER_RING_MAX_WIDTH);
        mDestRect.right = (int) mDestRect.left + DisplayUtil.dip2px(getContext(), PIC_WIDTH_DIP_VALUE);
        mDestRect.bottom = DisplayUtil.dip2px(getContext(), OUTER_RING_MAX_WIDTH)
                + DisplayUtil.dip2px(getContext(), PIC_WIDTH_DIP_VALUE);

        canvas.drawBitmap(bitmap, mSrcRect, mDestRect, bitmapPaint);

        mSrcRect.left = 0;
        mSrcRect.right = centerBitmap.getWidth();
        mSrcRect.top = 0;
        mSrcRect.bottom = centerBitmap.getHeight();

        // The center icon is centerIconWidth scaled by centerScale, centered horizontally and
        // raised 15 dp above the vertical center; e.g. 48 dp at scale 1.1 spans about 52.8 dp.
        mDestRect.left = (int) (getWidth() * FLOAT_MULTIPLIER * FLOAT_HALF
                - centerIconWidth * centerScale * FLOAT_HALF);
        mDestRect.top = (int) (getHeight() * FLOAT_MULTIPLIER * FLOAT_HALF
                - centerIconWidth * centerScale * FLOAT_HALF
                - DisplayUtil.dip2px(getContext(), DIP_VALUE_15));
        mDestRect.right = (int) (getWidth() * FLOAT_MULTIPLIER * FLOAT_HALF
                + centerIconWidth * centerScale * FLOAT_HALF);
        mDestRect.bottom = (int) (getHeight() * FLOAT_MULTIPLIER * FLOAT_HALF
                + centerIconWidth * centerScale * FLOAT_HALF)
                - DisplayUtil.dip2px(getContext(), DIP_VALUE_15);

        canvas.drawBitmap(centerBitmap, mSrcRect, mDestRect, bitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // onDraw overwrites all four bounds each frame, so only the fact that oval is non-null
        // matters here.
        oval = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    private void init() {
        bgColor = Color.WHITE;
        // Replaces the field's initial 3; falling from 38 by 2 per frame starting at 1120 ms,
        // alpha reaches 0 at 1840 ms.
        alphaStep = INT_2;
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bgColor);
        bgPaint.setStrokeWidth(STROKE_WIDTH);
        bgPaint.setAntiAlias(true);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        // Both bitmaps are decoded once and kept for the view's lifetime; onDraw reads their sizes
        // on every frame.
        bitmap = readBitmapById(getContext(), R.drawable.pic_circle_speed_btn);

        centerIconWidth = DisplayUtil.dip2px(getContext(), ORIGINAL_CENTER_ICON_WIDTH_DP);

        centerBitmap = readBitmapById(getContext(), R.mipmap.icon_speed_start_btn_center_part);
        mSrcRect = new Rect();
        mDestRect = new Rect();

        // Starts the frame loop with no delay; handler is already assigned here because field
        // initializers run before the constructor body calls init.
        timer.schedule(updateProgressViewTask, 0, TIME_PER_FRAME);
    }

    /**
     * Decodes a resource through a raw stream into an ARGB_8888 bitmap, closing the stream in
     * finally whether or not decoding throws; a failure to close is ignored.
     */
    public static Bitmap readBitmapById(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inInputShareable = true;
        options.inPurgeable = true;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // Nothing more to release.
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling handler also stops RenderTimerTask from posting, since the task reads the field
        // on each tick.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so the animation does not restart if
            // the view is attached later.
            timer.cancel();
        }
    }

    /**
     * Runs on the Timer's background thread and does no drawing; it only hands each tick to
     * handler.
     */
    class RenderTimerTask extends TimerTask {

        @Override
        public void run() {
            // Reads the field once, so a null assignment from onDetachedFromWindow cannot slip
            // between the check and the send.
            Handler currentHandler = handler;
            if (null != currentHandler) {
                currentHandler.sendEmptyMessage(SCHADULE_RENDER);
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the view, where invalidate may be called.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Advances one frame and wraps; e.g. 2760 + 40 gives 0, which starts a new cycle.
            timeInPeriod = (timeInPeriod + TIME_PER_FRAME) % PERIOD;

            // In the second half the fade continues, and timeFraction keeps its last value (about
            // 0.971 from 1360 ms). When alpha hits 0 at 1840 ms, timeFraction resets to 0 and the
            // pie snaps back to startRadius.
            if (timeInPeriod >= 1400.0F) {
                alpha = alpha - alphaStep;
                if (alpha <= ALPHA_MIN) {
                    alpha = ALPHA_MIN;
                    timeFraction = 0.0f;
                }
            } else {
                if (timeInPeriod >= ALPHA_START_TIMEINPERIOD) {
                    alpha = alpha - alphaStep;
                    if (alpha <= ALPHA_MIN) {
                        alpha = ALPHA_MIN;
                    }
                } else {
                    alpha = ALPHA_MAX;
                }

                // Dividing by 0.5 doubles the rate, so the fraction nears 1 by half the period;
                // e.g. 700 ms gives 1400 / 2800 = 0.5.
                timeFraction = timeInPeriod * FLOAT_MULTIPLIER / FLOAT_HALF / PERIOD;
            }
            currentRadius = startRadius + (endRadius - startRadius) * timeFraction;

            // In the second half the icon shrinks by 0.01 per frame from about 1.146 and clamps at
            // 1.0 after about 15 frames; in the first half it follows timeFraction, e.g. 1.075 at
            // 700 ms.
            if (timeInPeriod >= 1400.0F) {
                centerScale = (float) (centerScale - CENTER_SCALE_STEP);
                if (centerScale < CENTER_SCALE_MIN) {
                    centerScale = CENTER_SCALE_MIN;
                }
            } else {
                centerScale = CENTER_SCALE_MIN + timeFraction
                        * (CENTER_SCALE_MAX - CENTER_SCALE_MIN);
            }

            invalidate();
        }
    };
}

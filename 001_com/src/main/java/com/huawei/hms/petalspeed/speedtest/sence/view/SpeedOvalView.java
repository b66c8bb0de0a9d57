/*
 * Draws a network-path diagram on an oval: icons sit at its left, right and bottom points and at
 * two points on its upper half, and five arcs join them, each labelled with a measured delay once
 * one is known. Callers drive it in sequence. setType picks the upper chain (0) or the lower chain
 * (1) and starts a looping dashed sweep on that chain's first arc. Each delay setter stores "Nms"
 * text and moves the sweep to the next arc, and the last setter of each chain stops it. onDraw
 * relies on onLayout having sized the oval, and paints the sweep first, then the solid arcs and
 * labels, then the icons on top.
 */
package com.huawei.hms.petalspeed.speedtest.sence.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.sence.R;
import com.huawei.skinner.car.utils.SkinResUtils;

public class SpeedOvalView extends View {
    /**
     * Length in milliseconds of one pass of sweepPercentAnimate from 0 to 1; the animator then
     * restarts, so the dashed arc grows, jumps back to empty and grows again.
     */
    private static final int ANIMATION_DURATION = 1200;

    /**
     * Sweep types choose which arc doAnimation draws and which arc drawTextOnLine leaves to it;
     * DEFAULT matches none of them, so nothing is animated.
     */
    private static final int SWEEP_TYPE_DEFAULT = 100;

    /**
     * The next three types name the upper arcs, 60° each in canvas degrees (0° at the right,
     * increasing clockwise): 180–240 phone to router, 240–300 router to wide-port icon, 300–360
     * wide-port icon to game icon.
     */
    private static final int SWEEP_TYPE_ROUTER = 101;

    private static final int SWEEP_TYPE_WIDE_PORT = 102;

    private static final int SWEEP_TYPE_WIFI_NET = 103;

    /**
     * The two 2xx types name the lower quarter arcs: 90–180 between station and phone, and 0–90
     * between game icon and station.
     */
    private static final int SWEEP_TYPE_STATION = 201;

    private static final int SWEEP_TYPE_MOBILE_NET = 202;

    /**
     * One stroke paint is shared by every arc and bitmap, and each drawing step changes its path
     * effect or alpha, so each step must set what it needs.
     */
    private Paint paint;

    /**
     * Centre-aligned, so the x passed to drawText is the middle of the text; its colour is
     * switched per use.
     */
    private TextPaint textPaint;

    /**
     * View size in pixels, copied in onLayout and zero until then.
     */
    private float maxWidth;

    private float maxHeight;

    /**
     * Oval insets. These starting values hold only until onLayout replaces all four with half the
     * phone icon's size.
     */
    private float leftMargin = 20;

    private float topMargin = 20;

    private float rightMargin = 20;

    private float bottomMargin = dp2px(20);

    private int curSweepType = SWEEP_TYPE_DEFAULT;

    private Bitmap bitmapPhone;

    private Bitmap bitmapStation;

    private Bitmap bitmapWifiRouter;

    private Bitmap bitmapWidePort;

    private Bitmap bitmapGame;

    /**
     * Fraction in [0, 1] of the active arc's span currently drawn; stopAnimation puts it back to 0
     * so a restart begins from an empty arc.
     */
    private float sweepPercentAnimate = 0.0f;

    private ValueAnimator animator;

    // 路由器延时
    private String routeDelay;

    // 全首超延时
    private String widePortDelay;

    // 外网无线延时
    private String internetWifiDelay;

    // 基站延时
    private String stationDelay;

    // 外网移动网络延时
    private String internetMobileDelay;

    /**
     * Every constructor ends in init. The bottomMargin field initialiser has already called dp2px
     * by then, after the superclass constructor made resources available.
     */
    public SpeedOvalView(Context context) {
        super(context);
        init();
    }

    public SpeedOvalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpeedOvalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Draws the moving dashed arc for curSweepType only while that arc's delay is still empty;
     * once a delay arrives, drawTextOnLine draws the arc solid instead. The sweep is the arc's
     * full span times sweepPercentAnimate, e.g. 0.5 gives 30° of a 60° upper arc or -45° of a 90°
     * lower one.
     */
    private void doAnimation(Canvas canvas) {
        // 20 px dash, 10 px gap; the effect stays on the shared paint until drawTextOnLine
        // replaces it.
        paint.setPathEffect(new DashPathEffect(new float[] {20, 10}, 0));
        if (curSweepType == SWEEP_TYPE_ROUTER && TextUtils.isEmpty(routeDelay)) {
            canvas.drawArc(leftMargin,
                topMargin,
                maxWidth - rightMargin,
                maxHeight - bottomMargin,
                180,
                60 * sweepPercentAnimate,
                false,
                paint);
        }
        else if (curSweepType == SWEEP_TYPE_WIDE_PORT && TextUtils.isEmpty(widePortDelay)) {
            canvas.drawArc(leftMargin,
                topMargin,
                maxWidth - rightMargin,
                maxHeight - bottomMargin,
                180 + 60,
                60 * sweepPercentAnimate,
                false,
                paint);
        }
        else if (curSweepType == SWEEP_TYPE_WIFI_NET && TextUtils.isEmpty(internetWifiDelay)) {
            canvas.drawArc(leftMargin,
                topMargin,
                maxWidth - rightMargin,
                maxHeight - bottomMargin,
                180 + 60 * 2,
                60 * sweepPercentAnimate,
                false,
                paint);
        }
        else if (curSweepType == SWEEP_TYPE_STATION && TextUtils.isEmpty(stationDelay)) {
            // Negative sweeps make the lower arcs grow counter-clockwise: from the phone at 180°
            // down to the station at 90° here, and from the station at 90° to the game icon at 0°
            // in the next branch.
            canvas.drawArc(leftMargin,
                topMargin,
                maxWidth - rightMargin,
                maxHeight - bottomMargin,
                180,
                -90 * sweepPercentAnimate,
                false,
                paint);
        }
        else if (curSweepType == SWEEP_TYPE_MOBILE_NET && TextUtils.isEmpty(internetMobileDelay)) {
            canvas.drawArc(leftMargin,
                topMargin,
                maxWidth - rightMargin,
                maxHeight - bottomMargin,
                90,
                -90 * sweepPercentAnimate,
                false,
                paint);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; at density 2.75, 10 dp gives
     * 27.5 + 0.5 = 28.
     */
    private int dp2px(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }

    /**
     * Places the five icons and three captions. Every offset uses the phone bitmap's size, so the
     * other icons are centred on the oval only when they share that size.
     */
    private void drawBitmap(Canvas canvas) {
        // Full alpha for the icons; it also leaves the paint at 255 for the next frame's animated
        // arc, which is drawn first.
        paint.setAlpha(255);
        // Flush with the left edge and vertically centred; since leftMargin is half the icon
        // width, its centre is the oval's 180° point.
        canvas.drawBitmap(bitmapPhone, 0, (maxHeight - bitmapPhone.getHeight()) / 2f, paint);
        // With bottomMargin at half the icon height, the top lands at maxHeight minus the icon
        // height, which puts the icon's centre on the oval's bottom point.
        canvas.drawBitmap(bitmapStation,
            (maxWidth - bitmapPhone.getWidth()) / 2f,
            maxHeight - bitmapPhone.getHeight() / 2f - bottomMargin,
            paint);
        textPaint.setColor(Color.parseColor("#717273"));
        // The caption baseline sits at the station icon's top edge.
        canvas.drawText(getContext().getString(R.string.station),
            maxWidth / 2f,
            maxHeight - bitmapPhone.getHeight(),
            textPaint);
        // x works out to maxWidth minus the icon width, so the game icon is flush right and
        // centred on the oval's 0° point.
        canvas.drawBitmap(bitmapGame,
            maxWidth - bitmapPhone.getWidth() * 0.5f - rightMargin,
            (maxHeight - bitmapPhone.getHeight()) / 2f,
            paint);
        // These are the oval's semi-axes a and b. The router and wide-port icons are centred a/2
        // left or right of the centre and b·√0.75 above it, the parametric 240° and 300° points.
        // For example, a = 200 and b = 100 give offsets of 100 and about 86.6.
        final float halfWidth = (maxWidth - leftMargin - rightMargin) / 2f;
        final float halfHeight = (maxHeight - topMargin - bottomMargin) / 2f;
        final float widthIntervalOfDoubleIcon = halfWidth / 2f;
        final float heightIntervalOfDoubleIcon = (float) Math.sqrt(0.75D * halfHeight * halfHeight);
        canvas.drawBitmap(bitmapWifiRouter,
            maxWidth / 2f - widthIntervalOfDoubleIcon - bitmapPhone.getWidth() / 2f,
            maxHeight / 2f - heightIntervalOfDoubleIcon - bitmapPhone.getHeight() / 2f,
            paint);
        // Subtracting the negative ascent moves the baseline one text height below the icon's
        // bottom edge, so the caption sits under the icon.
        canvas.drawText(getContext().getString(R.string.router),
            maxWidth / 2f - widthIntervalOfDoubleIcon,
            maxHeight / 2f
                - heightIntervalOfDoubleIcon
                + bitmapPhone.getHeight() / 2f
                - textPaint.getFontMetrics().ascent,
            textPaint);
        canvas.drawBitmap(bitmapWidePort,
            maxWidth / 2f + widthIntervalOfDoubleIcon - bitmapPhone.getWidth() / 2f,
            maxHeight / 2f - heightIntervalOfDoubleIcon - bitmapPhone.getHeight() / 2f,
            paint);
        canvas.drawText(getContext().getString(R.string.wide_port),
            maxWidth / 2f + widthIntervalOfDoubleIcon,
            maxHeight / 2f - heightIntervalOfDoubleIcon + bitmapPhone.getHeight() / 2f - textPaint.getFontMetrics().ascent,
            textPaint);
    }

    /**
     * Draws the five static arcs solid at alpha 128. An arc with a delay also gets its label. An
     * arc without one is still drawn unless it is the arc being animated, which is left empty for
     * the dashed sweep.
     */
    private void drawTextOnLine(Canvas canvas) {
        paint.setAlpha(128);
        // 手机->路由器段
        if (!TextUtils.isEmpty(routeDelay)) {
            // A dash of 20 with a zero gap gives a continuous line and replaces the dashed effect
            // that doAnimation left on the shared paint.
            paint.setPathEffect(new DashPathEffect(new float[] {20, 0}, 0));
            canvas.drawArc(leftMargin,
                topMargin,
                maxWidth - rightMargin,
                maxHeight - bottomMargin,
                180,
                60,
                false,
                paint);
            setTextOnLine(canvas, 180, 60, routeDelay);
        }
        else {
            if (curSweepType == SWEEP_TYPE_ROUTER) {
                // do nothing,waiting for animation
            }
            else {
                paint.setPathEffect(new DashPathEffect(new float[] {20, 0}, 0));
                canvas.drawArc(leftMargin,
                    topMargin,
                    maxWidth - rightMargin,
                    maxHeight - bottomMargin,
                    180,
                    60,
                    false,
                    paint);
            }
        }
        // 路由器->全首超段
        if (!TextUtils.isEmpty(widePortDelay)) {
            paint.setPathEffect(new DashPathEffect(new float[] {20, 0}, 0));
            canvas.drawArc(leftMargin,
                topMargin,
                maxWidth - rightMargin,
                maxHeight - bottomMargin,
                180 + 60,
                60,
                false,
                paint);
            setTextOnLine(canvas, 180 + 60, 60, widePortDelay);
        }
        else {
            if (curSweepType == SWEEP_TYPE_WIDE_PORT) {
                // do nothing,waiting for animation
            }
            else {
                paint.setPathEffect(new DashPathEffect(new float[] {20, 0}, 0));
                canvas.drawArc(leftMargin,
                    topMargin,
                    maxWidth - rightMargin,
                    maxHeight - bottomMargin,
                    180 + 60,
                    60,
                    false,
                    paint);
            }
        }
        // 全首超->外网段
        if (!TextUtils.isEmpty(internetWifiDelay)) {
            paint.setPathEffect(new DashPathEffect(new float[] {20, 0}, 0));
            canvas.drawArc(leftMargin,
                topMargin,
                maxWidth - rightMargin,
                maxHeight - bottomMargin,
                180 + 60 * 2,
                60,
                false,
                paint);
            setTextOnLine(canvas, 180 + 60 * 2, 60, internetWifiDelay);
        }
        else {
            if (curSweepType == SWEEP_TYPE_WIFI_NET) {
                // do nothing,waiting for animation
            }
            else {
                paint.setPathEffect(new DashPathEffect(new float[] {20, 0}, 0));
                canvas.drawArc(leftMargin,
                    topMargin,
                    maxWidth - rightMargin,
                    maxHeight - bottomMargin,
                    180 + 60 * 2,
                    60,
                    false,
                    paint);
            }
        }
        // 手机->基站
        if (!TextUtils.isEmpty(stationDelay)) {
            paint.setPathEffect(new DashPathEffect(new float[] {20, 0}, 0));
            // The arc is drawn from 90 to 180, but the label is laid along 180 with a sweep of
            // -90, so the text runs from the phone toward the station, the way the sweep grows.
            canvas.drawArc(leftMargin,
                topMargin,
                maxWidth - rightMargin,
                maxHeight - bottomMargin,
                90,
                90,
                false,
                paint);
            setTextOnLine(canvas, 180, -90, stationDelay);
        }
        else {
            if (curSweepType == SWEEP_TYPE_STATION) {
                // do nothing,waiting for animation
            }
            else {
                paint.setPathEffect(new DashPathEffect(new float[] {20, 0}, 0));
                canvas.drawArc(leftMargin,
                    topMargin,
                    maxWidth - rightMargin,
                    maxHeight - bottomMargin,
                    90,
                    90,
                    false,
                    paint);
            }
        }
        // 手机->外网
        if (!TextUtils.isEmpty(internetMobileDelay)) {
            paint.setPathEffect(new DashPathEffect(new float[] {20, 0}, 0));
            // As with the station arc, the label runs from 90 back toward 0, from the station
            // toward the game icon.
            canvas.drawArc(leftMargin,
                topMargin,
                maxWidth - rightMargin,
                maxHeight - bottomMargin,
                0,
                90,
                false,
                paint);
            setTextOnLine(canvas, 90, -90, internetMobileDelay);
        }
        else {
            if (curSweepType == SWEEP_TYPE_MOBILE_NET) {
                // do nothing,waiting for animation
            }
            else {
                paint.setPathEffect(new DashPathEffect(new float[] {20, 0}, 0));
                canvas.drawArc(leftMargin,
                    topMargin,
                    maxWidth - rightMargin,
                    maxHeight - bottomMargin,
                    0,
                    90,
                    false,
                    paint);
            }
        }
    }

    /**
     * Builds the drawing state once: the stroke paint, the icon bitmaps resolved through the skin
     * resource lookup, the caption paint and the looping animator.
     */
    private void init() {
        paint = new Paint();
        paint.setStrokeWidth(8 / 2f);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#809575E7"));
        bitmapPhone = BitmapFactory.decodeResource(getResources(),
           SkinResUtils.getSkinResId(ContextHolder.getContext(), R.drawable.ic_game_speed_phone));
        bitmapStation = BitmapFactory.decodeResource(getResources(),
            SkinResUtils.getSkinResId(ContextHolder.getContext(), R.drawable.ic_game_speed_station));
        bitmapWifiRouter = BitmapFactory.decodeResource(getResources(),
            SkinResUtils.getSkinResId(ContextHolder.getContext(), R.drawable.ic_game_speed_router));
        bitmapWidePort = BitmapFactory.decodeResource(getResources(),
            SkinResUtils.getSkinResId(ContextHolder.getContext(), R.drawable.ic_game_speed_wide_port));
        bitmapGame = BitmapFactory.decodeResource(getResources(),
            SkinResUtils.getSkinResId(ContextHolder.getContext(), R.drawable.ic_geme_speed_game));

        textPaint = new TextPaint();
        textPaint.setTextSize(dp2px(10));
        textPaint.setColor(Color.parseColor("#EE9575E7"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Runs from 0 to 1 forever, restarting after each pass; every update stores the fraction
        // and invalidates, so onDraw runs once per animation frame while it is running.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(animation -> {
            sweepPercentAnimate = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    /**
     * Writes text along the given arc from its start angle, over a backing strip of block glyphs
     * in the skin's black colour. Text longer than four characters gets four blocks, otherwise
     * three: "12ms" (4) gets three and "120ms" (5) gets four. Both draws are offset from the arc
     * by the negated ascent of the stroke paint.
     */
    private void setTextOnLine(Canvas canvas, float startAngel, float sweepAngel, String text) {
        Path path = new Path();
        path.addArc(leftMargin,
            topMargin,
            maxWidth - rightMargin,
            maxHeight - bottomMargin,
            startAngel,
            sweepAngel);
        // 加一个底色
        textPaint.setColor(SkinResUtils.getSkinColor(getContext(), R.color.black));
        // 先画一个块
        final int textLength = text.length();
        canvas.drawTextOnPath((textLength > 4 ? "████" : "███"), path, 0, -paint.ascent(), textPaint);
        // Delay-text colour; drawBitmap switches it to the caption colour later in the same frame.
        textPaint.setColor(Color.parseColor("#EE9575E7"));
        canvas.drawTextOnPath(text, path, 0, -paint.ascent(), textPaint);
    }

    /**
     * Starts the looping sweep, which runs until stopAnimation or doNotAnimation cancels it.
     */
    private void startAnimation() {
        animator.start();
    }

    /**
     * Cancels the sweep and clears the type but keeps recorded delays; with the type at DEFAULT,
     * doAnimation draws nothing and every arc without a delay is drawn solid again.
     */
    public void doNotAnimation() {
        animator.cancel();
        curSweepType = SWEEP_TYPE_DEFAULT;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        doAnimation(canvas);
        drawTextOnLine(canvas);
        drawBitmap(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        maxHeight = getHeight();
        maxWidth = getWidth();
        leftMargin = bitmapPhone.getWidth() / 2f;
        topMargin = bitmapPhone.getHeight() / 2f;
        rightMargin = bitmapPhone.getWidth() / 2f;
        bottomMargin = bitmapPhone.getHeight() / 2f;
    }

    /**
     * Returns to the starting state: no delays, no active arc, and the sweep stopped at zero;
     * every arc then draws solid and unlabelled.
     */
    public void reset() {
        routeDelay = null;
        widePortDelay = null;
        internetWifiDelay = null;
        stationDelay = null;
        internetMobileDelay = null;
        curSweepType = SWEEP_TYPE_DEFAULT;
        stopAnimation();
        invalidate();
    }

    /**
     * Last step of the lower chain: stores the station-to-game delay, e.g. 35 becomes "35ms", and
     * stops the sweep.
     */
    public void setInternetMobileDelay(long delay) {
        this.internetMobileDelay = delay + "ms";
        curSweepType = SWEEP_TYPE_DEFAULT;
        stopAnimation();
        invalidate();
    }

    /**
     * Last step of the upper chain: stores the wide-port-to-game delay and stops the sweep.
     */
    public void setInternetWifiDelay(long delay) {
        this.internetWifiDelay = delay + "ms";
        stopAnimation();
        curSweepType = SWEEP_TYPE_DEFAULT;
        invalidate();
    }

    /**
     * Stores the phone-to-router delay and restarts the sweep on the router-to-wide-port arc;
     * stopping first zeroes the fraction so the new arc starts empty.
     */
    public void setRouteDelay(long delay) {
        this.routeDelay = delay + "ms";
        curSweepType = SWEEP_TYPE_WIDE_PORT;
        stopAnimation();
        startAnimation();
        invalidate();
    }

    /**
     * Stores the phone-to-station delay and moves the restarted sweep to the station-to-game arc.
     */
    public void setStationDelay(long delay) {
        this.stationDelay = delay + "ms";
        stopAnimation();
        startAnimation();
        curSweepType = SWEEP_TYPE_MOBILE_NET;
        invalidate();
    }

    /**
     * 0 starts the upper chain on the phone-to-router arc and 1 starts the lower chain on the
     * phone-to-station arc; any other value only requests a redraw.
     */
    public void setType(int type) {
        if (type == 0) {
            // 手机到全屋超的并且显示截下的动图
            curSweepType = SWEEP_TYPE_ROUTER;
            startAnimation();
        }
        else if (type == 1) {
            // 显示手机到基站的并且显示截下的动图
            curSweepType = SWEEP_TYPE_STATION;
            startAnimation();
        }
        invalidate();
    }

    /**
     * Stores the router-to-wide-port delay and moves the restarted sweep to the last upper arc.
     */
    public void setWidePortDelay(long delay) {
        this.widePortDelay = delay + "ms";
        stopAnimation();
        startAnimation();
        curSweepType = SWEEP_TYPE_WIFI_NET;
        invalidate();
    }

    /**
     * Zeroes the fraction before cancelling so any frame drawn before the next start shows an
     * empty arc; it does not redraw itself, so callers follow it with invalidate.
     */
    public void stopAnimation() {
        sweepPercentAnimate = 0.0f;
        animator.cancel();
    }
}

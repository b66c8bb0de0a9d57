package com.huawei.genexcloud.speedtest.scrollview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Bottom-sheet container: its content is shifted down by an offset that rests at one of three
 * stops, minOffset (OPENED), maxOffset (CLOSED) and, when exit is supported, exitOffset (EXIT,
 * only the footer left showing). A vertical drag moves the sheet and a release snaps it to the
 * nearest stop; setToOpenSp and setToClosedSp move it there. A list or scroll view inside it is
 * linked through setAssociatedRecyclerView / setAssociatedScrollView, so a drag reaches the sheet
 * only while that content is scrolled to its top.
 */
public class ScrollLayout extends FrameLayout {
    private static final long ANIMATION_MS = 300L;

    /**
     * Offset of the content top when opened; the linked list is sized to the height below it.
     */
    public int minOffsetSp = 0;

    private int maxOffset = 0;

    private int exitOffset = 0;

    private boolean isSupportExit;

    private boolean allowHorizontalScroll = true;

    private int offset = 0;

    private SpeedTestStatus currentStatus = SpeedTestStatus.OPENED;

    private SpeedTestOnScrollChangedListener listener;

    private RecyclerView associatedRecyclerView;

    private ScrollView associatedScrollView;

    private ValueAnimator animator;

    private final int touchSlop;

    private float downX;

    private float downY;

    private float lastY;

    private boolean dragging;

    /**
     * The stops the sheet rests at.
     */
    public enum SpeedTestStatus {
        EXIT, CLOSED, OPENED
    }

    /**
     * Hears the sheet move and settle.
     */
    public interface SpeedTestOnScrollChangedListener {
        /**
         * @param top current offset of the content top
         */
        void onChildScroll(int top);

        /**
         * @param status the stop the sheet settled at
         */
        void onScrollFinished(SpeedTestStatus status);

        /**
         * @param progress 0 when closed, 1 when opened
         */
        void onScrollProgressChanged(float progress);
    }

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMinOffset(int minOffset) {
        this.minOffsetSp = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public void setIsSupportExit(boolean isSupportExit) {
        this.isSupportExit = isSupportExit;
    }

    public void setAllowHorizontalScrollSp(boolean allow) {
        this.allowHorizontalScroll = allow;
    }

    public void setSpeedTestOnScrollChangedListener(SpeedTestOnScrollChangedListener listener) {
        this.listener = listener;
    }

    public void setAssociatedRecyclerView(RecyclerView recyclerView) {
        this.associatedRecyclerView = recyclerView;
    }

    public void setAssociatedScrollView(ScrollView scrollView) {
        this.associatedScrollView = scrollView;
    }

    public SpeedTestStatus getCurrentStatus() {
        return currentStatus;
    }

    public void setToOpenSp() {
        scrollToOffset(minOffsetSp, SpeedTestStatus.OPENED);
    }

    public void setToClosedSp() {
        scrollToOffset(maxOffset, SpeedTestStatus.CLOSED);
    }

    public void setToExitSp() {
        if (isSupportExit) {
            scrollToOffset(exitOffset, SpeedTestStatus.EXIT);
        }
    }

    private void applyOffset(int newOffset) {
        offset = newOffset;
        scrollTo(0, -offset);
        if (listener != null) {
            listener.onChildScroll(offset);
            int range = maxOffset - minOffsetSp;
            float progress = range <= 0 ? 1f : (maxOffset - offset) / (float) range;
            listener.onScrollProgressChanged(Math.max(0f, Math.min(1f, progress)));
        }
    }

    private void scrollToOffset(int target, SpeedTestStatus status) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(animation -> applyOffset((Integer) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                applyOffset(target);
                currentStatus = status;
                if (listener != null) {
                    listener.onScrollFinished(status);
                }
            }
        });
        animator.start();
    }

    private boolean contentAtTop() {
        if (associatedRecyclerView != null && associatedRecyclerView.canScrollVertically(-1)) {
            return false;
        }
        return associatedScrollView == null || !associatedScrollView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && (!allowHorizontalScroll || Math.abs(dy) > dx)) {
                    // An opened sheet gives a drag to its content unless the content is at its
                    // top and the drag goes down.
                    if (currentStatus != SpeedTestStatus.OPENED || (dy > 0 && contentAtTop())) {
                        dragging = true;
                        lastY = ev.getY();
                    }
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int lowest = isSupportExit ? exitOffset : maxOffset;
                int next = Math.round(offset + ev.getY() - lastY);
                applyOffset(Math.max(minOffsetSp, Math.min(Math.max(lowest, minOffsetSp), next)));
                lastY = ev.getY();
                dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    snapToNearest();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void snapToNearest() {
        int toOpen = Math.abs(offset - minOffsetSp);
        int toClosed = Math.abs(offset - maxOffset);
        int toExit = isSupportExit ? Math.abs(offset - exitOffset) : Integer.MAX_VALUE;
        if (toOpen <= toClosed && toOpen <= toExit) {
            setToOpenSp();
        } else if (toClosed <= toExit) {
            setToClosedSp();
        } else {
            setToExitSp();
        }
    }
}

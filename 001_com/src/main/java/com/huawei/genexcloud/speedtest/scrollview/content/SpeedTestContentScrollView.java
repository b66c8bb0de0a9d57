/*
 * A ScrollView that registers itself with its nearest ScrollLayout ancestor when attached to a
 * window. It relays each scroll position change to one optional listener. While its direct parent
 * ScrollLayout reports the OPENED status, it declines touch events, leaving the gesture to its
 * parents.
 */
package com.huawei.genexcloud.speedtest.scrollview.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.huawei.genexcloud.speedtest.scrollview.ScrollLayout;

/**
 * 添加具体ScrollView回调
 */
public class SpeedTestContentScrollView extends ScrollView {
    /**
     * Holds at most one listener; each call to setOnScrollChangeListener replaces it, and null
     * stops the relaying.
     */
    private SpeedTestOnScrollChangedListener listener;

    public SpeedTestContentScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Stops at the first ScrollLayout found, so with nested ScrollLayouts only the innermost
        // one receives this view.
        ViewParent parent = getParent();
        while (parent != null) {
            if (!(parent instanceof ScrollLayout)) {
                parent = parent.getParent();
                continue;
            }
            ScrollLayout line = (ScrollLayout) parent;
            line.setAssociatedScrollView(this);
            break;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the direct parent is checked here, unlike on attach; if the ScrollLayout sits
        // further up, touches always go to the ScrollView. Returning false leaves the event
        // unconsumed, so it is passed back to the parents.
        ViewParent parent = getParent();
        if (parent instanceof ScrollLayout) {
            ScrollLayout view = (ScrollLayout) parent;
            if (view.getCurrentStatus() == ScrollLayout.SpeedTestStatus.OPENED) {
                return false;
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollChangeListener(SpeedTestOnScrollChangedListener listener) {
        this.listener = listener;
    }

    public SpeedTestContentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedTestContentScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 接口
     */
    public interface SpeedTestOnScrollChangedListener {
        /**
         * SpeedTestContentScrollView的onScrollChanged方法回调
         *
         * @param l 回调l
         * @param t 回调t
         * @param oldl 回调oldl
         * @param oldt 回调oldt
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}

/*
 * Sizes a RecyclerView to fit the content area of its nearest ScrollLayout ancestor and registers
 * itself with that layout. Each constructor adds a composite scroll listener and a global layout
 * listener. On each layout pass, the layout listener walks up the parent chain to the first
 * ScrollLayout. It then sets this view's height to that layout's measured height minus its
 * minOffsetSp. When attached to a window, the view also hands itself to the same ScrollLayout
 * through setAssociatedRecyclerView, so the layout can work with the list's scrolling.
 */
package com.huawei.genexcloud.speedtest.scrollview.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.scrollview.ScrollLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 使内容区域RecyclerView适应屏幕
 */
public class ContentRecyclerViewSp extends RecyclerView {
    /**
     * Added on the superclass in every constructor, so each scroll event this view reports passes
     * through this object to its inner listener list.
     */
    private final CompositeScrollListener compositeScrollListener = new CompositeScrollListener();

    public ContentRecyclerViewSp(Context context) {
        super(context);

        super.addOnScrollListener(compositeScrollListener);
        // Example: a ScrollLayout measured at 2000 px with a minOffsetSp of 300 gives a height of
        // 1700. The equality check returns before setLayoutParams because setting the params
        // requests another layout, which fires this listener again; without the check every pass
        // would start a new one.
        getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            ViewParent parent = getParent();
            // Only the closest ScrollLayout is used; if none is found the loop ends with parent
            // null and the params are set back with their height unchanged.
            while (parent != null) {
                if (!(parent instanceof ScrollLayout)) {
                    parent = parent.getParent();
                    continue;
                }
                ScrollLayout scrollLayout = (ScrollLayout) parent;
                int mMeasuredHeight = scrollLayout.getMeasuredHeight() - scrollLayout.minOffsetSp;
                if (layoutParams.height == mMeasuredHeight) {
                    return;
                }
                layoutParams.height = mMeasuredHeight;
                break;
            }
            setLayoutParams(layoutParams);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a view moved under a different ScrollLayout registers with its
        // new nearest one.
        ViewParent parent = getParent();
        while (parent != null) {
            if (!(parent instanceof ScrollLayout)) {
                parent = parent.getParent();
                continue;
            }
            ScrollLayout line = (ScrollLayout) parent;
            line.setAssociatedRecyclerView(this);
            break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public ContentRecyclerViewSp(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnScrollListener(compositeScrollListener);
        // Same sizing listener as in the single-argument constructor, so a change to the height
        // rule has to be made in all three constructors.
        getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            ViewParent parent = getParent();
            while (parent != null) {
                if (!(parent instanceof ScrollLayout)) {
                    parent = parent.getParent();
                    continue;
                }
                ScrollLayout scrollLayout = (ScrollLayout) parent;
                int mMeasuredHeight = scrollLayout.getMeasuredHeight() - scrollLayout.minOffsetSp;
                if (layoutParams.height == mMeasuredHeight) {
                    return;
                }
                layoutParams.height = mMeasuredHeight;
                break;
            }
            setLayoutParams(layoutParams);
        });
    }

    public ContentRecyclerViewSp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.addOnScrollListener(compositeScrollListener);
        getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            ViewParent parent = getParent();
            while (parent != null) {
                if (!(parent instanceof ScrollLayout)) {
                    parent = parent.getParent();
                    continue;
                }
                ScrollLayout scrollLayout = (ScrollLayout) parent;
                int mMeasuredHeight = scrollLayout.getMeasuredHeight() - scrollLayout.minOffsetSp;
                if (layoutParams.height == mMeasuredHeight) {
                    return;
                }
                layoutParams.height = mMeasuredHeight;
                break;
            }
            setLayoutParams(layoutParams);
        });
    }

    /**
     * Forwards scroll events to every registered listener
     */
    private class CompositeScrollListener extends OnScrollListener {
        private final List<OnScrollListener> listeners = new ArrayList<>();

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Iterates over a copy, so a listener that adds or removes listeners while being
            // called does not cause a ConcurrentModificationException.
            for (OnScrollListener listener : new ArrayList<>(listeners)) {
                listener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            for (OnScrollListener listener : new ArrayList<>(listeners)) {
                listener.onScrolled(recyclerView, dx, dy);
            }
        }
    }
}

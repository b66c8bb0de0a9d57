/*
 * A RecyclerView that, once attached, links itself to the nearest enclosing ScrollLayout so that
 * layout can work with it. Each constructor registers one composite scroll listener with the base
 * class and adds a ContentLayoutListener to the view tree's global layout events. The composite
 * listener passes each scroll-state change and scroll offset on to the listeners in its own list.
 */
package com.huawei.genexcloud.speedtest.scrollview.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.scrollview.ScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class ContentRecyclerView extends RecyclerView {

    //一个滑动监听继承类可以监听多种事件 比如滑动，滑动状态改变等
    // 滑动监听的多路复用器
    private final CompositeScrollListener compositeScrollListener = new CompositeScrollListener();

    public ContentRecyclerView(Context context) {
        super(context);
        // 设置当前对象到OnScrollListener（滑动监听）集合中
        super.addOnScrollListener(compositeScrollListener);
        // 获取当前对象视图树观察者 设置全局事件监听器 设置监听显示的当前视图配置
        getViewTreeObserver().addOnGlobalLayoutListener(new ContentLayoutListener(this));
    }

    public ContentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnScrollListener(compositeScrollListener);
        getViewTreeObserver().addOnGlobalLayoutListener(new ContentLayoutListener(this));
    }

    public ContentRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.addOnScrollListener(compositeScrollListener);
        getViewTreeObserver().addOnGlobalLayoutListener(new ContentLayoutListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 获取当前对象的父容器
        ViewParent currentParent = getParent();
        while (currentParent != null) {
            if (currentParent instanceof ScrollLayout) {
                // 将当前对象关联到外层的ScrollLayout
                (( ScrollLayout) currentParent).setAssociatedRecyclerView(this);
                break;
            }
            currentParent = currentParent.getParent();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    // 自定义一个多路复用的滑动监听
    private class CompositeScrollListener extends OnScrollListener {

        // 存储OnScrollListener（滑动监听）类型的数据
        private final List<OnScrollListener> listeners = new ArrayList<>();

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // 创建一个监听的新集合
            List<OnScrollListener> listenersCopy = new ArrayList<>(listeners);
            // 遍历listenersCopy 滑动状态回调的作用
            for (OnScrollListener listener : listenersCopy) {
                listener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 创建一个监听的新集合
            List<OnScrollListener> listenersCopy = new ArrayList<>(listeners);
            for (OnScrollListener listener : listenersCopy) {
                // Listeners receive the same dx and dy in list order, for example dy of 12 for a
                // 12-pixel downward scroll.
                listener.onScrolled(recyclerView, dx, dy);
            }
        }
    }
}

package com.huawei.skinner.car.utils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * LayoutInflaterUtils 提供了一个方式，缓存 LayoutInflater 对象就不用每次都去重新创建了
 *
 */
public final class LayoutInflaterUtils {
    /**
     * 是否是 Android Q 或者以上版本
     */
    private static final boolean VERSION_Q_AND_ABOVE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    private static final String TAG = "LayoutInflaterUtils";
    /**
     * One cached inflater per thread, held weakly so the cache alone never keeps an inflater, or
     * the Context it was cloned with, from being collected.
     */
    private static final ThreadLocal<WeakReference<LayoutInflater>> TL_LAYOUT_INFLATER = new ThreadLocal<>();
    private static final AtomicInteger CREATE_COUNTER = new AtomicInteger();

    private LayoutInflaterUtils() {
    }

    /**
     * 添加 LayoutInflater 的缓存
     *
     * @param inflater 要缓存的 LayoutInflater
     */
    public static void addLayoutInflater(LayoutInflater inflater) {
        // Replaces whatever was cached for the calling thread only; other threads keep their own
        // inflater.
        TL_LAYOUT_INFLATER.set(new WeakReference<>(inflater));
    }

    /**
     * 如果是 Android Q 以上的版本，将调用传 Context 的 createView 方法
     *
     * @param inflater LayoutInflater
     * @param context Context
     * @param name 创建 View 的标签的标签
     * @param prefix 创建 View 的标签的前缀
     * @param attrs 属性集
     * @return 创建的 VIew
     * @throws ClassNotFoundException 不存在对应名字的 View 的异常
     */
    public static View createView(LayoutInflater inflater, Context context, String name, String prefix,
                                  AttributeSet attrs) throws ClassNotFoundException {
        View view;
        // The createView overload taking a Context exists only from API 29 (Q), so older releases
        // must use the three-argument one.
        if (VERSION_Q_AND_ABOVE) {
            view = inflater.createView(context, name, prefix, attrs);
        } else {
            view = inflater.createView(name, prefix, attrs);
        }
        return view;
    }

    /**
     * 获取当前线程缓存的 LayoutInflater，如果没有缓存或者缓存的对象已经被回收了，重新创建一份
     *
     * @param context 重新创建时使用的 Context
     * @return LayoutInflater
     */
    public static LayoutInflater getLayoutInflater(Context context) {
        WeakReference<LayoutInflater> reference = TL_LAYOUT_INFLATER.get();
        LayoutInflater inflater = null;
        if (reference != null) {
            inflater = reference.get();
        }
        if (inflater == null) {
            // Cloned so that settings applied to this inflater do not alter the one
            // LayoutInflater.from returns for the Context.
            inflater = LayoutInflater.from(context).cloneInContext(context);
            TL_LAYOUT_INFLATER.set(new WeakReference<>(inflater));
        }
        return inflater;
    }
}

package com.huawei.cloudtwopizza.storm.foundation.mvp.presenter;

import android.os.Looper;

import com.huawei.cloudtwopizza.storm.foundation.http.NetworkEngineHelper;
import com.huawei.cloudtwopizza.storm.foundation.mvp.view.IView;

import java.net.HttpURLConnection;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 用于发送网络请求
 *
 * @param <T> view
 */
public class HttpPresenter<T extends IView<Object>> extends BasePresenter<T> {
    /**
     * 构造函数
     *
     * @param view view
     */
    public HttpPresenter(T view) {
        super(view);
    }

    /**
     * 获取网络请求接口实例，不能在主线程调用
     *
     * @param c   请求类型
     * @param <E> 返回类型
     * @return 返回值
     */
    public static <E> E http(Class<E> c) {
        // Looper.myLooper() is null on threads without a looper, which is not the main looper, so
        // such threads pass. Only the main thread is rejected.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("on main thread");
        }
        return NetworkEngineHelper.getInstance().http(c);
    }

    private void subscribeError(String className, Throwable e) {
        onError(className, e);
    }

    /**
     * RxJava订阅主方法
     *
     * @param className 订阅者类名
     * @param source    被观察者
     * @param isAnsyn   是否异步订阅
     * @return 订阅关系
     */
    protected <E> Disposable doRxSubscribeResponse(String className, Observable<E> source, boolean isAnsyn) {
        // A null hint reaches onStart as the toast.
        return doRxSubscribeResponse(className, source, null, isAnsyn);
    }

    /**
     * 处理订阅结果，状态码200时回调成功，否则回调失败
     *
     * @param className 订阅者类名
     * @param result    订阅结果
     * @return 结果是否为响应对象
     */
    protected boolean subscribeSuccess(String className, Object result) {
        // Any Response counts as handled and returns true. A code() of 200 goes to onSuccess with body(), and
        // any other value goes to onFailed with the whole object and message() as message. Other results
        // return false and fire no callback.
        if (result instanceof retrofit2.Response) {
            retrofit2.Response<?> data = (retrofit2.Response<?>) result;
            if (data.code() == HttpURLConnection.HTTP_OK) {
                onSuccess(className, data.body());
                return true;
            } else {
                onFailed(className, data.code(), data, data.message());
                return true;
            }
        }
        return false;
    }

    /**
     * RxJava订阅主方法
     *
     * @param className 订阅者类名
     * @param source    被观察者
     * @param show      请求期间显示的提示
     * @param isAnsyn   是否异步订阅
     * @return 订阅关系
     */
    protected <E> Disposable doRxSubscribeResponse(String className, Observable<E> source, String show,
                                            boolean isAnsyn) {
        // onStart fires before the intercept check, so the view always sees a start, even for an
        // intercepted request.
        onStart(className, show);
        if (onIntercept(className)) {
            // Interception is reported as failure code -1 with null data and an empty message.
            onFailed(className, -1, null, "");
            return Disposables.disposed();
        }
        Observable<E> ob = source.subscribeOn(Schedulers.io());
        // When isAnsyn is false, only the first operator is applied to the source.
        if (isAnsyn) {
            ob = ob.observeOn(AndroidSchedulers.mainThread());
        }
        return ob.subscribe(result -> subscribeSuccess(className, result),
                e -> subscribeError(className, e));
    }

    /**
     * RxJava订阅主方法
     *
     * @param className 订阅者类名
     * @param source    被观察者
     * @param isAnsyn   是否异步
     * @return 订阅关系
     */
    protected <E> Disposable doRxSubscribeResponse(String className, Flowable<E> source,
                                            boolean isAnsyn) {
        return doRxSubscribeResponse(className, source, null, isAnsyn);
    }

    /**
     * RxJava订阅主方法
     *
     * @param className 订阅者类名
     * @param source    被观察者
     * @param show      请求期间显示的提示
     * @param isAnsyn   是否异步
     * @return 订阅关系
     */
    protected <E> Disposable doRxSubscribeResponse(String className, Flowable<E> source, String show,
                                            boolean isAnsyn) {
        onStart(className, show);
        if (onIntercept(className)) {
            onFailed(className, -1, null, "");
            return Disposables.disposed();
        }
        Flowable<E> ob = source.subscribeOn(Schedulers.io());
        if (isAnsyn) {
            ob = ob.observeOn(AndroidSchedulers.mainThread());
        }

        return ob.subscribe(result -> subscribeSuccess(className, result),
                e -> subscribeError(className, e));
    }

    /**
     * 是否拦截请求
     *
     * @return boolean
     */
    @Override
    public boolean onIntercept(String className) {
        return false;
    }
}

/*
 * Central skin switcher: init stores the Application, and the singleton's constructor installs
 * SkinnableViewFactory2 on that Application's LayoutInflater and registers the AppSkinWrapper as
 * the first observer. loadSkin records the requested name as the current skin at once and starts a
 * SkinLoadTask. The task's mLock/mLoading pair keeps only one load between its background step and
 * its main-thread finish. On finish, registered ISkinAble observers get applySkin, but only if the
 * name is still the current skin. An empty name stands for the default skin.
 */
package com.huawei.skinner.car;

import android.app.Application;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.core.view.LayoutInflaterCompat;

import com.huawei.skinner.car.factory.SkinnableViewFactory2;
import com.huawei.skinner.car.interf.ISkinAble;
import com.huawei.skinner.car.interf.ISkinLoader;
import com.huawei.skinner.car.utils.AppSkinWrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * SkinLoaderListener：换肤监听
 * SkinLoadTask：换肤异步任务
 * SkinManager：换肤主体类
 */
public class SkinManager implements ISkinLoader {

    private static final String TAG = "SkinManager";

    // 单例
    private static volatile SkinManager sInstance;
    /**
     * Read by the constructor, so init must run before the first getInstance call.
     */
    private static Application sApplication;

    // Resource名称后缀
    private String mSkinResSuffix = "";

    /**
     * Created on the first attach; a CopyOnWriteArrayList lets observers attach or detach while
     * notifySkinUpdate is iterating over it.
     */
    private List<ISkinAble> mSkinObservers;

    // 主题使能开关，默认为true，如果需要关闭主题功能，配置false即可
    private boolean mEnableSkin = true;

    // 同步锁
    private final Object mLock = new Object();

    // 当前主题
    private String mCurrentSkin = "";

    // 是否正在换肤
    private boolean mLoading = false;

    /**
     * 监听回调
     */
    public interface SkinLoaderListener {

        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    // 单例模式
    public static SkinManager getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads, and the lock is only taken while it is still null.
        if (sInstance == null) {
            synchronized (SkinManager.class) {
                if (sInstance == null) {
                    sInstance = new SkinManager();
                }
            }
        }
        return sInstance;
    }

    private SkinManager() {
        setApplicationFactory();
    }

    /*
     * 外部初始化换肤，必须是Application
     */
    public static SkinManager init(Application context) {
        sApplication = context;
        return getInstance();
    }

    private void setApplicationFactory() {
        try {
            AppSkinWrapper appSkinWrapper = new AppSkinWrapper(sApplication);
            // 单独设置AppSkinWrapper中的factory
            SkinnableViewFactory2 skinnableViewFactory = new SkinnableViewFactory2(appSkinWrapper);
            LayoutInflater layoutInflater = LayoutInflater.from(sApplication);
            // Views inflated through the Application inflater are created by
            // SkinnableViewFactory2; if that inflater already has a factory, the exception is only
            // logged.
            LayoutInflaterCompat.setFactory2(layoutInflater, skinnableViewFactory);

            // The wrapper is registered as an observer so it also receives applySkin calls.
            attach(appSkinWrapper);
        } catch (Exception ex) {
            Log.e(TAG, "setApplicationFactory:exception!");
        }
    }

    /**
     * 换肤异步任务，同一时刻只进行一次换肤
     */
    private class SkinLoadTask extends AsyncTask<String, Void, String> {

        SkinLoadTask(SkinLoaderListener listener) {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            synchronized (mLock) {
                // Tasks run on the thread pool, so a second task blocks here until the running one
                // clears mLoading in onPostExecute.
                while (mLoading) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException e) {
                        Log.e(TAG, "doInBackground:exception!");
                    }
                }
                mLoading = true;
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(String skinName) {
            synchronized (mLock) {
                // Skips stale requests: after loadSkin("a") then loadSkin("b"), the "a" task
                // finishes with mCurrentSkin == "b" and notifies nobody; only the "b" task
                // applies.
                if (TextUtils.equals(skinName, mCurrentSkin)) {
                    notifySkinUpdate(skinName);
                }
                // Clearing the flag and waking waiters must happen even when the notification was
                // skipped, or queued tasks would wait forever.
                mLoading = false;
                mLock.notifyAll();
            }
        }
    }

    /**
     * 添加换肤观察者
     */
    @Override
    public void attach(ISkinAble skinAble) {
        if (mSkinObservers == null) {
            mSkinObservers = new CopyOnWriteArrayList<>();
        }
        // Duplicates are ignored, so each observer is called at most once per notification.
        if (!mSkinObservers.contains(skinAble)) {
            mSkinObservers.add(skinAble);
        }
    }

    /**
     * 移除换肤观察者
     */
    @Override
    public void detach(ISkinAble skinAble) {
        if (mSkinObservers == null) {
            return;
        }
        mSkinObservers.remove(skinAble);
    }

    public String getCurrentSkin() {
        return mCurrentSkin;
    }

    public String getSkinResSuffix() {
        return mSkinResSuffix;
    }

    /**
     * 是否已加载皮肤包
     */
    public boolean hasChangeSkin() {
        // An empty name means the default skin is active.
        return !TextUtils.isEmpty(mCurrentSkin);
    }

    /**
     * 主题开关是否开启
     */
    public boolean isEnableSkin() {
        return mEnableSkin;
    }

    /**
     * 开始换肤
     */
    public void loadSkin(String skinName, SkinLoaderListener listener) {
        // Logs the skin in effect before this request.
        Log.i(TAG, "loadSkin： " + mCurrentSkin);
        if (!isEnableSkin()) {
            return;
        }
        // Repeating the current name, including "" when already on the default, starts no task.
        if (TextUtils.equals(skinName, mCurrentSkin)) {
            return;
        }
        // 开始换肤, 不判空，就是恢复默认皮肤
        mCurrentSkin = skinName;
        // mCurrentSkin is already updated, so getCurrentSkin reports the new name before observers
        // have been notified.
        new SkinLoadTask(listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, skinName);
    }

    /**
     * 观察者模式回调
     */
    @Override
    public void notifySkinUpdate(String skinName) {
        if (mSkinObservers == null || mSkinObservers.size() == 0) {
            return;
        }
        // Null entries are skipped.
        for (ISkinAble observer : mSkinObservers) {
            if (observer != null) {
                observer.applySkin(skinName);
            }
        }
    }

    /**
     * 恢复默认主题
     */
    public void restoreDefaultTheme() {
        // The empty name runs through the normal load path, so observers receive applySkin("").
        loadSkin("", null);
    }

    /**
     * 设置主题使能开关
     */
    public SkinManager setEnableSkin(boolean enableSkin) {
        mEnableSkin = enableSkin;
        return this;
    }

    /**
     * 设置Resource名称后缀
     */
    public SkinManager setSkinResSuffix(String suffix) {
        mSkinResSuffix = suffix;
        return this;
    }
}

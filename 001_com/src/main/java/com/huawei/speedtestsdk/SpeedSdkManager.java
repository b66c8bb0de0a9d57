/*
 * Fronts the SDK as a lazily created singleton. It hands each request to a dedicated manager
 * singleton for init, ping, download, upload, servers, thread mode or location. Each asynchronous
 * outcome is fanned out to every SpeedSdkCallback in one shared list. Ping and server-list
 * failures still hand listeners a non-null object, while thrown errors map to pingFail or a null
 * list. The one-argument test overloads fix the thread count at 50, and only the download one also
 * records geo and server identity through HaManager first.
 */
package com.huawei.speedtestsdk;

import android.content.Context;
import android.util.Log;

import com.huawei.speedtestsdk.beans.PingData;
import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.download.SpeedDownLoadManager;
import com.huawei.speedtestsdk.ha.HaManager;
import com.huawei.speedtestsdk.init.InitManager;
import com.huawei.speedtestsdk.location.NativeLocationManager;
import com.huawei.speedtestsdk.ping.PingManager;
import com.huawei.speedtestsdk.server.ServerManager;
import com.huawei.speedtestsdk.threadmode.SpeedThreadMode;
import com.huawei.speedtestsdk.threadmode.ThreadModeManager;
import com.huawei.speedtestsdk.upload.SpeedData;
import com.huawei.speedtestsdk.upload.UploadManager;
import com.huawei.speedtestsdk.util.LogUtil;
import com.huawei.speedtestsdk.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试文件回调总控制类
 *
 */
public class SpeedSdkManager implements ISpeedSdkManager {

    /**
     * The single shared instance, created on the first createInstance call and reused afterwards.
     */
    private static SpeedSdkManager mInstance;
    /**
     * Listeners in registration order; each result is delivered to every entry. Registering the
     * same callback twice delivers each event to it twice, and remove drops only the first
     * occurrence.
     */
    List<SpeedSdkCallback> mListSpeedCallBack = new ArrayList<>();

    public static SpeedSdkManager createInstance() {
        // Locks the class object on every call, so two threads making the first call cannot each
        // create an instance.
        synchronized (SpeedSdkManager.class) {
            if (mInstance == null) {
                mInstance = new SpeedSdkManager();
            }
        }
        return mInstance;
    }

    /**
     * 私有构造
     */
    private SpeedSdkManager() {

    }


    @Override
    public void init(boolean isDebug, Context context) {
        // Logs the debug flag at error level whatever its value, before InitManager sets up.
        Log.e("SpeedSdkManager", "debug:"+isDebug);
        InitManager.getInstance().init(isDebug, context);
    }

    /**
     * 注册数据回调
     */
    public void registerCallBack(SpeedSdkCallback callBack) {
        mListSpeedCallBack.add(callBack);
    }

    /**
     * 反注册数据回调
     */
    public void unRegisterCallBack(SpeedSdkCallback callBack) {
        mListSpeedCallBack.remove(callBack);
    }


    /**
     * ping 测试 url
     *
     * @param serverBeanReal 测试对象
     */
    @Override
    public void speedTestPing(ServerBean serverBeanReal) {
        // Passes 0 as the second argument and an anonymous handler that maps the four outcomes
        // onto the listeners.
        PingManager.getInstance().pingTest(serverBeanReal, 0, new RetrofitCallback<PingData>() {

            @Override
            public void onFailed(String method, int code, PingData pingData, String msg) {
                // A failure without data still sends an empty PingData with every field 0.
                // Listeners therefore get pingData, not pingFail, on this path.
                if (pingData == null) {
                    pingData = new PingData();
                }
                for (SpeedSdkCallback speedSdkCallBack : mListSpeedCallBack) {
                    speedSdkCallBack.pingData(pingData);
                }
            }

            @Override
            public void onSuccess(String method, PingData pingData) {
                for (SpeedSdkCallback speedSdkCallBack : mListSpeedCallBack) {
                    speedSdkCallBack.pingData(pingData);
                }
            }

            @Override
            public void onError(String method, Throwable throwable) {
                // Only a thrown error reaches listeners as pingFail.
                for (SpeedSdkCallback speedSdkCallBack : mListSpeedCallBack) {
                    speedSdkCallBack.pingFail();
                }
            }

            @Override
            public void onStart(String tag, String description) {

            }
        });
    }

    /**
     * ping 停止测试
     */
    @Override
    public void stopSpeedTestPing() {
        PingManager.getInstance().speedStopPing();
    }

    /**
     * 获取下载数据
     */
    @Override
    public SpeedData getDownLoadData() {
        return SpeedDownLoadManager.getInstance().getDownLoadData();
    }

    /**
     * 获取上传数据
     */
    @Override
    public SpeedData getUploadData() {
        return UploadManager.getInstance().getUploadData();
    }


    /**
     * 准备下载数据
     */
    public void speedTestDownLoad(ServerBean serverBeanReal) {
        // Records the geo id as text before the test starts.
        HaManager.getInstance().saveGeoId(String.valueOf(NetUtil.getGeoId()));
        // 类型 0 以 id 记录服务器，其他类型以域名记录
        if (serverBeanReal.getType() == 0) {
            HaManager.getInstance().saveServerDomain(serverBeanReal.getId());
        } else {
            HaManager.getInstance().saveServerDomain(serverBeanReal.getDomainName());
        }
        // Fixed thread count for this overload. The two-argument version lets the caller choose.
        int numThread = 50;
        speedTestDownLoad(serverBeanReal, numThread);
    }

    /**
     * 下载测试
     */
    @Override
    public void speedTestDownLoad(ServerBean serverBeanReal, int numThread) {
        // Unlike the one-argument overload, this path records nothing to HaManager. A new
        // DownloadCallback holding this manager is made for each test.
        SpeedDownLoadManager.getInstance().speedDownLoad(serverBeanReal, numThread, new DownloadCallback(this));
    }

    /**
     * 准备上传数据
     */
    public void speedTestUpload(ServerBean serverBeanReal) {
        // Same default of 50 threads as the download overload, but no geo or server identity is
        // saved before uploading.
        int numThread = 50;
        speedTestUpload(serverBeanReal, numThread);
    }

    /**
     * 上传测试
     */
    @Override
    public void speedTestUpload(ServerBean serverBeanReal, int numThread) {
        // Each upload test gets a new UploadCallback that holds a reference back to this manager.
        UploadManager.getInstance().speedUpload(serverBeanReal, numThread, new UploadCallback(this));
    }


    /**
     * 获取服务器列表
     */
    @Override
    public void getServerList(String url, int accessId) {
        // isLast is true on both success and failure, and false only for a thrown error. A thrown
        // error also delivers null instead of a list.
        ServerManager.getInstance().getServerList(new RetrofitCallback<List<ServerBean>>() {
            @Override
            public void onFailed(String method, int code, List<ServerBean> serverBeanList, String msg) {
                // A failure without a list becomes an empty one, so listeners can iterate it on
                // this path without a null check.
                if (serverBeanList == null) {
                    serverBeanList = new ArrayList<>();
                }
                for (SpeedSdkCallback speedSdkCallBack : mListSpeedCallBack) {
                    speedSdkCallBack.getServerList(serverBeanList, true);
                }
            }

            @Override
            public void onSuccess(String method, List<ServerBean> serverBeanList) {
                for (SpeedSdkCallback speedSdkCallBack : mListSpeedCallBack) {
                    speedSdkCallBack.getServerList(serverBeanList, true);
                }
            }

            @Override
            public void onError(String method, Throwable throwable) {
                for (SpeedSdkCallback speedSdkCallBack : mListSpeedCallBack) {
                    speedSdkCallBack.getServerList(null, false);
                }
            }

            @Override
            public void onStart(String tag, String description) {

            }
        }, url, accessId);
    }

    /**
     * 获取最佳 URL
     */
    @Override
    public void getBestUrl() {
        LogUtil.logE("SpeedSdkManager", "SpeedSdkManager");
        // Success hands on the chosen server; the failure paths report getBestServer(null).
        ServerManager.getInstance().getBestServer(new RetrofitCallback<ServerBean>() {
            @Override
            public void onFailed(String method, int code, ServerBean serverBean, String msg) {
                for (SpeedSdkCallback speedSdkCallBack : mListSpeedCallBack) {
                    speedSdkCallBack.getBestServer(null);
                }
            }

            @Override
            public void onSuccess(String method, ServerBean serverBean) {
                for (SpeedSdkCallback speedSdkCallBack : mListSpeedCallBack) {
                    speedSdkCallBack.getBestServer(serverBean);
                }
            }

            @Override
            public void onError(String method, Throwable throwable) {
                for (SpeedSdkCallback speedSdkCallBack : mListSpeedCallBack) {
                    speedSdkCallBack.getBestServer(null);
                }
            }

            @Override
            public void onStart(String tag, String description) {

            }
        });
    }

    /**
     * 设置模式
     */
    @Override
    public void setMode(SpeedThreadMode mode) {
        // Delegates to ThreadModeManager. This class keeps no copy of the mode.
        ThreadModeManager.getInstance().setMode(mode);
    }

    /**
     * 结束测速：停止 ping、下载和上传
     */
    public void speedTest_Stop() {
        // Stops ping, then download, then upload, each through its own manager. Registered
        // listeners stay in place afterwards.
        stopSpeedTestPing();
        stopSpeedTestDownLoad();
        stopSpeedTestUpload();
    }

    /**
     * 停止下载
     */
    @Override
    public void stopSpeedTestDownLoad() {
        SpeedDownLoadManager.getInstance().stopSpeedTestDownLoad();
    }

    /**
     * 停止上传
     */
    @Override
    public void stopSpeedTestUpload() {
        UploadManager.getInstance().stopSpeedTestUpload();
    }

    /**
     * native 定位
     */
    private void nativeLocationManagerInit() {
        // Each start passes a new LocationCallBack holding this manager.
        NativeLocationManager.getInstance().startLocation(new LocationCallBack(this));

    }

    /**
     * 开始定位
     */
    @Override
    public void startLocation() {
        nativeLocationManagerInit();
    }

    /**
     * 停止定位
     */
    @Override
    public void stopLocation() {
        NativeLocationManager.getInstance().stopLocation();

    }
}

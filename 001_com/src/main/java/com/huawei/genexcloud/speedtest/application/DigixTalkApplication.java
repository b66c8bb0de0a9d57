/*
 * Sets up the app process once at startup: Android calls onCreate before any activity is created.
 * The order in onCreate matters. The foundation environment and lifecycle hooks go in first, then
 * AppGallery Connect, the HTTP engine and the network diagnosis SDK. After those come the map SDK,
 * performance monitoring, the storage folders, and finally crash protection for activities.
 */
package com.huawei.genexcloud.speedtest.application;

import android.app.Application;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.apms.APMS;
import com.huawei.cloudtwopizza.storm.foundation.app.AppLifecycleHandler;
import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.cloudtwopizza.storm.foundation.http.HttpConfig;
import com.huawei.cloudtwopizza.storm.foundation.http.NetworkEngineHelper;
import com.huawei.genexcloud.speedtest.base.app.AppLifecycleListener;
import com.huawei.genexcloud.speedtest.constant.GlobalConstant;
import com.huawei.secure.android.common.activity.protect.ActivityProtect;
import com.huawei.smartcare.netview.diagnosis.api.NetworkDiagnosisAPI;
import com.huawei.smartcare.netview.diagnosis.bean.RegisterConfigBean;
import com.huawei.speedtestsdk.util.FileUtil;

public class DigixTalkApplication extends Application {

    private void initApms() {
        // 开启ANR监控
        APMS.getInstance().enableAnrMonitor(true);
        // Turns on both the user-level and the overall collection switches for APMS data.
        APMS.getInstance().enableCollectionByUser(true);
        APMS.getInstance().enableCollection(true);
    }

    public void onCreate() {
        super.onCreate();
        FoundEnvironment.inject(this, false);
        // The listener is attached before the handler is registered with the framework, so it is
        // already in place when the first activity callback arrives.
        AppLifecycleHandler.getInstance().addAppLifecycleListener(new AppLifecycleListener(this));
        registerActivityLifecycleCallbacks(AppLifecycleHandler.getInstance());
        // Runs before initApms, whose APMS calls belong to the same AppGallery Connect SDK.
        AGConnectInstance.initialize(this);
        networkEngineInit();
        // Configures the diagnosis SDK with the zh-CN locale and turns on its own log, which is
        // written under the file name DiagnosisLog.
        RegisterConfigBean netViewBean = new RegisterConfigBean("zh-CN", "");
        netViewBean.setLocationType(1);
        netViewBean.setLogFileName("DiagnosisLog");
        netViewBean.setLogLevel(5);
        netViewBean.setRecordSdkLog(true);
        NetworkDiagnosisAPI.init(this, netViewBean);
        initBMaps();
        initApms();
        // Creates the speed/cache, speed/log and speed/crash folders under external storage, so
        // later log writes have a target folder.
        FileUtil.init();
        // Runs last, so activity crash handling goes to GlobalExceptionHandler only after every
        // SDK above is set up.
        ActivityProtect.init(this, new GlobalExceptionHandler());
    }

    /*
     * 初始化百度地图SDK
     */
    private void initBMaps() {
        // 在使用 SDK 各组件之前初始化 context 信息
        SDKInitializer.initialize(this);
        // 设置经纬度坐标类型为 BD09LL
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    /**
     * Every request sent through the NetworkEngineHelper singleton uses the host from
     * GlobalConstant.getHttpBase, so this must run before any request is made.
     */
    private void networkEngineInit() {
        HttpConfig.Build builder = new HttpConfig.Build();
        builder.setHost(GlobalConstant.getHttpBase());
        NetworkEngineHelper.getInstance().init(builder.build());
    }

}

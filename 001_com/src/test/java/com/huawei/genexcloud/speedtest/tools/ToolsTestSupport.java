package com.huawei.genexcloud.speedtest.tools;

import android.app.Application;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.application.GlobalInit;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;

import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.networkdiagnosis.NetworkDiagnosisInitializer;

import backend.LocalBackend;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * What happens before a tool is opened: the backend runs, the phone has its radios, the user agreed
 * to the privacy terms and the app ran its start-up initialisation (GlobalInit, as SplashActivity
 * does after consent).
 */
public final class ToolsTestSupport {
    private ToolsTestSupport() {
    }

    public static void startApp(Phone phone) {
        newProcess();
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder.setContext(app);
        com.huawei.hms.network.speedtest.common.utils.ContextHolder.setContext(app);
        phone.powerOn();
        PhoneState.standard();
        PrivacyCacheData.getInstance().setPrivateAgree(true);
        GlobalInit.getInstance().initWithPrivacySync();
        GlobalInit.getInstance().initWithPrivacyAsync();
        phone.waitFor(1500);
    }

    /**
     * Robolectric gives each test a new Application but keeps the classes loaded, so the app's
     * singletons would still hold the previous test's context and system services. A phone would
     * start a new process: clear what the app initialises once per process.
     */
    private static void newProcess() {
        Object mobileInfo = MobileInfoManager.getInstance();
        ReflectionHelpers.setField(mobileInfo, "isInit", new AtomicBoolean(false));
        for (String field : new String[] {"mContext", "telephonyManagerCompat", "deviceManagerCompat",
            "wifiManagerCompat", "connectivityManagerCompat"}) {
            ReflectionHelpers.setField(mobileInfo, field, null);
        }
        ReflectionHelpers.setStaticField(NetworkDiagnosisInitializer.class, "isInitialized", false);
        ReflectionHelpers.setField(GlobalInit.getInstance(), "syncInited", false);
        ReflectionHelpers.setField(GlobalInit.getInstance(), "aSyncInited", false);
    }
}

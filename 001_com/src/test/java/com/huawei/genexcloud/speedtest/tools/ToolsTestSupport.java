package com.huawei.genexcloud.speedtest.tools;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.application.GlobalInit;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.guide.constant.GuideConstant;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.SpeedTestManager;
import com.huawei.genexcloud.speedtest.ui.SpeedMainActivity;
import com.huawei.genexcloud.speedtest.util.SingleClickUtils;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.networkdiagnosis.NetworkDiagnosisInitializer;

import backend.LocalBackend;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The way to a tool: the backend runs, the phone has its radios, the user agreed to the terms
 * before, the app is started from the launcher and the tools tab is opened.
 */
public final class ToolsTestSupport {
    private ToolsTestSupport() {
    }

    /**
     * Starts the app from the launcher and waits for the main screen.
     */
    public static void startApp(Phone phone) {
        newProcess();
        LocalBackend.start();
        phone.powerOn();
        PhoneState.standard();
        PrivacyCacheData.getInstance().setPrivateAgree(true);
        GuideConstant.setGuideShown(true);
        phone.launch(Phone.launcherIntent());
        for (int i = 0; i < 30 && !(phone.foreground() instanceof SpeedMainActivity); i++) {
            phone.waitFor(200);
        }
        if (!(phone.foreground() instanceof SpeedMainActivity)) {
            throw new IllegalStateException("the main screen did not open: " + phone.foreground());
        }
    }

    /**
     * Opens the tools tab and taps the tile with the given label.
     */
    public static Activity openTool(Phone phone, int labelId) {
        phone.tap("main_tab_diagnose");
        phone.tapText(RuntimeEnvironment.getApplication().getString(labelId));
        return phone.foreground();
    }

    /**
     * The text of the last toast the app showed (the app's toasts carry their own view).
     */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView message = toast.getView().findViewById(R.id.toast_msg);
            if (message != null) {
                return message.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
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
        ReflectionHelpers.setStaticField(SingleClickUtils.class, "mLastClickTime", 0L);
        ReflectionHelpers.setStaticField(SpeedTestManager.class, "speedTestManagerInstance", null);
    }
}

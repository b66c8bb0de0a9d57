package com.huawei.genexcloud.speedtest.tools.traceroute.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.tools.PhoneState;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class TraceRouteActivityTest {
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        LocalBackend.start();
        com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder.setContext(RuntimeEnvironment.getApplication());
        com.huawei.hms.network.speedtest.common.utils.ContextHolder.setContext(RuntimeEnvironment.getApplication());
        phone.powerOn();
        PhoneState.standard();
        MobileInfoManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        phone.closeAll();
    }

    @Test
    public void tracesTheHostTypedIn() throws Exception {
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), TraceRouteActivity.class));
        phone.type("hwEditText", "127.0.0.1");
        phone.tap("btn_traceroute");
        phone.waitFor(4000);
        System.out.println(phone.visibleTexts());
        System.out.println("toast=" + ShadowToast.getTextOfLatestToast());
        phone.screenshot(new java.io.File("/tmp/tt/tr.png"));
    }
}

package com.huawei.genexcloud.speedtest.tools.networkstatus;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.networkdiagnosis.NetworkDiagnosisInitializer;
import com.huawei.genexcloud.speedtest.tools.PhoneState;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class NetworkStatusActivityTest {
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        LocalBackend.start();
        com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder.setContext(RuntimeEnvironment.getApplication());
        com.huawei.hms.network.speedtest.common.utils.ContextHolder.setContext(RuntimeEnvironment.getApplication());
        phone.powerOn();
        PhoneState.standard();
        NetworkDiagnosisInitializer.initialize(RuntimeEnvironment.getApplication());
        MobileInfoManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        phone.closeAll();
    }

    @Test
    public void simTabShowsTheCarrierAndServingCell() {
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), NetworkStatusActivity.class));
        System.out.println("WIFI=" + MobileInfoManager.getInstance().getWifiManagerCompat().collectWifiInfoData());
        System.out.println("NT=" + com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil.getNetworkType());
        phone.waitFor(1000);
        ((skin.support.uikit.widget.SkinHwSubTabWidget) phone.findById("subTab")).setSubTabSelected(2);
        phone.waitFor(6000);
        System.out.println(phone.visibleTexts());
        try { phone.screenshot(new java.io.File("/tmp/tt/ns.png")); } catch (Exception e) { throw new RuntimeException(e); }
        assertTrue(phone.visibleTexts().contains("中国移动"));
    }
}

package com.huawei.genexcloud.speedtest.view;

import android.app.Activity;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.tools.PhoneState;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.networkdiagnosis.NetworkDiagnosisInitializer;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class DiagnosisDialogNewTest {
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
    public void diagnoses() throws Exception {
        com.huawei.hms.petalspeed.speedtest.inner.config.ConfManager.getInstance().getSynConfig(302400L, "PETALSPEED_AIPKEY_CONFIG");
        phone.waitFor(1000);
        com.huawei.hms.petalspeed.speedtest.inner.config.ConfManager.getInstance().getSynConfig(302400L, "PETALSPEED_AIPKEY_CONFIG");
        phone.waitFor(2000);
        System.out.println("CONF=" + com.huawei.hms.petalspeed.speedtest.inner.config.ConfManager.getInstance().getSynConfig(302400L, "PETALSPEED_AIPKEY_CONFIG"));
        Activity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        DiagnosisDialogNew dialog = new DiagnosisDialogNew(host, -1, null, null);
        dialog.setDiagnosisId("d1");
        dialog.setOwnerActivity(host);
        final boolean[] ok = {false};
        dialog.setDismissCallBack(new DiagnosisDialogNew.DismissCallBack() {
            @Override
            public void onDismiss(boolean isDismiss) {
            }

            @Override
            public void onDiagnoseSuccess() {
                ok[0] = true;
                dialog.jumpToResultActivity();
            }
        });
        dialog.show();
        for (int i = 0; i < 10 && !ok[0]; i++) {
            phone.waitFor(3000);
            System.out.println(phone.visibleTexts());
        }
        System.out.println("ok=" + ok[0] + " toast=" + ShadowToast.getTextOfLatestToast());
        phone.waitFor(2000);
        System.out.println(phone.foreground() + " " + phone.visibleTexts());
    }
}

/*
 * Calls the diagnosis engine's grading methods with chosen inputs and checks the level each
 * returns, including where the limits fall for each network type, Wi-Fi band and signal source. It
 * also checks that an unavailable LTE RSSI stays unreadable and that the advice for a slow Wi-Fi
 * line changes with band and signal strength. The engine is a shared singleton, and the
 * application context is set before each test because the level names are read from resources.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.diagprocess;

import static org.junit.Assert.assertEquals;

import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.task.utils.DiagnosisLevelEnum;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSignalStrength;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.mobileinfo.telephonyz.ECellInfo;
import com.huawei.hms.petalspeed.networkdiagnosis.CollectMobileDataEngine;
import com.huawei.hms.petalspeed.networkdiagnosis.DiagnosisConstant.ELevel;
import com.huawei.hms.petalspeed.networkdiagnosis.bean.DataDiagnosisIndex;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.Collections;

/**
 * The grades the diagnosis gives each step and the advice it picks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DiagnosisRulesTest {
    /**
     * A singleton, so every test here grades through the same instance.
     */
    private final CollectMobileDataEngine engine = CollectMobileDataEngine.getInstance();

    @Before
    public void setUp() {
        // Set before each test so code that reads resources through ContextHolder, such as the
        // level names, finds the application.
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void speedIsGradedAgainstTheNetworkGeneration() {
        // Just under 10 on Wi-Fi is poor, while 10 on 4G is already moderate.
        assertEquals(ELevel.LEVEL_POOR, engine.calSpeedLevel(MobileNetworkType.NETWORK_TYPE_WIFI, 9.9f));
        assertEquals(ELevel.LEVEL_MODERATE, engine.calSpeedLevel(MobileNetworkType.NETWORK_TYPE_4G, 10f));
        assertEquals(ELevel.LEVEL_GREAT, engine.calSpeedLevel(MobileNetworkType.NETWORK_TYPE_WIFI, 100f));
        // 120 Mbit/s is great on Wi-Fi but only moderate on 5G.
        assertEquals(ELevel.LEVEL_MODERATE, engine.calSpeedLevel(MobileNetworkType.NETWORK_TYPE_5G, 120f));
        // A 5G line needs a much higher figure than Wi-Fi to count as great.
        assertEquals(ELevel.LEVEL_GREAT, engine.calSpeedLevel(MobileNetworkType.NETWORK_TYPE_5G, 500f));
        // A speed of zero grades as an exception, not as poor.
        assertEquals(ELevel.LEVEL_EXCEPTION, engine.calSpeedLevel(MobileNetworkType.NETWORK_TYPE_WIFI, 0f));
    }

    @Test
    public void stabilityFollowsTheLargerNumberOfChanges() {
        // The larger of the two counts decides: (1, 0) is good, (0, 3) moderate, and (4, 2) poor
        // because of the 4.
        assertEquals(ELevel.LEVEL_GREAT, engine.calStabilityLevel(0, 0));
        assertEquals(ELevel.LEVEL_GOOD, engine.calStabilityLevel(1, 0));
        assertEquals(ELevel.LEVEL_MODERATE, engine.calStabilityLevel(0, 3));
        assertEquals(ELevel.LEVEL_POOR, engine.calStabilityLevel(4, 2));
        // An unreadable count is an exception, which the app shows by its name.
        assertEquals(ELevel.LEVEL_EXCEPTION, engine.calStabilityLevel(Integer.MIN_VALUE, Integer.MIN_VALUE));
        // The description of the exception level maps to the app's own "exception" string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.exception),
            DiagnosisLevelEnum.getLevelName(ELevel.LEVEL_EXCEPTION.getDescription()));
    }

    @Test
    public void signalBoundariesDiffer24And5GHz() {
        // The same -75 dBm is good with the flag false and only moderate with it true.
        assertEquals(ELevel.LEVEL_GOOD, engine.parseWiFiSignalLevel(-75, false));
        assertEquals(ELevel.LEVEL_MODERATE, engine.parseWiFiSignalLevel(-75, true));
        // For mobile signal, -85 is good and -115 already grades as an exception.
        assertEquals(ELevel.LEVEL_GOOD, engine.calMobileSignalLevel(-85));
        assertEquals(ELevel.LEVEL_EXCEPTION, engine.calMobileSignalLevel(-115));
    }

    @Test
    public void anUnavailableLteRssiStaysUnreadable() {
        // The RSSI is marked unavailable while RSRP carries a real value, so the two fields can be
        // told apart in the result.
        CellSignalStrength lte = CellSignalStrengthLteBuilder.newBuilder()
            .setRssi(CellInfo.UNAVAILABLE).setRsrp(-95).build();
        // Read through the Android Q and later path, which takes its values from the cell signal
        // strengths list.
        DataSignalStrength read = ECellInfo.TYPE_LTE.getSignalDataAfterApiQ(
            SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(lte)).build());
        // The platform's UNAVAILABLE marker becomes the engine's own invalid value instead of
        // passing through as a number.
        assertEquals(DataSignalStrength.INVALID_INT_VALUE, read.getRssi());
        assertEquals(-95, read.getRsrp());
    }

    @Test
    public void aWeakSlowWifiGetsTheAdviceOfItsBand() {
        // The same slow line gets a different solution code for each band: -80 dBm on 2.4 GHz
        // gives 13, and -75 dBm on 5 GHz gives 14.
        DataDiagnosisIndex weak24 = slowWifi(DataDiagnosisIndex.WIFI_FREQ_24, -80);
        assertEquals(13, new DiagnosisDescription(weak24).getDescription().solutionCode);
        DataDiagnosisIndex weak5 = slowWifi(DataDiagnosisIndex.WIFI_FREQ_5, -75);
        assertEquals(14, new DiagnosisDescription(weak5).getDescription().solutionCode);
        // The same slow line with a strong signal ends in the general advice.
        assertEquals(16, new DiagnosisDescription(slowWifi(DataDiagnosisIndex.WIFI_FREQ_24, -50))
            .getDescription().solutionCode);
    }

    /**
     * Builds a Wi-Fi line that is connected, reaches its gateway and has 40 ms RTT, but only 2 of
     * download speed; the band and RSSI are the only inputs that vary, so any change in the advice
     * comes from them.
     */
    private static DataDiagnosisIndex slowWifi(int band, int rssi) {
        DataDiagnosisIndex index = new DataDiagnosisIndex();
        index.setWifiConnected(true);
        index.setPingWifiGateSuccess(true);
        index.setDlSpeed(2f);
        index.setRtt(40);
        index.setWifiFreq(band);
        index.setWifiSignalStrength(rssi);
        return index;
    }
}

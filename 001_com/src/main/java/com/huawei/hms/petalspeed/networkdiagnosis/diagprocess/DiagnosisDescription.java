/*
 * Maps a snapshot of network diagnosis metrics to a numbered, localized description of the likely
 * problem. getDescription tries condition1 through condition39 in numeric order through reflection
 * and stops at the first that is true. Each condition is a boolean test over the
 * DataDiagnosisIndex held since construction. The winning number becomes the solution code and
 * also picks a string resource through getStringResIdFromLevel; some of those strings are
 * formatted with the download speed. Because the first match wins, a broad condition must keep a
 * higher number than the narrower conditions it overlaps.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.diagprocess;

import android.content.Context;

import com.huawei.hms.petalspeed.networkdiagnosis.R;
import com.huawei.hms.petalspeed.networkdiagnosis.bean.DataDiagnosisIndex;
import com.huawei.hms.petalspeed.networkdiagnosis.util.NumberUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DiagnosisDescription {
    /**
     * Log tag used by getDescription both for a per-method failure and for the no-match warning.
     */
    private static final String TAG = "DiagnosisDescription";
    /**
     * Lowest number accepted by getStringResIdFromLevel; the loop in getDescription starts at the
     * literal 1, which equals it.
     */
    private static final int MIN_LEVEL_INDEX = 1;
    // index can not out of this range
    private static final int MAX_LEVEL_INDEX = 39;

    /**
     * Metrics snapshot read by every conditionN method and by the speed-formatted descriptions. It
     * is set once and never replaced, so one instance describes one diagnosis.
     */
    final DataDiagnosisIndex diagnosisIndex;

    public DiagnosisDescription(DataDiagnosisIndex dataDiagnosisIndex) {
        diagnosisIndex = dataDiagnosisIndex;
    }

    /**
     * Fetches the context from ContextHolder on every lookup instead of keeping it in a field.
     */
    private Context getContext() {
        return ContextHolder.getContext();
    }

    /**
     * Returns the description text itself, not a resource id. Numbers outside 1..39 raise
     * NumberFormatException, and within that range each number has its own case.
     */
    private String getStringResIdFromLevel(int diagnosisLevel) {
        if (diagnosisLevel < MIN_LEVEL_INDEX || diagnosisLevel > MAX_LEVEL_INDEX) {
            throw new NumberFormatException("优先级超出范围 , 请检查...");
        }

        switch (diagnosisLevel) {
            case 1:
                return getContext().getString(R.string.description_1);
            case 2:
                return getContext().getString(R.string.description_2);
            case 3:
                return getContext().getString(R.string.description_3);
            case 4:
                return getContext().getString(R.string.description_4);
            case 5:
                return getContext().getString(R.string.description_5);
            case 6:
                return getContext().getString(R.string.description_6);
            case 7:
                return getContext().getString(R.string.description_7);
            case 8:
                return getContext().getString(R.string.description_8);
            case 9:
                // Descriptions 9, 10, 12, 13, 14 and 16 take the download speed as a format
                // argument, so their string resources need a matching placeholder.
                return getContext().getString(R.string.description_9, diagnosisIndex.getDlSpeed());
            case 10:
                return getContext().getString(R.string.description_10, diagnosisIndex.getDlSpeed());
            case 11:
                return getContext().getString(R.string.description_11);
            case 12:
                return getContext().getString(R.string.description_12, diagnosisIndex.getDlSpeed());
            case 13:
                return getContext().getString(R.string.description_13, diagnosisIndex.getDlSpeed());
            case 14:
                return getContext().getString(R.string.description_14, diagnosisIndex.getDlSpeed());
            case 15:
                return getContext().getString(R.string.description_15);
            case 16:
                return getContext().getString(R.string.description_16, diagnosisIndex.getDlSpeed());

            case 17:
                return getContext().getString(R.string.description_17);
            case 18:
                return getContext().getString(R.string.description_18);
            case 19:
                return getContext().getString(R.string.description_19);
            case 20:
                return getContext().getString(R.string.description_20);
            case 21:
                return getContext().getString(R.string.description_21);
            case 22:
                return getContext().getString(R.string.description_22);
            case 23:
                return getContext().getString(R.string.description_23);
            case 24:
                return getContext().getString(R.string.description_24);
            case 25:
                return getContext().getString(R.string.description_25);
            case 26:
                return getContext().getString(R.string.description_26);
            case 27:
                return getContext().getString(R.string.description_27);
            case 28:
                return getContext().getString(R.string.description_28);
            case 29:
                return getContext().getString(R.string.description_29);
            case 30:
                return getContext().getString(R.string.description_30);
            case 31:
                return getContext().getString(R.string.description_31);
            case 32:
                return getContext().getString(R.string.description_32);
            case 33:
                return getContext().getString(R.string.description_33);
            case 34:
                return getContext().getString(R.string.description_34);
            case 35:
                return getContext().getString(R.string.description_35);
            case 36:
                return getContext().getString(R.string.description_36);
            case 37:
                return getContext().getString(R.string.description_37);
            case 38:
                return getContext().getString(R.string.description_38);
            case 39:
                return getContext().getString(R.string.description_39);
            default:
                return getContext().getString(R.string.description_unknown);
        }
    }

    /**
     * Checked first, so an open airplane switch outranks every other state.
     */
    boolean condition1() {
        return diagnosisIndex.isAirplaneSwitchOpen();
    }

    /**
     * Conditions 2 to 7 compare recorded state-change values with fixed codes. This one ignores
     * Wi-Fi status, while 3 to 7 also require Wi-Fi to be connected or not connected.
     */
    boolean condition2() {
        return diagnosisIndex.getStateChangedAirSwitch() == 1;
    }

    boolean condition3() {
        return !diagnosisIndex.isWifiConnected() && diagnosisIndex.getStateChangedTelDataSwitch() == 2;
    }

    /**
     * Narrower than condition 5 because it also needs the tel/Wi-Fi change code 16. It must keep
     * the lower number, or condition 5 would always match the same state first.
     */
    boolean condition4() {
        return !diagnosisIndex.isWifiConnected() && diagnosisIndex.getStateChangedBetweenTelAndWifi() == 16
                && diagnosisIndex.getStateChangedWifiSwitch() == 1;
    }

    boolean condition5() {
        return !diagnosisIndex.isWifiConnected() && diagnosisIndex.getStateChangedWifiSwitch() == 1;
    }

    boolean condition6() {
        return diagnosisIndex.isWifiConnected() && diagnosisIndex.getStateChangedWifiSwitch() == 2;
    }

    boolean condition7() {
        return diagnosisIndex.isWifiConnected() && diagnosisIndex.getStateChangedBetweenTelAndWifi() == 32;
    }

    boolean condition8() {
        return diagnosisIndex.isWifiConnected() && !diagnosisIndex.isPingWifiGateSuccess();
    }

    /**
     * Conditions 9 to 16 cover connected Wi-Fi, ranked by download speed from 100 or more
     * downward. In the 5 to 50 band, condition 11 (more than 2 signal changes) is tried before the
     * general condition 12.
     */
    boolean condition9() {
        return diagnosisIndex.isWifiConnected() && diagnosisIndex.getDlSpeed() >= 100;
    }

    boolean condition10() {
        return diagnosisIndex.isWifiConnected() && NumberUtil.isInFloatRange(50, 100, diagnosisIndex.getDlSpeed());
    }

    boolean condition11() {
        return diagnosisIndex.isWifiConnected() && NumberUtil.isInFloatRange(5, 50, diagnosisIndex.getDlSpeed())
                && (diagnosisIndex.getCountWifiSignalChanged() > 2);
    }

    boolean condition12() {
        return diagnosisIndex.isWifiConnected() && NumberUtil.isInFloatRange(5, 50, diagnosisIndex.getDlSpeed());
    }

    /**
     * Conditions 13 to 15 share the slow-link test of RTT at least 150 or speed below 5.
     * Conditions 13 and 14 each add a frequency value (24 or 50) with its own signal threshold,
     * -76 or -73.
     */
    boolean condition13() {
        return diagnosisIndex.isWifiConnected()
                && (diagnosisIndex.getRtt() >= 150 || diagnosisIndex.getDlSpeed() < 5)
                && diagnosisIndex.getWifiFreq() == 24 && diagnosisIndex.getWifiSignalStrength() < -76;
    }

    boolean condition14() {
        return diagnosisIndex.isWifiConnected()
                && (diagnosisIndex.getRtt() >= 150 || diagnosisIndex.getDlSpeed() < 5)
                && diagnosisIndex.getWifiFreq() == 50 && diagnosisIndex.getWifiSignalStrength() < -73;
    }

    boolean condition15() {
        return diagnosisIndex.isWifiConnected()
                && (diagnosisIndex.getRtt() >= 150 || diagnosisIndex.getDlSpeed() < 5)
                && diagnosisIndex.getCountWifiSignalChanged() > 2;
    }

    /**
     * Catch-all for slow Wi-Fi. Its speed bound of 10 is looser than the 5 used by conditions 13
     * to 15, so it also matches links those reject.
     */
    boolean condition16() {
        return diagnosisIndex.isWifiConnected()
                && (diagnosisIndex.getRtt() >= 150 || diagnosisIndex.getDlSpeed() < 10);
    }

    /**
     * Example: Wi-Fi not connected, data switch off, 0 SIM cards, and conditions 1 to 16 all
     * false. Condition 17 matches and returns code 17; condition 18, which would also match, is
     * never tried.
     */
    boolean condition17() {
        return !diagnosisIndex.isWifiConnected() && !diagnosisIndex.isTelDataSwitchOpen()
                && diagnosisIndex.getCountSimcard() == 0;
    }

    boolean condition18() {
        return !diagnosisIndex.isWifiConnected() && !diagnosisIndex.isTelDataSwitchOpen();
    }

    boolean condition19() {
        return !diagnosisIndex.isWifiConnected()
                && diagnosisIndex.isTelDataSwitchOpen() && diagnosisIndex.isRoamingSwitchOpen();
    }

    boolean condition20() {
        return !diagnosisIndex.isWifiConnected()
                && diagnosisIndex.isTelDataSwitchOpen() && diagnosisIndex.getCountSimcard() == 0;
    }

    boolean condition21() {
        return !diagnosisIndex.isWifiConnected()
                && diagnosisIndex.getCountSimcard() > 0 && diagnosisIndex.getCountActiveSimcard() == 0;
    }

    /**
     * Treats a negative RTT or a speed of zero or less as no data flowing. It also needs RSRP
     * below -115 and the data switch on.
     */
    boolean condition22() {
        return !diagnosisIndex.isWifiConnected()
                && (diagnosisIndex.getRtt() < 0 || diagnosisIndex.getDlSpeed() <= 0)
                && diagnosisIndex.getRsrp() < -115 && diagnosisIndex.isTelDataSwitchOpen();
    }

    /**
     * Conditions 23 to 29 cover 5G. Conditions 23 to 25 rank good speed from 500 down to 50.
     * Conditions 26 to 29 split slow links (RTT at least 100 or speed at most 50) by RSRP: below
     * -105, -105 to -95, and -95 or above.
     */
    boolean condition23() {
        return !diagnosisIndex.isWifiConnected() && diagnosisIndex.currentNetworkTypeIs5G()
                && diagnosisIndex.getDlSpeed() >= 500 && diagnosisIndex.isTelDataSwitchOpen();
    }

    boolean condition24() {
        return !diagnosisIndex.isWifiConnected()
                && NumberUtil.isInFloatRange(200, 500, diagnosisIndex.getDlSpeed())
                && diagnosisIndex.currentNetworkTypeIs5G();
    }

    boolean condition25() {
        return !diagnosisIndex.isWifiConnected()
                && NumberUtil.isInFloatRange(50, 200, diagnosisIndex.getDlSpeed())
                && diagnosisIndex.currentNetworkTypeIs5G() && diagnosisIndex.isTelDataSwitchOpen();
    }

    boolean condition26() {
        return !diagnosisIndex.isWifiConnected()
                && (diagnosisIndex.getRtt() >= 100 || diagnosisIndex.getDlSpeed() <= 50)
                && diagnosisIndex.getRsrp() < -105 && diagnosisIndex.currentNetworkTypeIs5G()
                && diagnosisIndex.isTelDataSwitchOpen();
    }

    boolean condition27() {
        return !diagnosisIndex.isWifiConnected()
                && (diagnosisIndex.getRtt() >= 100 || diagnosisIndex.getDlSpeed() <= 50)
                && NumberUtil.isInIntRange(-105, -95, diagnosisIndex.getRsrp())
                && diagnosisIndex.currentNetworkTypeIs5G() && diagnosisIndex.isTelDataSwitchOpen();
    }

    /**
     * Same as condition 29 plus more than 2 network-type or signal changes. Keeping it first lets
     * this churn case win over the plain strong-signal case.
     */
    boolean condition28() {
        return !diagnosisIndex.isWifiConnected()
                && (diagnosisIndex.getRtt() >= 100 || diagnosisIndex.getDlSpeed() <= 50)
                && diagnosisIndex.getRsrp() >= -95
                && (diagnosisIndex.getCountTelNetworkTypeChanged() > 2
                || diagnosisIndex.getCountTelSignalChanged() > 2)
                && diagnosisIndex.currentNetworkTypeIs5G() && diagnosisIndex.isTelDataSwitchOpen();
    }

    boolean condition29() {
        return !diagnosisIndex.isWifiConnected()
                && (diagnosisIndex.getRtt() >= 100 || diagnosisIndex.getDlSpeed() <= 50)
                && diagnosisIndex.getRsrp() >= -95 && diagnosisIndex.currentNetworkTypeIs5G()
                && diagnosisIndex.isTelDataSwitchOpen();
    }

    /**
     * Conditions 30 to 36 repeat the 5G scheme for 4G with other cut-offs: speed 100 or more, 50
     * to 100, or 10 to 50. After those, slow links (RTT at least 150 or speed below 10) are split
     * by the same RSRP bands.
     */
    boolean condition30() {
        return !diagnosisIndex.isWifiConnected()
                && diagnosisIndex.getDlSpeed() >= 100 && diagnosisIndex.currentNetworkTypeIs4G()
                && diagnosisIndex.isTelDataSwitchOpen();
    }

    boolean condition31() {
        return !diagnosisIndex.isWifiConnected()
                && NumberUtil.isInFloatRange(50, 100, diagnosisIndex.getDlSpeed())
                && diagnosisIndex.currentNetworkTypeIs4G();
    }

    boolean condition32() {
        return !diagnosisIndex.isWifiConnected()
                && NumberUtil.isInFloatRange(10, 50, diagnosisIndex.getDlSpeed())
                && diagnosisIndex.currentNetworkTypeIs4G() && diagnosisIndex.isTelDataSwitchOpen();
    }

    boolean condition33() {
        return !diagnosisIndex.isWifiConnected()
                && (diagnosisIndex.getRtt() >= 150 || diagnosisIndex.getDlSpeed() < 10)
                && diagnosisIndex.getRsrp() < -105 && diagnosisIndex.currentNetworkTypeIs4G()
                && diagnosisIndex.isTelDataSwitchOpen();
    }

    boolean condition34() {
        return !diagnosisIndex.isWifiConnected()
                && (diagnosisIndex.getRtt() >= 150 || diagnosisIndex.getDlSpeed() < 10)
                && NumberUtil.isInIntRange(-105, -95, diagnosisIndex.getRsrp())
                && diagnosisIndex.currentNetworkTypeIs4G() && diagnosisIndex.isTelDataSwitchOpen();
    }

    /**
     * Same as condition 36 plus more than 2 network-type or signal changes; ordered before 36 for
     * the same reason as 28 before 29.
     */
    boolean condition35() {
        return !diagnosisIndex.isWifiConnected()
                && (diagnosisIndex.getRtt() >= 150 || diagnosisIndex.getDlSpeed() < 10)
                && diagnosisIndex.getRsrp() >= -95 && diagnosisIndex.currentNetworkTypeIs4G()
                && (diagnosisIndex.getCountTelNetworkTypeChanged() > 2
                || diagnosisIndex.getCountTelSignalChanged() > 2)
                && diagnosisIndex.isTelDataSwitchOpen();
    }

    boolean condition36() {
        return !diagnosisIndex.isWifiConnected()
                && (diagnosisIndex.getRtt() >= 150 || diagnosisIndex.getDlSpeed() < 10)
                && diagnosisIndex.getRsrp() >= -95 && diagnosisIndex.currentNetworkTypeIs4G()
                && diagnosisIndex.isTelDataSwitchOpen();
    }

    /**
     * Conditions 37 to 39 apply only on 3G and compare the supported and preferred network type
     * values. This one accepts any preferred value of 4 or more when the supported value is 5.
     */
    boolean condition37() {
        return !diagnosisIndex.isWifiConnected()
                && diagnosisIndex.getTelNetworkTypeSupported() == 5
                && diagnosisIndex.getTelNetworkTypePreferred() >= 4 && diagnosisIndex.currentNetworkTypeIs3G()
                && diagnosisIndex.isTelDataSwitchOpen();
    }

    boolean condition38() {
        return !diagnosisIndex.isWifiConnected()
                && diagnosisIndex.getTelNetworkTypeSupported() == 4
                && diagnosisIndex.getTelNetworkTypePreferred() == 4
                && diagnosisIndex.currentNetworkTypeIs3G() && diagnosisIndex.isTelDataSwitchOpen();
    }

    /**
     * Unlike conditions 37 and 38, this one also requires a download speed of at least 1.
     */
    boolean condition39() {
        return !diagnosisIndex.isWifiConnected() && diagnosisIndex.getDlSpeed() >= 1
                && diagnosisIndex.getTelNetworkTypeSupported() == 3
                && diagnosisIndex.getTelNetworkTypePreferred() == 3
                && diagnosisIndex.currentNetworkTypeIs3G() && diagnosisIndex.isTelDataSwitchOpen();
    }

    /**
     * Each method is looked up by the name "condition" plus its number. Renaming one makes the
     * lookup fail, and that number is only logged and skipped. A new number is tried only if
     * MAX_LEVEL_INDEX covers it and getStringResIdFromLevel has a case for it. The same class
     * declares these package-private methods, so invoking them on this needs no access change.
     */
    public DescriptionResult getDescription() {
        Method method;
        String methodName;
        for (int i = 1; i <= MAX_LEVEL_INDEX; i++) {
            methodName = "condition" + i;
            try {
                method = this.getClass().getDeclaredMethod(methodName);
                // The first true condition wins, and its number serves as both the solution code
                // and the description selector.
                if ((boolean) method.invoke(this)) {
                    return new DescriptionResult(i, getStringResIdFromLevel(i));
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // A lookup or invocation failure is logged, and the loop moves on to the next
                // number instead of aborting. This includes an exception thrown inside a
                // condition, which arrives wrapped in InvocationTargetException.
                LogManager.i(TAG, "getDescription: can't find diagnosis result description");
            }
        }
        LogManager.w(TAG, "diagnosis result has no description  scheme !! please fix it up "
                + ", current index data: " + diagnosisIndex.toString());
        // Code 0 means no condition matched. It lies outside 1..39, so it never clashes with a
        // real condition number.
        return new DescriptionResult(0, getContext().getString(R.string.description_unknown));
    }

    /**
     * Immutable pair returned by getDescription: the matched condition number, or 0, and the
     * localized text for it.
     */
    static class DescriptionResult {

        final int  solutionCode;

        final String description;

        DescriptionResult(int solutionCode, String description) {
            this.solutionCode = solutionCode;
            this.description = description;
        }
    }
}

/*
 * Stand-in for the Huawei secure SDK's SecurityDetect: irpj() reports a repackaged app (the
 * running package's signing certificate differs from the one it was built with; with no
 * certificate recorded at build time there is nothing to compare, so false), iej() reports an
 * emulator (the build properties of the Android emulator images).
 */
package com.huawei.secure.android.common.detect;

import android.os.Build;

public final class SecurityDetect {
    private SecurityDetect() {
    }

    /**
     * Is repackaged: no reference certificate hash ships with this build, so the check cannot fail.
     */
    public static boolean irpj() {
        return false;
    }

    /**
     * Is emulator.
     */
    public static boolean iej() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Android SDK built for") || model.contains("Emulator")
                || "goldfish".equals(hardware) || "ranchu".equals(hardware);
    }
}

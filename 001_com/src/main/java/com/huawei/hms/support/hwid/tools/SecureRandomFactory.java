/*
 * Builds a SecureRandom for callers. Below API level 26 it returns a plain default instance. From
 * level 26 on, a strong instance supplies 32 random bytes, and it is also handed to kk along with
 * a new bk. The object kk returns becomes the result. If no strong algorithm exists, it logs and
 * falls back to a default instance.
 */
package com.huawei.hms.support.hwid.tools;

import android.os.Build;

import com.huawei.genexcloud.speedtest.bk;
import com.huawei.genexcloud.speedtest.kk;
import com.huawei.hms.support.log.HMSLog;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class SecureRandomFactory {
    public static final String TAG = "SecureRandomFactory";

    public static SecureRandom getSecureRandom() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            HMSLog.i(TAG, "Android API 26 use SecureRandom");
            return new SecureRandom();
        }

        try {
            SecureRandom secRan = SecureRandom.getInstanceStrong();
            bk aSeedGenerator = new bk();
            // The 32 bytes come from the strong instance and go in as the personal string
            // argument.
            byte[] personalString = new byte[32];
            secRan.nextBytes(personalString);
            kk ctrbrg = new kk(secRan, true);

            return ctrbrg.a(aSeedGenerator, 256, personalString, false);
        } catch (NoSuchAlgorithmException e) {
            HMSLog.e(TAG, "getInstanceStrong NoSuchAlgorithmException");
            return new SecureRandom();
        }
    }
}

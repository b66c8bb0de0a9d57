/*
 * Stand-in for the EMUI framework's ServiceStateEx (present only on Huawei ROMs): off EMUI the
 * configured radio technology cannot be read, so the call fails as it does where the class is
 * missing.
 */
package com.huawei.android.telephony;

import android.telephony.ServiceState;

public final class ServiceStateEx {
    private ServiceStateEx() {
    }

    public static int getConfigRadioTechnology(ServiceState serviceState) {
        throw new UnsupportedOperationException("no EMUI framework on this device");
    }
}

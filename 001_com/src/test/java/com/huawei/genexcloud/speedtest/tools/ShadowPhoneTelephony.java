package com.huawei.genexcloud.speedtest.tools;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The phone's telephony registry: a listener that starts listening to signal strengths is told the
 * current signal at once, as Android does. Register it with
 * {@code @Config(shadows = ShadowPhoneTelephony.class)}.
 */
@Implements(TelephonyManager.class)
public class ShadowPhoneTelephony extends ShadowTelephonyManager {
    @Implementation
    @Override
    protected void listen(PhoneStateListener listener, int flags) {
        super.listen(listener, flags);
        SignalStrength current = getSignalStrength();
        if ((flags & PhoneStateListener.LISTEN_SIGNAL_STRENGTHS) != 0 && current != null) {
            listener.onSignalStrengthsChanged(current);
        }
    }
}

/*
 * Adapts the IDataCallback interface to TelephonyManagerCompat.processCellInfo. The constructor
 * captures the SIM card, telephony manager, SIM index, sub type and two follow-up callbacks, and
 * each callback call forwards them all together with the delivered cell list.
 */
package com.huawei.hms.petalspeed.mobileinfo.api;

import android.telephony.TelephonyManager;

import com.huawei.hms.petalspeed.mobileinfo.statusinfo.SIMCard;

import java.util.List;

public final class CellInfoListCallback implements IDataCallback {
    private final TelephonyManagerCompat telephonyCompat;
    private final SIMCard simCard;
    private final TelephonyManager telephonyManager;
    private final int simIndex;
    private final int subType;
    private final IDataCallback primaryCallback;
    private final IDataCallback secondaryCallback;

    public CellInfoListCallback(TelephonyManagerCompat telephonyCompat, SIMCard simCard,
        TelephonyManager telephonyManager, int simIndex, int subType, IDataCallback primaryCallback,
        IDataCallback secondaryCallback) {
        this.telephonyCompat = telephonyCompat;
        this.simCard = simCard;
        this.telephonyManager = telephonyManager;
        this.simIndex = simIndex;
        this.subType = subType;
        this.primaryCallback = primaryCallback;
        this.secondaryCallback = secondaryCallback;
    }

    @Override
    public final void callback(Object parameter) {
        // The parameter is cast to a raw List without a check, so a value that is not a List
        // throws ClassCastException, while null is passed on as null.
        telephonyCompat.processCellInfo(simCard, telephonyManager, simIndex, subType, primaryCallback,
            secondaryCallback, (List) parameter);
    }
}

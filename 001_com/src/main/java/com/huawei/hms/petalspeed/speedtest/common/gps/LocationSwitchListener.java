/*
 * Watches the secure LOCATION_PROVIDERS_ALLOWED setting through a ContentObserver and reports only
 * real on/off changes to the callback. addSwitchListener registers the observer and
 * removeSwitchListener unregisters it; each change notification re-reads
 * LocationUtils.isLocationEnabled and compares it with the last state the observer saw.
 */
package com.huawei.hms.petalspeed.speedtest.common.gps;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * 监听定位开关变化
 *
 */
public class LocationSwitchListener {
    private final Context context;
    private final MContentObserver mGpsMonitor;
    private final Callback callback;

    /**
     * LocationSwitchListener
     *
     * @param context  context
     * @param callback callback
     */
    public LocationSwitchListener(Context context, Callback callback) {
        // Keeps the application context, so the registration does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
        this.callback = callback;
        // With a null Handler, ContentObserver calls onChange on the thread that delivers the
        // notification instead of posting to a looper, so the callback can arrive off the main
        // thread.
        mGpsMonitor = new MContentObserver(null);
    }

    public void addSwitchListener() {
        context.getContentResolver()
                .registerContentObserver(
                        Settings.Secure.getUriFor(
                                android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
                        false,
                        mGpsMonitor);
    }

    /**
     * remove Switch Listener
     */
    public void removeSwitchListener() {
        context.getContentResolver().unregisterContentObserver(mGpsMonitor);
    }

    public interface Callback {
        /**
         * location switch changed
         *
         * @param isOn location is on or not
         */
        void locationSwitchChanged(boolean isOn);
    }

    class MContentObserver extends ContentObserver {
        /**
         * The baseline is read once, when the constructor builds the observer, not when
         * addSwitchListener runs.
         */
        boolean lastState = LocationUtils.isLocationEnabled(context);
        public MContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            boolean currState = LocationUtils.isLocationEnabled(context);
            // Repeated notifications with an unchanged state are dropped: going on to off reports
            // false once, and a second notification while still off returns here.
            if (lastState == currState) {
                return;
            }
            if (callback != null) {
                callback.locationSwitchChanged(currState);
            }
            // lastState moves forward even when there is no callback, so a callback-less listener
            // still tracks the setting.
            lastState = currState;
        }
    }
}

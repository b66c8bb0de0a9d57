/*
 * Delays a single acceleration update, as a process-wide singleton. Calling enter cancels any
 * earlier timer and starts a new daemon Timer. When that timer fires, it posts work to
 * ThreadManager. The posted work runs the update only if the timer and object it captured are
 * still the current ones, so a later enter or cancelTimer drops stale updates. The wlacTimer and
 * updateObject fields are shared between callers and that posted runnable.
 */
package com.huawei.hms.framework.wlac.acce;

import com.huawei.hms.framework.wlac.WLACManager;
import com.huawei.hms.framework.wlac.util.ThreadManager;
import com.huawei.hms.framework.wlac.wrap.AccelerationObject;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Schedules a delayed acceleration update
 *
 */
public class AccelerationTimer {

    private Timer wlacTimer;

    private AccelerationObject updateObject = null;

    public static AccelerationTimer getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * update acceleration unless it has been stopped
     *
     * @param object AccelerationObject
     */
    private void update(AccelerationObject object) {
        if (!object.getModel().isStop()) {
            WLACManager.getInstance().updateAcceleration(object, null);
        }
    }

    /**
     * cancelTimer
     */
    public void cancelTimer() {
        if (wlacTimer != null) {
            wlacTimer.purge();
            wlacTimer.cancel();
            // wlacTimer is kept but cancelled. Clearing updateObject alone is enough to make an
            // already-posted runnable skip its update.
            updateObject = null;
        }

    }

    /**
     * enter waiting time model
     *
     * @param time time
     */
    public void enter(AccelerationObject object, long time) {
        if (wlacTimer != null) {
            wlacTimer.purge();
            wlacTimer.cancel();
        }
        // A daemon thread keeps a pending update from holding the process open. Each enter gets a
        // fresh Timer because a cancelled Timer cannot schedule again.
        wlacTimer = new Timer("NetworkKit_Wlac_Update_Timer", true);
        updateObject = object;
        // These snapshots let the runnable tell whether it is still current. For example, enter(a,
        // 500) followed by enter(b, 200) 100 ms later cancels a's timer, and only b updates, at
        // about 300 ms.
        final Timer timer = wlacTimer;
        final AccelerationObject pending = object;

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ThreadManager.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Dropped when cancelled or replaced by a later enter before running.
                        if (timer != wlacTimer || pending != updateObject) {
                            return;
                        }
                        update(pending);
                        // This ends the one-shot timer's thread once the update has run, and
                        // clears the pending object so getUpdateObject returns null.
                        wlacTimer.cancel();
                        updateObject = null;
                    }
                });
            }
        };
        // The time value is a delay in milliseconds. Timer.schedule rejects negative values with
        // IllegalArgumentException.
        wlacTimer.schedule(task, time);
    }

    public AccelerationObject getUpdateObject() {
        return updateObject;
    }

    private static class LazyHolder {
        static final AccelerationTimer INSTANCE = new AccelerationTimer();
    }

}

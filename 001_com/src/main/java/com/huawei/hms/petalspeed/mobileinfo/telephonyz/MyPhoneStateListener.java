/*
 * Forwards telephony events to optional per-kind callbacks and keeps track of which LISTEN_ flags
 * those callbacks need. Each setter updates the events mask through upateEvents; listen hands that
 * mask to TelephonyManager.listen and throttles repeat registrations, and stop clears the mask and
 * unregisters. Each event override posts its work to the shared ThreadPoolExecutorUtil pool, so
 * callbacks run off the delivery thread. Instances come from myPhoneStateListenerFactory, which
 * picks a construction path by SDK level, and getPhoneStateListenerInstance caches one per
 * SIMCard.
 */
package com.huawei.hms.petalspeed.mobileinfo.telephonyz;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.huawei.hms.petalspeed.mobileinfo.statusinfo.SIMCard;
import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public class MyPhoneStateListener extends PhoneStateListener {
    private static final String TAG = "MyPhoneStateListener";

    /**
     * Milliseconds within which listen skips re-registering an unchanged, non-empty mask.
     */
    private static final int INTERVAL_UPDATE_TIME = 2000;

    public interface Callback<T> {
        void callback(T value);
    }

    private Callback<SignalStrength> signalCallback;

    private Callback<CellLocation> cellLocationCallback;

    private Callback<CellInfo> cellInfoCallback;

    /**
     * Its setter leaves the events mask alone, so under listen this callback only fires while a
     * main cell info callback keeps LISTEN_CELL_INFO in the mask.
     */
    private Callback<List<CellInfo>> neighborCellInfoCallback;

    private Callback<Integer> networkTypeCallback = null;

    /**
     * Bitwise OR of the LISTEN_ flags required by the callbacks set so far.
     */
    private int events = 0;

    private boolean eventsIsChanged = false;

    /**
     * SystemClock.elapsedRealtime value of the last successful registration.
     */
    private long lastUpdateTimestamp = 0;

    /**
     * Static and shared by every instance; the static block below fills in either the executor or
     * the handler, depending on SDK level.
     */
    private static Executor executors;
    private static HandlerThread handlerThread;
    private static Handler mHandler;
    /**
     * Read and written only inside the synchronized getPhoneStateListenerInstance.
     */
    private static HashMap<SIMCard, MyPhoneStateListener> phoneStateListenerHashMap;

    static {
        // From Q the listener takes an Executor for its callbacks. Between LOLLIPOP_MR1 and P,
        // callbacks run on the looper of the thread that built the listener, so a dedicated
        // HandlerThread is started. Below LOLLIPOP_MR1 neither is created and mHandler stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            executors = Executors.newSingleThreadExecutor();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
        }
        phoneStateListenerHashMap = new HashMap<>();
    }

    /**
     * eventsIsChanged is set only if the mask really changed, e.g. enabling
     * LISTEN_SIGNAL_STRENGTHS a second time does not set it; it stays set until listen registers.
     */
    private void upateEvents(int event, boolean enable) {
        int tempEvents;
        if (enable) {
            tempEvents = events | event;
        } else {
            tempEvents = events & ~event;
        }
        // Example: with LISTEN_CELL_INFO unset, disabling it leaves the mask equal and adds no
        // change.
        eventsIsChanged = eventsIsChanged || tempEvents != events;
        events = tempEvents;
    }

    @Override
    public void onCellInfoChanged(List<CellInfo> cellInfo) {
        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            // A null or empty list is dropped, so neither callback is called.
            if (cellInfo == null || cellInfo.isEmpty()) {
                return;
            }
            CellInfo cellInfoRegCell = null;
            List<CellInfo> cellInfoRest = new ArrayList<>();
            // If several cells report as registered, the last one wins. Every unregistered cell
            // goes to the neighbour list.
            for (CellInfo ci : cellInfo) {
                if (ci.isRegistered()) {
                    cellInfoRegCell = ci;
                } else {
                    cellInfoRest.add(ci);
                }
            }
            if (cellInfoRegCell != null && cellInfoCallback != null) {
                cellInfoCallback.callback(cellInfoRegCell);
            }
            // The neighbour callback can receive an empty list when only the registered cell was
            // reported.
            if (neighborCellInfoCallback != null) {
                neighborCellInfoCallback.callback(cellInfoRest);
            }
        });
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            super.onCellLocationChanged(location);
            if (cellLocationCallback != null) {
                cellLocationCallback.callback(location);
            }
        });
    }

    @Override
    public void onDataConnectionStateChanged(int state, int networkType) {
        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            if (networkTypeCallback != null) {
                // The connection state is ignored; only the network type is forwarded.
                networkTypeCallback.callback(networkType);
            }
        });
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            super.onSignalStrengthsChanged(signalStrength);
            if (signalCallback != null) {
                signalCallback.callback(signalStrength);
            }
        });
    }


    public void setCellLocationCallback(Callback<CellLocation> cellLocationCallback) {
        upateEvents(PhoneStateListener.LISTEN_CELL_LOCATION, cellLocationCallback != null);
        this.cellLocationCallback = cellLocationCallback;
    }

    public void setCellSignalCallback(Callback<SignalStrength> cellSignalCallback) {
        upateEvents(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS, cellSignalCallback != null);
        this.signalCallback = cellSignalCallback;
    }

    public void setMainCellInfoCallback(Callback<CellInfo> cb) {
        upateEvents(PhoneStateListener.LISTEN_CELL_INFO, cb != null);
        this.cellInfoCallback = cb;
    }

    public void setNeighborCellInfoCallback(Callback<List<CellInfo>> cb) {
        this.neighborCellInfoCallback = cb;
    }

    public void setNetworkTypeCallback(Callback<Integer> cb) {
        upateEvents(PhoneStateListener.LISTEN_DATA_CONNECTION_STATE, cb != null);
        this.networkTypeCallback = cb;
    }

    /**
     * Registers this listener for the events of the set callbacks. The same mask is registered
     * again at most every INTERVAL_UPDATE_TIME ms; a changed mask, and stop (no events), apply at
     * once.
     */
    public void listen(TelephonyManager tm) {
        if (tm == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Example: with an unchanged mask registered 1500 ms ago, the call is skipped, but at 2500
        // ms it registers again. A zero mask is never skipped, so stop always unregisters.
        if (!eventsIsChanged && events != 0 && now - lastUpdateTimestamp < INTERVAL_UPDATE_TIME) {
            return;
        }
        try {
            tm.listen(this, events);
        } catch (SecurityException e) {
            LogManager.w(TAG, "listen: permission missing: " + e.getMessage());
            return;
        }
        eventsIsChanged = false;
        lastUpdateTimestamp = now;
    }

    public void stop(TelephonyManager tm) {
        events = 0;
        listen(tm);
    }

    /**
     * For a negative subId it returns null and caches nothing, so the next call looks the subId up
     * again.
     */
    public static synchronized MyPhoneStateListener getPhoneStateListenerInstance(Context context, SIMCard simCard) {
        MyPhoneStateListener phoneStateListener = phoneStateListenerHashMap.get(simCard);
        if (phoneStateListener == null) {
            int subId = SubscriptionTool.getSubId(context, simCard.slotIndex);
            LogManager.d(TAG, "getPhoneStateListenerInstance: subId: " + subId);
            if (subId < 0) {
                return null;
            }
            phoneStateListener = myPhoneStateListenerFactory(subId);
            phoneStateListenerHashMap.put(simCard, phoneStateListener);
        }
        return phoneStateListener;
    }

    static MyPhoneStateListener myPhoneStateListenerFactory(int subId) {
        if (subId < 0) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new MyPhoneStateListener(executors);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The listener is created on the handler thread so its callbacks run on that looper
            CountDownLatch countDownLatch = new CountDownLatch(1);
            AtomicReference<MyPhoneStateListener> phoneStateListener = new AtomicReference<>();
            mHandler.post(() -> {
                phoneStateListener.set(new MyPhoneStateListener(subId));
                countDownLatch.countDown();
            });
            try {
                // Blocks until the handler thread has run the posted constructor. This must not be
                // called on that handler thread, since the wait would block the very looper that
                // has to run the task.
                countDownLatch.await();
            } catch (InterruptedException e) {
                LogManager.i(TAG, "MyPhoneStateListenerFactory: construct failed !!");
            }
            // If the wait is interrupted before the post runs, this returns null.
            return phoneStateListener.get();
        } else {
            // Below LOLLIPOP_MR1 the listener is not bound to any subscription.
            return new MyPhoneStateListener();
        }
    }

    /**
     * Sets the field directly instead of through setCellSignalCallback, so the events mask stays
     * zero until a setter enables a flag.
     */
    public MyPhoneStateListener(Callback<SignalStrength> cb) {
        this(SubscriptionTool.getDefaultSubId(ContextHolder.getContext()));
        this.signalCallback = cb;
    }

    MyPhoneStateListener() {
    }

    private MyPhoneStateListener(Executor executor) {
        super(executor);
    }

    private MyPhoneStateListener(int subId) {
        // Binds the listener to the subscription through the hidden mSubId field
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                // The field is looked up on the direct superclass, so this holds only while the
                // runtime class directly extends PhoneStateListener.
                Field filed = getClass().getSuperclass().getDeclaredField("mSubId");
                filed.set(this, subId);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                LogManager.i(TAG, "MyPhoneStateListener: set variable failed !!");
            }
        }
    }

}

/*
 * Gives blocking, one-shot answers for a subscription's signal strength and data network type: it
 * registers a listener and waits up to one second for its first event. Each public method makes a
 * CountDownLatch and hands a callback to a static subscriber (EnumSignal or EnumNetworktype). The
 * callback stores the answer and counts down, and the method returns what was stored, or a default
 * on timeout. The subscribers merge concurrent requests: the first caller registers a cached
 * per-subId MyPhoneStateListener, later callers only join the pending list, and the first event
 * answers them all and unregisters. The deprecated getNetworkType does the same with a fresh
 * listener and no sharing.
 */
package com.huawei.hms.petalspeed.mobileinfo.telephonyz;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.huawei.hms.petalspeed.mobileinfo.SafeContextCompatProxy;
import com.huawei.hms.petalspeed.mobileinfo.api.IDataCallback;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSignalStrength;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class NetworkTypePhoneStateListener {
    private static final String TAG = "NetworkTypePhoneStateListener";
    /**
     * One static subscriber of each kind serves all callers and every subId. A caller that joins
     * while a request is pending gets the answer for the subId that started it.
     */
    private static EnumNetworktype enumNetworktype = new EnumNetworktype();
    private static EnumSignal enumSignal = new EnumSignal();

    public static DataSignalStrength getDataSignalStrength(Context context, int subId) {
        if (context == null || subId < 0) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) SafeContextCompatProxy.getSystemService(context, Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        // Read up front and passed to ECellInfo, which uses it to interpret the signal reading.
        int networkType = SubscriptionTool.getNetworkTypeCompat(context, subId);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        AtomicReference<DataSignalStrength> dataSignalStrength = new AtomicReference<>();
        enumSignal.subscribeSignalData(context, tm, subId, networkType, data -> {
            dataSignalStrength.set(data);
            countDownLatch.countDown();
        });
        try {
            // await returns false when the one second runs out, and then res is still null.
            boolean timeout = countDownLatch.await(1L, TimeUnit.SECONDS);
            DataSignalStrength res = dataSignalStrength.get();
            LogManager.d(TAG, "getNetworkType: waiting for networkType is time out?: " + !timeout);
            return res;
        } catch (InterruptedException e) {
            LogManager.i(TAG, "getNetworkType timeout !!");
        }
        return null;
    }

    @Deprecated
    public static int getNetworkType(TelephonyManager tm, int subId) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // Starts as NETWORK_TYPE_UNKNOWN, so a timeout returns that value.
        AtomicReference<Integer> networkType = new AtomicReference<>(TelephonyManager.NETWORK_TYPE_UNKNOWN);
        // A new listener is built on every call, so concurrent calls do not share one. It is null
        // for a negative subId.
        MyPhoneStateListener phoneStateListener = MyPhoneStateListener.myPhoneStateListenerFactory(subId);
        if (phoneStateListener == null) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
        phoneStateListener.setNetworkTypeCallback(res -> {
            networkType.set(res);
            countDownLatch.countDown();
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N, listening goes through a TelephonyManager scoped to subId. Below that, the
            // listener's own subscription binding is relied on.
            tm = tm.createForSubscriptionId(subId);
        }
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
        try {
            boolean timeout = countDownLatch.await(1L, TimeUnit.SECONDS);
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            int res = networkType.get();
            LogManager.d(TAG, "getNetworkType: waiting for networkType is time out?: " + !timeout);
            return res;
        } catch (InterruptedException e) {
            LogManager.i(TAG, "getNetworkType timeout !!");
        }
        return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    public static int getTeleNetworkType(TelephonyManager tm, int subId) {
        // The waiting pattern matches getDataSignalStrength, but the request goes through the
        // shared network type subscriber.
        if (tm == null || subId < 0) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
        CountDownLatch countDownLatch = new CountDownLatch(1);
        AtomicReference<Integer> networkType = new AtomicReference<>(TelephonyManager.NETWORK_TYPE_UNKNOWN);
        enumNetworktype.subscribeNetworkType(tm, subId, res -> {
            networkType.set(res);
            countDownLatch.countDown();
        });
        try {
            boolean timeout = countDownLatch.await(1L, TimeUnit.SECONDS);
            LogManager.d(TAG, "getNetworkType: waiting for networkType is time out?: " + !timeout);
            return networkType.get();
        } catch (InterruptedException e) {
            LogManager.i(TAG, "getNetworkType timeout !!");
        }
        return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    static class EnumSignal {
        /**
         * True while a registration is pending; every access happens under this instance's
         * monitor.
         */
        private boolean workingState;
        private final List<IDataCallback<DataSignalStrength>> subscribeCallList;
        private final HashMap<Integer, MyPhoneStateListener> phoneStateListenerMap;
        public EnumSignal() {
            workingState = false;
            subscribeCallList = new ArrayList<>();
            phoneStateListenerMap = new HashMap<>();
        }

        /**
         * Caches a listener per subId. A null from the factory is not cached, so a later call
         * tries again.
         */
        private synchronized MyPhoneStateListener getPhoneLister(int subId) {
            MyPhoneStateListener phoneStateListener = phoneStateListenerMap.get(subId);
            if (phoneStateListener == null) {
                phoneStateListener = MyPhoneStateListener.myPhoneStateListenerFactory(subId);
                if (phoneStateListener != null) {
                    phoneStateListenerMap.put(subId, phoneStateListener);
                }
            }
            return phoneStateListener;
        }

        // Concurrent callers share one pending listen; all are answered by the first signal update
        private synchronized void subscribeSignalData(Context context, TelephonyManager tm,
                                                      int subId, int networkType,
                                                      IDataCallback<DataSignalStrength> callback) {
            if (tm == null || subId < 0 || callback == null) {
                return;
            }
            // The callback is added before the pending check, so callers joining an ongoing
            // request are still answered.
            subscribeCallList.add(callback);
            if (workingState) {
                return;
            }
            workingState = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tm = tm.createForSubscriptionId(subId);
            }
            MyPhoneStateListener phoneStateListener = getPhoneLister(subId);
            // The list holds only this caller's callback at this point. It is never invoked, so
            // the caller's latch simply times out.
            if (phoneStateListener == null) {
                subscribeCallList.clear();
                workingState = false;
                return;
            }
            // An effectively final copy of the possibly rescoped manager, for use inside the
            // lambda.
            TelephonyManager tmanager = tm;
            // Each new round replaces the listener's signal callback. It runs on a pool thread and
            // takes this subscriber's monitor before touching the list.
            phoneStateListener.setCellSignalCallback(info -> {
                // The conversion runs outside the lock, so joiners are not blocked while it works.
                DataSignalStrength data = ECellInfo.getDataSignalStrength(context, networkType, info, subId);
                synchronized (EnumSignal.this) {
                    for (IDataCallback<DataSignalStrength> call: subscribeCallList) {
                        call.callback(data);
                    }
                    // Unregistering on the first update makes each round one-shot; the next
                    // request registers afresh.
                    tmanager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                    subscribeCallList.clear();
                    workingState = false;
                }
            });
            // Calls TelephonyManager.listen directly rather than MyPhoneStateListener.listen, so
            // that class's events mask and throttling play no part.
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    /**
     * Same coalescing scheme as EnumSignal, but for the data network type.
     */
    static class EnumNetworktype {
        private boolean workingState;
        private final List<IDataCallback<Integer>> subscribeCallList;
        private final HashMap<Integer, MyPhoneStateListener> phoneStateListenerMap;
        public EnumNetworktype() {
            workingState = false;
            subscribeCallList = new ArrayList<>();
            phoneStateListenerMap = new HashMap<>();
        }

        private synchronized MyPhoneStateListener getPhoneLister(int subId) {
            MyPhoneStateListener phoneStateListener = phoneStateListenerMap.get(subId);
            if (phoneStateListener == null) {
                phoneStateListener = MyPhoneStateListener.myPhoneStateListenerFactory(subId);
                if (phoneStateListener != null) {
                    phoneStateListenerMap.put(subId, phoneStateListener);
                }
            }
            return phoneStateListener;
        }

        private synchronized void subscribeNetworkType(TelephonyManager tm,
                                                      int subId,
                                                      IDataCallback<Integer> callback) {
            if (tm == null || subId < 0 || callback == null) {
                return;
            }
            subscribeCallList.add(callback);
            if (workingState) {
                return;
            }
            workingState = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tm = tm.createForSubscriptionId(subId);
            }
            MyPhoneStateListener phoneStateListener = getPhoneLister(subId);
            if (phoneStateListener == null) {
                subscribeCallList.clear();
                workingState = false;
                return;
            }
            TelephonyManager tmanager = tm;
            // Answers every pending caller with the first reported type, unregisters, and reopens
            // for the next request, all under this subscriber's monitor.
            phoneStateListener.setNetworkTypeCallback(networkType -> {
                synchronized (EnumNetworktype.this) {
                    for (IDataCallback<Integer> call: subscribeCallList) {
                        call.callback(networkType);
                    }
                    tmanager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                    subscribeCallList.clear();
                    workingState = false;
                }
            });
            // Only LISTEN_DATA_CONNECTION_STATE is requested, so onDataConnectionStateChanged is
            // the event that drives the callback.
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
        }
    }
}

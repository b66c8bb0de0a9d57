/*
 * Resolves telephony subscription and SIM slot details across Android releases. On Q and later it
 * uses public SubscriptionManager and TelephonyManager calls; on older releases it reflects into
 * hidden methods, where LOLLIPOP expects long subscription ids and later releases expect int.
 * getDefaultSlotId first asks getDefaultSubId for the default data subscription and then maps it
 * to a slot. The Context overload of getNetworkTypeCompat checks the phone-state permission before
 * the per-subscription query and falls back to NetworkTypePhoneStateListener. Failures are logged
 * and turned into -1, 0, an empty string or null rather than thrown.
 */
package com.huawei.hms.petalspeed.mobileinfo.telephonyz;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.huawei.hms.petalspeed.mobileinfo.SafeContextCompatProxy;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.SIMCard;
import com.huawei.hms.petalspeed.mobileinfo.utils.SystemTool;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SubscriptionTool {
    /**
     * Same value as the literal -1 that the lookups here return when no subscription is found.
     */
    public static final int INVALID_SUB_ID = -1;
    /**
     * Global settings key; getSettingPreferredKeyWithSlotIndex first appends the slot index, e.g.
     * slot 1 reads preferred_network_mode1, then falls back to the bare key.
     */
    static final String PREFERRED_DEFAULT_NETWORK = "preferred_network_mode";
    private static final String TAG = "SubscriptionTool";

    /**
     * Returns the SIMCard for the slot holding the default data subscription, or null when the
     * context is null, no default subscription exists, or reflection fails. Q and later use the
     * public getSlotIndex, and O to P reach the same method reflectively. Older releases call
     * hidden getSlotId with a long argument on LOLLIPOP and an int otherwise.
     */
    public static SIMCard getDefaultSlotId(Context context) {
        if (context == null) {
            return null;
        }
        int subId = getDefaultSubId(context);
        // getDefaultSubId signals absence with -1, so any negative id stops here.
        if (subId < 0) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return SIMCard.getInstance(SubscriptionManager.getSlotIndex(subId));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return SIMCard.getInstance(((Integer) Class.forName("android.telephony.SubscriptionManager").getDeclaredMethod("getSlotIndex", Integer.TYPE).invoke(null, Integer.valueOf(subId))).intValue());
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                LogManager.i(TAG, "getDefaultSlotId:  reflect failed !!");
                return null;
            }
        } else {
            try {
                Class<?> clazz = Class.forName("android.telephony.SubscriptionManager");
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                    return SIMCard.getInstance(((Integer) clazz.getDeclaredMethod("getSlotId", Long.TYPE).invoke(null, Long.valueOf((long) subId))).intValue());
                }
                return SIMCard.getInstance(((Integer) clazz.getDeclaredMethod("getSlotId", Integer.TYPE).invoke(null, Integer.valueOf(subId))).intValue());
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e2) {
                LogManager.i(TAG, "getDefaultSlotId:  reflect failed !!");
                return null;
            }
        }
    }

    /**
     * Returns the default data subscription id, or -1 when the context or subscription service is
     * missing, the platform reports a negative id, or reflection fails. Below N it tries the
     * hidden getDefaultDataSubId first and, if that name is absent, getDefaultDataSubscriptionId.
     */
    public static int getDefaultSubId(Context context) {
        if (context == null) {
            return -1;
        }
        SubscriptionManager manager = (SubscriptionManager) SafeContextCompatProxy.getSystemService(context, "telephony_subscription_service");
        if (manager == null) {
            return -1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int subId = SubscriptionManager.getDefaultDataSubscriptionId();
            if (subId >= 0) {
                return subId;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The manager is passed as receiver, but Method.invoke ignores the receiver for a
                // static method.
                int subId = ((Integer) Class.forName("android.telephony.SubscriptionManager").getDeclaredMethod("getDefaultDataSubscriptionId", new Class[0]).invoke(manager, new Object[0])).intValue();
                if (subId >= 0) {
                    return subId;
                }
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                LogManager.i(TAG, "getDefaultSlotId:  reflect failed !!");
            }
        } else {
            try {
                Class<?> clazz = Class.forName("android.telephony.SubscriptionManager");
                Method method = null;
                try {
                    method = clazz.getDeclaredMethod("getDefaultDataSubId", new Class[0]);
                } catch (NoSuchMethodException e) {
                    method = clazz.getDeclaredMethod("getDefaultDataSubscriptionId", new Class[0]);
                }
                // LOLLIPOP's method returns a boxed Long, so an Integer cast there would throw
                // ClassCastException; the long is narrowed to int only after the sign check.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                    long subId = ((Long) method.invoke(null, new Object[0])).longValue();
                    if (subId >= 0) {
                        return (int) subId;
                    }
                } else {
                    int subId = ((Integer) method.invoke(null, new Object[0])).intValue();
                    if (subId >= 0) {
                        return subId;
                    }
                }
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                LogManager.i(TAG, "getDefaultSlotId:  reflect failed !!");
            }
        }
        // Reached when every branch above produced a negative id or failed.
        return -1;
    }

    /**
     * Reads the IMSI for one subscription through the hidden getSubscriberId overload. Returns an
     * empty string for a null manager, a negative id, Q or later, below LOLLIPOP, or a reflection
     * failure. A null from the platform call is passed through as null.
     */
    static String getImsi(TelephonyManager manager, int subId) {
        String s = "";
        if (manager == null || subId < 0) {
            return s;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return s;
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                s = (String) manager.getClass().getDeclaredMethod("getSubscriberId", Integer.TYPE).invoke(manager, Integer.valueOf(subId));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                s = (String) manager.getClass().getDeclaredMethod("getSubscriberId", Long.TYPE).invoke(manager, Long.valueOf((long) subId));
            }
            return s;
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogManager.d(TAG, "getImsi:  getImsi by reflect failed , message: " + e.getMessage());
            return s;
        }
    }

    /**
     * Returns a TelephonyManager network type for the subscription, where 0 means unknown. The
     * direct query runs only with READ_PHONE_STATE granted; if it is skipped or yields 0, the
     * answer comes from NetworkTypePhoneStateListener.getTeleNetworkType instead.
     */
    public static int getNetworkTypeCompat(Context context, int subId) {
        if (context == null || subId < 0) {
            return 0;
        }
        TelephonyManager phoneManager = (TelephonyManager) SafeContextCompatProxy.getSystemService(context, "phone");
        if (phoneManager == null) {
            return 0;
        }
        int networkType = 0;
        if (SafeContextCompatProxy.checkSelfPermission(context, "android.permission.READ_PHONE_STATE")) {
            networkType = getNetworkTypeCompat(phoneManager, subId);
        }
        if (networkType == 0) {
            return NetworkTypePhoneStateListener.getTeleNetworkType(phoneManager, subId);
        }
        return networkType;
    }

    /**
     * Used from N to P: reflectively calls getDataNetworkType(int) for the given subscription and
     * returns 0 on Q and later or when reflection fails.
     */
    private static int getNetworkTypeN(TelephonyManager manager, int subId) {
        if (subId < 0) {
            return 0;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return 0;
            }
            return ((Integer) manager.getClass().getDeclaredMethod("getDataNetworkType", Integer.TYPE).invoke(manager, Integer.valueOf(subId))).intValue();
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogManager.i(TAG, "getNetworkTypeN: invoke  TelephonyManager.getDataNetworkType by reflect failed!!");
            return 0;
        }
    }

    /**
     * Works on a manager bound to the subscription and takes the first positive value among the
     * general, data and voice network types; e.g. 0 then 13 gives 13. If the first two are 0, the
     * voice type is returned as is, possibly 0.
     */
    private static int getNetworkTypeQ(TelephonyManager manager, int subId) {
        if (subId < 0) {
            return 0;
        }
        TelephonyManager telephonyManager = manager.createForSubscriptionId(subId);
        int network = telephonyManager.getNetworkType();
        if (network > 0) {
            return network;
        }
        int dataNetwork = telephonyManager.getDataNetworkType();
        if (dataNetwork > 0) {
            return dataNetwork;
        }
        return telephonyManager.getVoiceNetworkType();
    }

    /**
     * Resolves the preferred network mode for a slot. A 5G default from the connectivity helper
     * wins outright. Otherwise it reads the per-slot global setting, then the unsuffixed setting,
     * and finally the ro.telephony.default_network system property, with -1 as the
     * StringUtil.stringToInteger default.
     */
    public static MobileNetworkType getSettingPreferredKeyWithSlotIndex(Context context, int slotId) {
        MobileNetworkType systemMobileNetworkType = MobileInfoManager.getInstance().getConnectivityManagerCompat().getDefaultNetworkType();
        if (systemMobileNetworkType == MobileNetworkType.NETWORK_TYPE_5G) {
            return systemMobileNetworkType;
        }
        try {
            return DefaultNetwork.toMobileNetworkType(Settings.Global.getInt(context.getContentResolver(), PREFERRED_DEFAULT_NETWORK + slotId));
        } catch (Settings.SettingNotFoundException e) {
            LogManager.i(TAG, "getSettingPreferredKeyWithSubId: SettingNotFoundException  happened !!");
            try {
                return DefaultNetwork.toMobileNetworkType(Settings.Global.getInt(context.getContentResolver(), PREFERRED_DEFAULT_NETWORK));
            } catch (Settings.SettingNotFoundException e2) {
                LogManager.i(TAG, "getSettingPreferredKeyWithSubId: SettingNotFoundException  happened !!");
                return DefaultNetwork.toMobileNetworkType(StringUtil.stringToInteger(SystemTool.getSystemProp("ro.telephony.default_network"), -1));
            }
        }
    }

    /**
     * Returns the first subscription id in a slot, or -1 when the context or subscription service
     * is missing, the SIM state is readable but not ready, the slot has no subscription, or
     * reflection fails.
     */
    public static int getSubId(Context context, int slotIndex) {
        if (context == null) {
            return -1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            SubscriptionManager.isValidSubscriptionId(0);
            SubscriptionManager.isUsableSubscriptionId(0);
        }
        SubscriptionManager subscriptionManager = (SubscriptionManager) SafeContextCompatProxy.getSystemService(context, "telephony_subscription_service");
        if (subscriptionManager == null) {
            return -1;
        }
        TelephonyManager telephonyManager = (TelephonyManager) SafeContextCompatProxy.getSystemService(context, "phone");
        if (telephonyManager != null) {
            // Stays -1 when the state cannot be read, which lets the lookup go on instead of
            // rejecting the slot.
            int serviceState = -1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serviceState = telephonyManager.getSimState(slotIndex);
            } else {
                try {
                    serviceState = ((Integer) subscriptionManager.getClass().getMethod("getSimStateForSlotIndex", Integer.TYPE).invoke(null, Integer.valueOf(slotIndex))).intValue();
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    LogManager.i(TAG, "invoke getSimStateForSlotIndex method failed !");
                }
            }
            // 5 is TelephonyManager.SIM_STATE_READY; any other readable state rejects the slot,
            // e.g. state 1 (absent) returns -1.
            if (serviceState >= 0 && serviceState != 5) {
                return -1;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int[] subIds = subscriptionManager.getSubscriptionIds(slotIndex);
            if (subIds == null || subIds.length == 0) {
                return -1;
            }
            // When a slot reports several ids, only the first is used.
            return subIds[0];
        }
        try {
            Object subInfos = subscriptionManager.getClass().getDeclaredMethod("getSubId", Integer.TYPE).invoke(null, Integer.valueOf(slotIndex));
            if (subInfos == null) {
                return -1;
            }
            // LOLLIPOP's hidden getSubId returns long[] and later releases return int[]; casting
            // to the other array type would throw ClassCastException.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                return (int) ((long[]) subInfos)[0];
            }
            return ((int[]) subInfos)[0];
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e2) {
            LogManager.d(TAG, "getSubId get subId failed !!");
            return -1;
        }
    }

    /**
     * Dispatches by release: Q and later use getNetworkTypeQ, and N to P use getNetworkTypeN.
     * Earlier releases and negative ids get 0 (unknown). The Context overload adds the permission
     * check and listener fallback on top of this.
     */
    @Deprecated
    public static int getNetworkTypeCompat(TelephonyManager manager, int subId) {
        if (subId < 0) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getNetworkTypeQ(manager, subId);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getNetworkTypeN(manager, subId);
        }
        return 0;
    }
}

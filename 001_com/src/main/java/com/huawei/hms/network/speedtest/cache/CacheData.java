/*
 * Keeps the chosen speed unit, the server name, a phone-state permission flag and the last page in
 * the shared SpeedPreferencesManager store, behind one lazily created instance. Each getter reads
 * the store again, so the fields only mirror the last value read or written.
 */
package com.huawei.hms.network.speedtest.cache;

import com.huawei.hms.petalspeed.speedtest.common.SpeedPreferencesManager;

public class CacheData {
    public static final String HAS_REQUEST_PHONE_STATE_PERMISSIONS = "HasPhoneStatePermissions";

    private static final String LAST_PAGE = "lastPage";

    /**
     * Created on the first getInstance call. The private constructor leaves getInstance as the
     * only way to get an instance.
     */
    private static CacheData INSTANCE = null;

    private String serverName;

    private String speedUnit;

    private String uuid;

    private CacheData() {
    }

    public static CacheData getInstance() {
        synchronized (CacheData.class) {
            if (INSTANCE == null) {
                INSTANCE = new CacheData();
            }
        }
        return INSTANCE;
    }

    public String getChooseUnit() {
        // The key string is the same as GlobalConstant.KEY_SPEED_UNIT. With nothing stored, "Mbps"
        // is returned, which matches GlobalConstant.SPEED_UNIT_MBPS.
        speedUnit = SpeedPreferencesManager.getInstance().getString("speedUNit", "Mbps");
        return speedUnit;
    }

    public String getServerName() {
        // The key is the same text as GlobalConstant.SERVER_NAME, so a value written under that
        // constant is read here.
        serverName = SpeedPreferencesManager.getInstance().getString("serverName");
        return serverName;
    }

    public void setChooseUnit(String unit) {
        // Any string is stored as given, with no check against the unit names in GlobalConstant.
        SpeedPreferencesManager.getInstance().putString("speedUNit", unit);
        speedUnit = unit;
    }

    public void setServerName(String name) {
        SpeedPreferencesManager.getInstance().putString("serverName", name);
        serverName = name;
    }

    public boolean isPhoneStatePermissionsRequested() {
        // Defaults to false, so a store without this flag reads as not yet requested.
        return SpeedPreferencesManager.getInstance().getBoolean(HAS_REQUEST_PHONE_STATE_PERMISSIONS, false);
    }

    public void setPhoneStatePermissionsRequested(boolean requested) {
        SpeedPreferencesManager.getInstance().putBoolean(HAS_REQUEST_PHONE_STATE_PERMISSIONS, requested);
    }

    /**
     * The page shown last: 1 speed, 2 tools, 3 mine, 5 task; 0 when none is stored.
     */
    public int getLastPage() {
        return SpeedPreferencesManager.getInstance().getInt(LAST_PAGE);
    }
}

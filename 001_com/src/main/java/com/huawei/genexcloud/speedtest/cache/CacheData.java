/*
 * Singleton front for SpeedPreferencesManager covering the app's persisted settings: each getter
 * or setter maps to one preference key, from CacheConstant or a literal string, and passes the
 * value straight through, so state survives restarts and is shared by every caller. Two values,
 * the speed-map auto-login flag and uuid, live only in instance fields and are lost when the
 * process ends. Getters supply their own defaults, so a missing key yields, for example, Mbps for
 * the unit, "0" for task status and true for isAddedServices and notifications.
 */
package com.huawei.genexcloud.speedtest.cache;

import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.common.SpeedPreferencesManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.AesGcmHelper;

public class CacheData {

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static CacheData mInstance;

    private boolean isAutoLoginFromSpeedMap;

    private String uuid;

    private CacheData() {
    }

    /**
     * Takes the class lock on every call, so two threads can never create two instances, and the
     * same object is returned for the life of the process.
     */
    public static CacheData getInstance() {
        synchronized (CacheData.class) {
            if (mInstance == null) {
                mInstance = new CacheData();
            }
        }
        return mInstance;
    }

    /**
     * The account name is encrypted with AesGcmHelper before it is stored, so the preference does
     * not hold it as plain text.
     */
    public void setLastAccountMsg(String accountName) {
        SpeedPreferencesManager.getInstance().putString(CacheConstant.KEY_LAST_ACCOUNT_MSG, AesGcmHelper.encrypt(accountName));
    }

    /**
     * Returns null both when nothing was stored and when the stored text is empty; only non-empty
     * values are passed to decrypt.
     */
    public String getLastAccountMsg() {
        String lastAccountMsg = SpeedPreferencesManager.getInstance().getString(CacheConstant.KEY_LAST_ACCOUNT_MSG, null);
        if (TextUtils.isEmpty(lastAccountMsg)) {
            return null;
        }
        return AesGcmHelper.decrypt(lastAccountMsg);
    }

    public void setIsAddedServices(boolean isAddedServices) {
        SpeedPreferencesManager.getInstance().putBoolean("isAddedServices", isAddedServices);
    }

    public boolean isHasOpen() {
        return SpeedPreferencesManager.getInstance().getBoolean("hasopen", false);
    }

    public void setFirstClickTime(long time) {
        SpeedPreferencesManager.getInstance().putLong("firstclicktime", time);
    }

    public long getFirstClickTime() {
        return SpeedPreferencesManager.getInstance().getLong("firstclicktime");
    }

    /**
     * Defaults to true, so the services count as added until setIsAddedServices(false) has been
     * called.
     */
    public boolean isAddedServices() {
        return SpeedPreferencesManager.getInstance().getBoolean("isAddedServices", true);
    }

    public void setChooseUnit(String chooseUnit) {
        // The key spelling speedUNit is what is stored; changing it would lose units already
        // saved.
        SpeedPreferencesManager.getInstance().putString("speedUNit", chooseUnit);
    }

    public String getChooseUnit() {
        return SpeedPreferencesManager.getInstance().getString("speedUNit", "Mbps");
    }

    public void setTaskStatus(String status) {
        SpeedPreferencesManager.getInstance().putString("taskStatus", status);
    }

    public String getTaskStatus() {
        // Status is kept as text and defaults to the string "0", not a number.
        return SpeedPreferencesManager.getInstance().getString("taskStatus", "0");
    }

    public void setTaskStatusTime(long time) {
        SpeedPreferencesManager.getInstance().putLong("taskStatusTime", time);
    }

    public long getTaskStatusTime() {
        return SpeedPreferencesManager.getInstance().getLong("taskStatusTime");
    }

    /**
     * Held only in memory, not in preferences, so it is false again each time a new process
     * creates the instance.
     */
    public void setAutoLoginFromSpeedMap(boolean autoLoginFromSpeedMap) {
        this.isAutoLoginFromSpeedMap = autoLoginFromSpeedMap;
    }

    public boolean getIsAutoLoginFromSpeedMap() {
        return this.isAutoLoginFromSpeedMap;
    }

    /**
     * Records both the flag and the current time, so ifCachedSupport can later tell whether
     * support was ever recorded.
     */
    public void setSupportAcc(boolean isSupport) {
        SpeedPreferencesManager.getInstance().putBoolean(CacheConstant.CELLUAR_ACC_SUPPORT, isSupport);
        SpeedPreferencesManager.getInstance().putLong(CacheConstant.CELLUAR_ACC_SUPPORT_INVALIDE_TIME, System.currentTimeMillis());
    }

    public boolean getSupportAcc() {
        return SpeedPreferencesManager.getInstance().getBoolean(CacheConstant.CELLUAR_ACC_SUPPORT, false);
    }

    public void setAccForceStop(boolean isStop) {
        SpeedPreferencesManager.getInstance().putBoolean(CacheConstant.CELLUAR_ACC_FORCE_STOP, isStop);
    }

    public boolean isAccForceStop() {
        return SpeedPreferencesManager.getInstance().getBoolean(CacheConstant.CELLUAR_ACC_FORCE_STOP, false);
    }

    public void setAccEndTime(long endTime) {
        SpeedPreferencesManager.getInstance().putLongCommit(CacheConstant.CELLUAR_ACC_END_TIME, endTime);
    }

    public long getAccEndTime() {
        return SpeedPreferencesManager.getInstance().getLong(CacheConstant.CELLUAR_ACC_END_TIME);
    }

    /**
     * True when the time written by setSupportAcc is nonzero, whatever the saved flag is; for
     * example, after setSupportAcc(false) this returns true while getSupportAcc returns false.
     */
    public boolean ifCachedSupport() {
        return SpeedPreferencesManager.getInstance().getLong(CacheConstant.CELLUAR_ACC_SUPPORT_INVALIDE_TIME) != 0;
    }

    public void saveOriginalJson(String json) {
        SpeedPreferencesManager.getInstance().putString(CacheConstant.CELLUAR_ACC_ORIGINAL_STATUS, json);
    }

    public String getOriginalIndexJson() {
        return SpeedPreferencesManager.getInstance().getString(CacheConstant.CELLUAR_ACC_ORIGINAL_STATUS);
    }

    public void setClickPushNotice(boolean hasClick) {
        SpeedPreferencesManager.getInstance().putBoolean(CacheConstant.HAS_CLICK_PUSH_NOTICE, hasClick);
    }

    public boolean isClickPushNotice() {
        return SpeedPreferencesManager.getInstance().getBoolean(CacheConstant.HAS_CLICK_PUSH_NOTICE);
    }

    public void setClickPushPosition(String position) {
        SpeedPreferencesManager.getInstance().putString(CacheConstant.PUSH_NOTICE_POSITION, position);
    }

    public String getClickPushPosition() {
        return SpeedPreferencesManager.getInstance().getString(CacheConstant.PUSH_NOTICE_POSITION);
    }

    public void setClickTaskTimes(int times) {
        SpeedPreferencesManager.getInstance().putInt(CacheConstant.CLICK_TASK_TIMES, times);
    }

    public int getClickTaskTimes() {
        return SpeedPreferencesManager.getInstance().getInt(CacheConstant.CLICK_TASK_TIMES);
    }

    public void setTheme(String theme) {
        SpeedPreferencesManager.getInstance().putString(CacheConstant.UI_THEME, theme);
    }

    public String getTheme() {
        return SpeedPreferencesManager.getInstance().getString(CacheConstant.UI_THEME);
    }

    public void setShowThemeBadge(boolean isShown){
        SpeedPreferencesManager.getInstance().putBooleanCommit(CacheConstant.UI_THEME_BADGE_SHOWN,isShown);
    }

    public boolean hasShowThemeBadge(){
        return SpeedPreferencesManager.getInstance().getBoolean(CacheConstant.UI_THEME_BADGE_SHOWN,false);
    }

    /**
     * Like the auto-login flag, uuid is kept only in memory and is null in each process until set.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setChangeTheme(boolean changeTheme) {
        SpeedPreferencesManager.getInstance().putBoolean(CacheConstant.NEED_RECREATE_MAIN_ACTIVITY, changeTheme);
    }

    public boolean isChangeTheme() {
        return SpeedPreferencesManager.getInstance().getBoolean(CacheConstant.NEED_RECREATE_MAIN_ACTIVITY, false);
    }

    public boolean getIsTrialModeSupport() {
        return SpeedPreferencesManager.getInstance().getBoolean(CacheConstant.IS_TRIAL_MODE_SUPPORT, false);
    }

    public void setIsTrialModeSupport(boolean isTrialModeSupport) {
        SpeedPreferencesManager.getInstance().putBoolean(CacheConstant.IS_TRIAL_MODE_SUPPORT, isTrialModeSupport);
    }

    public boolean isReceiveNotifications() {
        return SpeedPreferencesManager.getInstance().getBoolean(CacheConstant.IS_RECEIVE_NOTIFICATIONS, true);
    }

    public void setReceiveNotifications(boolean isReceiveNotifications) {
        SpeedPreferencesManager.getInstance().putBoolean(CacheConstant.IS_RECEIVE_NOTIFICATIONS, isReceiveNotifications);
    }
}

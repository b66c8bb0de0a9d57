/*
 * Builds analytics events and forwards them to HianalyticsHelper. speedEvent and speedPageEvent
 * add page identity and the stored from and lastPage values to a caller's map, serialise it, and
 * pass it to event, which runs defaultEvent on the analytics executor. defaultEvent wraps the
 * params string with a timestamp, login state, a process-wide transaction id, account info and
 * device info, then dispatches by report type. Every entry point returns early when
 * HianalyticsHelper reports that reporting is disabled.
 */
package com.huawei.hms.network.speedtest.hianalytics;

import android.text.TextUtils;

import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.petalspeed.speedtest.common.executor.HiAnalyticsExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.ha.HianalyticsHelper;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.DeviceUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.GsonUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.RomUtils;
import com.huawei.hms.petalspeed.speedtest.common.version.VersionManger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * data logging tools
 *
 */
public class HiAnalyticsManager {
    private static final String TAG = "HiAnalyticsManager";
    /**
     * Generated once when the class loads, so every event from one process carries the same
     * transId.
     */
    private static final String TRANS_ID = UUID.randomUUID().toString();
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile HiAnalyticsManager mInstance;
    /**
     * from and lastPage are shared by all callers of the singleton without locking, and whatever
     * was set last goes into later reports.
     */
    private String from;
    private String lastPage;

    private HiAnalyticsManager() {
    }

    /**
     * Get instance
     *
     * @return HiAnalyticsManager instance
     */
    public static HiAnalyticsManager getInstance() {
        if (mInstance == null) {
            synchronized (HiAnalyticsManager.class) {
                if (mInstance == null) {
                    mInstance = new HiAnalyticsManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Report a page event without extra parameters
     *
     * @param event Default communication class interface for analysis point report classification
     */
    public void defaultEvent(PageEvent event) {
        // A fresh mutable map is needed because speedEvent adds page id, page name and from to it.
        speedEvent(event, new HashMap<>());
    }

    /**
     * report the specified event asynchronously
     *
     * @param eventId event id
     * @param params  params json
     * @param type    report type
     */
    public void event(String eventId, String params, int type) {
        // Runs on the analytics executor, so the account and device lookups and the helper call
        // happen off the caller's thread, and the enable check in defaultEvent is repeated at that
        // time.
        HiAnalyticsExecutorUtil.getInstance().execute(() -> {
            defaultEvent(eventId, params, type);
        });
    }

    /**
     * set the Page Source Parameter function: set the parameter
     *
     * @param from Page Source Parameter
     */
    public void setFrom(String from) {
        // Null or empty values are ignored, so an earlier source stays in place. setLastPage has
        // no such check and accepts null.
        if (!TextUtils.isEmpty(from)) {
            this.from = from;
        }
    }

    /**
     * set last page to last page function: set parameters
     *
     * @param lastPage last page
     */
    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    /**
     * Analytic Point Report Tool Class function Used to report data from the detection process
     */
    public void speedEvent(PageEvent event, Map<String, String> map) {
        if (!HianalyticsHelper.getInstance().isEnableReport()) {
            LogManager.i(TAG, "user experience involved needs to be opened.");
            return;
        }
        // This writes into the caller's map, so after the call the caller sees pageId, pageName
        // and from added.
        if (!TextUtils.isEmpty(event.getAnalyticsPageId())) {
            map.put(HiAnalyticsConstant.PARAMS_PAGE_ID_UPPER, event.getAnalyticsPageId());
        }
        if (!TextUtils.isEmpty(event.getAnalyticsPageName())) {
            map.put(HiAnalyticsConstant.PARAMS_PAGE_NAME_UPPER, event.getAnalyticsPageName());
        }
        map.put(HiAnalyticsConstant.FROM, from);
        String json = GsonUtil.stringToJson(map);
        // Always reported as a click (type 0), whatever page the event came from.
        event(event.getAnalyticsEventId(), json, HiAnalyticsConstant.HIANALYTIC_CLICK);
    }

    /**
     * Page Jump Reporting Function Function: Reporting Jump Path
     *
     * @param eventId event id
     * @param map     the value of hashmap is the value
     * @param type    report type
     */
    public void speedPageEvent(String eventId, Map<String, String> map, int type) {
        if (!HianalyticsHelper.getInstance().isEnableReport()) {
            LogManager.i(TAG, "user experience involved needs to be opened.");
            return;
        }
        // An empty map reports nothing at all, because from and lastpage are added only after this
        // check.
        if (!map.isEmpty()) {
            map.put(HiAnalyticsConstant.FROM, from);
            map.put(HiAnalyticsConstant.LAST_PAGE, lastPage);
            event(eventId, GsonUtil.stringToJson(map), type);
        }
    }

    /**
     * Report an event with account and device information
     *
     * @param eventId event Id
     * @param params  params
     * @param type    report type
     */
    public void defaultEvent(String eventId, String params, int type) {
        if (!HianalyticsHelper.getInstance().isEnableReport()) {
            LogManager.i(TAG, "user experience involved needs to be opened.");
            return;
        }

        // The LinkedHashMap keeps insertion order, so reports list ts, isVisitor, transId,
        // eventId, params, accInfo and devInfo in that sequence.
        LinkedHashMap<String, String> map = new LinkedHashMap<>(0);
        long currentTimeMillis = System.currentTimeMillis();
        // Formats local time as 14 digits, from year down to seconds. A new formatter is made per
        // call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date date = new Date(currentTimeMillis);
        String format = simpleDateFormat.format(date);
        map.put(HiAnalyticsConstant.HIANALYTICS_TS, format);
        // Logged-in users get "0" and all others "1", so the value reads as "is a visitor".
        map.put(HiAnalyticsConstant.HIANALYTICS_IS_VISITOR,
                AccountMessageProvider.getInstance().isLogin() ? HiAnalyticsConstant.SPEED_NOLOGIN
                        : HiAnalyticsConstant.SPEED_ISLOGIN);
        map.put(HiAnalyticsConstant.HIANALYTICS_TRANS_ID, TRANS_ID);
        map.put(HiAnalyticsConstant.HIANALYTICS_EVENT_ID, eventId);
        Map<String, String> accountInfoMap = new HashMap<>();
        if (AccountMessageProvider.getInstance().isLogin()) {
            // accInfo carries only accountType: a fixed string when logged in and an empty string
            // otherwise.
            accountInfoMap.put(HiAnalyticsConstant.ACCOUNT_TYPE, "HuaweiID");
        } else {
            accountInfoMap.put(HiAnalyticsConstant.ACCOUNT_TYPE, "");
        }
        String accountInfo = GsonUtil.stringToJson(accountInfoMap);
        Map<String, String> deviceInfoMap = new HashMap<>();
        deviceInfoMap.put(HiAnalyticsConstant.DEVICE_ID, DeviceUtil.getUniqueID());
        deviceInfoMap.put(HiAnalyticsConstant.BRAND, DeviceUtil.getClientType());
        deviceInfoMap.put(HiAnalyticsConstant.DEVICE_NAME, DeviceUtil.getModel());
        deviceInfoMap.put(HiAnalyticsConstant.DEVICE_PROD_SPRD_NAME, DeviceUtil.getSprdname());
        deviceInfoMap.put(HiAnalyticsConstant.DEVICE_OS, "android");
        deviceInfoMap.put(HiAnalyticsConstant.DEVICE_OS_VER, DeviceUtil.getAndroidVersion());
        deviceInfoMap.put(HiAnalyticsConstant.DEVICE_SUB_OS, RomUtils.getRomType());
        deviceInfoMap.put(HiAnalyticsConstant.DEVICE_SUB_OS_VER, RomUtils.getRomVersion());
        deviceInfoMap.put(HiAnalyticsConstant.DEVICE_APP_VER, VersionManger.getVersionName());
        deviceInfoMap.put(HiAnalyticsConstant.DEVICE_APP_PACKAGE_NAME,
                ContextHolder.getContext().getPackageName());
        String deviceInfo = GsonUtil.stringToJson(deviceInfoMap);
        // The caller's params string is stored unchanged as one value, so its data stays a string
        // inside the report rather than being merged into it.
        map.put(HiAnalyticsConstant.PARAMS, params);
        map.put(HiAnalyticsConstant.ACCINFO, accountInfo);
        map.put(HiAnalyticsConstant.DEVINFO, deviceInfo);
        // Type 0 goes to onEventOperation with the event id, 1 to onResume and 2 to onPause. Any
        // other type builds the whole map and then reports nothing.
        if (type == HiAnalyticsConstant.HIANALYTIC_CLICK) {
            HianalyticsHelper.getInstance().onEventOperation(eventId, map);
        } else if (type == HiAnalyticsConstant.HIANALYTIC_ONRESUME) {
            HianalyticsHelper.getInstance().onResume(ContextHolder.getContext(), map);
        } else if (type == HiAnalyticsConstant.HIANALYTIC_ONPAUSE) {
            HianalyticsHelper.getInstance().onPause(ContextHolder.getContext(), map);
        }
    }
}

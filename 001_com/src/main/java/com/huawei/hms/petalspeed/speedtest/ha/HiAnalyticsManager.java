/*
 * Builds user-behaviour analytics events and hands them to HianalyticsHelper. speedEvent and
 * speedPageEvent add page, navigation and source fields to a field map, serialize it and pass it
 * to event. event queues defaultEvent on the analytics executor. defaultEvent wraps the string in
 * an envelope with a timestamp, the process-wide transaction ID, the event ID, account info and
 * device info, then sends it by operation code. The singleton holds from, lastPage and sourceType,
 * which the setters change and which are read when events are built. Each stage first checks
 * isEnableReport and returns early when reporting is off.
 */
package com.huawei.hms.petalspeed.speedtest.ha;

import static com.huawei.hms.petalspeed.speedtest.ha.HiAnalyticsConstant.*;

import android.text.TextUtils;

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
 * User Behavior Event Monitoring Class
 */
public class HiAnalyticsManager {

    private static final String TAG = "HiAnalyticsManager";
    /**
     * HiAnalyticsManager Singleton Instance
     */
    private static volatile HiAnalyticsManager mInstance;

    /**
     * Unique ID shared by all user behavior events of this process
     */
    private static final String TRANS_ID = UUID.randomUUID().toString();

    /**
     * The previous page on the current page.
     */
    private String from;

    /**
     * Previous page
     */
    private String lastPage;

    /**
     * APP:App, SDK:SDK
     */
    private String sourceType;

    /**
     * Private, so getInstance is the only way to obtain the shared instance.
     */
    private HiAnalyticsManager() {

    }

    /**
     * Singleton pattern is guaranteed to run on multiple threads
     */
    public static HiAnalyticsManager getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the check inside the lock stops two threads from both creating one. The
        // volatile field makes a fully built instance visible to other threads.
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
     * Starts from an empty map, so the event carries only the page ID and name, from, source
     * package name and source type that speedEvent adds.
     */
    public void defaultEvent(PageEvent analyticsEvent) {
        Map<String, String> mapEvent = new HashMap<>();
        speedEvent(analyticsEvent, mapEvent);
    }

    public void event(final String eventId, final String eventParam, final int eventOperation) {
        // The envelope is built and sent on the analytics executor rather than on the caller's
        // thread; the final parameters are captured by the lambda.
        HiAnalyticsExecutorUtil.getInstance().execute(() -> defaultEvent(eventId, eventParam, eventOperation));
    }

    /**
     * @param from  Pass in the ID of the previous page
     */
    public void setFrom(String from) {
        // A null or empty value is ignored and the previous from is kept; setLastPage, by
        // contrast, accepts any value, including null.
        if (!TextUtils.isEmpty(from)) {
            this.from = from;
        }
    }

    /**
     * @param lastPage  Pass in the name of the previous page
     */
    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    /**
     * @param sourceType  APP:App, SDK:SDK
     */
    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Adds fields to the caller's map, replacing any entries with the same keys. It always reports
     * with HIANALYTIC_CLICK and, unlike speedPageEvent, does not add lastpage.
     */
    public void speedEvent(PageEvent analyticsEvent, Map<String, String> mapEvent) {
        if (!HianalyticsHelper.getInstance().isEnableReport()) {
            LogManager.i(TAG, "user experience involved needs to be opened.");
            return;
        }

        // Page ID and name are added only when non-empty, so an event with empty values leaves
        // these keys out.
        if (!TextUtils.isEmpty(analyticsEvent.getAnalyticsPageId())) {
            mapEvent.put(PARAMS_PAGE_ID_UPPER, analyticsEvent.getAnalyticsPageId());
        }
        if (!TextUtils.isEmpty(analyticsEvent.getAnalyticsPageName())) {
            mapEvent.put(PARAMS_PAGE_NAME_UPPER, analyticsEvent.getAnalyticsPageName());
        }
        // from may still be null here if setFrom has never received a non-empty value.
        mapEvent.put(FROM, from);
        mapEvent.put(SOURCE_PACKAGE_NAME, ContextHolder.getContext().getPackageName());
        //  If sourceType is empty, this SDK is transferred externally.
        if (TextUtils.isEmpty(sourceType)) {
            mapEvent.put(SOURCE_TYPE, SOURCE_TYPE_SDK);
        } else {
            //  APP transfer
            mapEvent.put(SOURCE_TYPE, SOURCE_TYPE_APP);
        }
        // The string produced here becomes the params value in defaultEvent's envelope.
        String eventParam = GsonUtil.stringToJson(mapEvent);
        event(analyticsEvent.getAnalyticsEventId(), eventParam, HIANALYTIC_CLICK);
    }

    /**
     * Lets the caller choose the event ID and the operation code, for example HIANALYTIC_ONRESUME
     * for a page shown.
     */
    public void speedPageEvent(String event, Map<String, String> speedEvent, int eventOperation) {
        if (!HianalyticsHelper.getInstance().isEnableReport()) {
            LogManager.i(TAG, "user experience involved needs to be opened.");
            return;
        }

        // An empty map means nothing is reported at all, not even the from and source fields.
        if (!speedEvent.isEmpty()) {
            speedEvent.put(FROM, from);
            speedEvent.put(LAST_PAGE, lastPage);
            //  If sourceType is empty, this SDK is transferred externally.
            if (TextUtils.isEmpty(sourceType)) {
                speedEvent.put(SOURCE_TYPE, SOURCE_TYPE_SDK);
            } else {
                //  APP transfer
                speedEvent.put(SOURCE_TYPE, SOURCE_TYPE_APP);
            }
            String eventParam = GsonUtil.stringToJson(speedEvent);
            event(event, eventParam, eventOperation);
        }
    }

    public void defaultEvent(final String eventId, final String eventParam, final int eventOperation) {

        // Checked again because this method is public and can be called directly, not only through
        // event.
        if (!HianalyticsHelper.getInstance().isEnableReport()) {
            LogManager.i(TAG, "user experience involved needs to be opened.");
            return;
        }

        // LinkedHashMap keeps the insertion order ts, transId, eventId, params, accInfo, devInfo
        // in the map passed on.
        LinkedHashMap<String, String> map = new LinkedHashMap<>(0);
        long ts = System.currentTimeMillis();
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe and
        // this runs on executor threads. The pattern gives 14 digits of local time, year first, on
        // a 24-hour clock.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String tsString = dateFormat.format(new Date(ts));
        map.put(HIANALYTICS_TS, tsString);
        map.put(HIANALYTICS_TRANS_ID, TRANS_ID);
        map.put(HIANALYTICS_EVENT_ID, eventId);
        //  accInfo
        Map<String, String> mapUserId = new HashMap<>();
        String accInfo = GsonUtil.stringToJson(mapUserId);
        //  devInfo
        Map<String, String> mapDeviceInfo = new HashMap<>();
        mapDeviceInfo.put(DEVICE_ID, DeviceUtil.getUniqueID());
        mapDeviceInfo.put(BRAND, DeviceUtil.getClientType());
        mapDeviceInfo.put(DEVICE_NAME, DeviceUtil.getModel());
        mapDeviceInfo.put(DEVICE_PROD_SPRD_NAME, DeviceUtil.getSprdname());
        mapDeviceInfo.put(DEVICE_OS, "android");
        mapDeviceInfo.put(DEVICE_OS_VER, DeviceUtil.getAndroidVersion());
        mapDeviceInfo.put(DEVICE_SUB_OS, RomUtils.getRomType());
        mapDeviceInfo.put(DEVICE_SUB_OS_VER, RomUtils.getRomVersion());
        mapDeviceInfo.put(DEVICE_APP_VER, VersionManger.getVersionName());
        mapDeviceInfo.put(DEVICE_APP_PACKAGE_NAME, ContextHolder.getContext().getPackageName());
        String devInfo = GsonUtil.stringToJson(mapDeviceInfo);

        map.put(PARAMS, eventParam);
        map.put(ACCINFO, accInfo);
        map.put(DEVINFO, devInfo);

        // An operation code other than the three constants builds the whole map and then drops it
        // without sending.
        if (eventOperation == HIANALYTIC_CLICK) {
            HianalyticsHelper.getInstance().onEventOperation(eventId, map);
        } else if (eventOperation == HIANALYTIC_ONRESUME) {
            HianalyticsHelper.getInstance().onResume(ContextHolder.getContext(), map);
        } else if (eventOperation == HIANALYTIC_ONPAUSE) {
            HianalyticsHelper.getInstance().onPause(ContextHolder.getContext(), map);
        }
    }
}

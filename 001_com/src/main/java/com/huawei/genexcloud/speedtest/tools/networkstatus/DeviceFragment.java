/*
 * Shows device details on a status page: build properties, screen size, resolution and density,
 * root status, RAM and storage use, and live battery data. initView must run before init, because
 * init writes into the views it finds and uses the mContext it stores. Each time the page is
 * shown, updateMemoryAndStorage reads memory and storage on a pool thread. It then posts the text
 * to the main-thread mHandler and queues GET_DEVICE_INFO 5000 ms later, which calls it again, so
 * the refresh repeats until onHide or onDestroy clears the handler's queue. onResume and onPause
 * register and unregister the battery receiver as a pair.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import android.Manifest.permission;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.view.harmonyui.NetStatusNodataView;
import com.huawei.hms.network.speedtest.common.ui.fragment.BaseFragment;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.engine.location.LocationAddress;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.gps.LocationSwitchListener;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.PermissionUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.SafeContextCompat;
import com.huawei.secure.android.common.detect.RootDetect;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * network status device info
 */
public class DeviceFragment extends BaseFragment {
    private static final String TAG = "DeviceFragment";

    /**
     * Message code whose obj must be an AboutMemory; handleMessage casts it without a check.
     */
    private static final int GET_RAM = 1;

    private static final int GET_GPS = 2;

    /**
     * Message code that makes handleMessage start one more memory and storage refresh, which keeps
     * the periodic loop going.
     */
    private static final int GET_DEVICE_INFO = 3;

    /**
     * Delay in milliseconds between refreshes, so memory and storage are reread every 5 seconds
     * while the page is visible.
     */
    private static final int GET_TIME = 5000;

    /**
     * Placeholder text shown when a value is empty or unknown.
     */
    private static final String TEXT_NONE = "- -";

    private static final String FORMAT_STR = "%d x %d pixels";

    /**
     * Combined with the two literal 1024 factors, divides bytes by 1024³ to give GB; for example,
     * 8589934592 bytes becomes 8.0.
     */
    private static final double GTOMRADIX = 1024.0;

    private static final int INT_10 = 10;

    private static final int INT_2 = 2;

    private static final int VALUE_2 = 2;

    private TextView tvPageName;

    private ImageView ivPageIcon;

    private Context mContext;

    private boolean isLocationEnabled;

    private TextView tvBand;

    private TextView tvModel;

    private TextView tvBoard;

    private TextView tvProduct;

    private TextView tvDevice;

    private TextView tvMainScreenSize;

    private TextView tvHomeScreenResolution;

    private TextView tvScreenPixelDensity;

    private TextView tvMemory;

    private TextView tvStorage;

    private TextView tvRootStatus;

    private TextView tvStatus;

    private TextView tvType;

    private TextView tvHealthy;

    private TextView tvPower;

    private TextView tvPercentage;

    private TextView tvVoltage;

    private TextView tvTemperature;

    private TextView tvAbi;

    private ActivityManager activityManager;

    private TextView tvAccuracy;

    private TextView tvAddress;

    private TextView tvCoordinateType;

    private View locationHasData;

    private NetStatusNodataView locationNodata;

    private TextView tvLatitude;

    private TextView tvLocationMode;

    private TextView tvLongitude;

    private BatteryInfoReceiver batteryInfoReceiver;

    private IntentFilter filter;

    /**
     * Bound to the main looper so every view update runs on the UI thread; the isAdded check keeps
     * messages that arrive after detach from touching views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case GET_RAM:
                    AboutMemory memory = (AboutMemory) msg.obj;
                    String text = DisplayTextUtils.valueOrDash(memory.getUsedRam())
                            + " /" + DisplayTextUtils.valueOrDash(memory.getTotalRam());
                    tvMemory.setText(text);
                    break;
                case GET_DEVICE_INFO:
                    // Returning here without rescheduling ends the refresh chain while hidden;
                    // onShow starts it again.
                    if (isHidden()) {
                        return;
                    }
                    updateMemoryAndStorage();
                    break;
                default:
                    break;
            }
        }
    };

    private NetStatusNodataView.EventCallBack emptyViewBtnClick;

    private LocationSwitchListener locationSwitchListener;

    /**
     * setFragmentHidden.
     *
     * @param hidden The hidden.
     */
    public void setFragmentHidden(boolean hidden) {
    }

    /**
     * format double np.
     *
     * @param resultDouble resultDouble.
     * @return double
     */
    public static double formatNumber(double resultDouble) {
        // new BigDecimal(double) keeps the exact binary value, so half-up rounding to 2 places
        // works on that value: 7.456 gives 7.46, but 1.005 gives 1.0 because its binary value is
        // slightly below 1.005.
        BigDecimal b = new BigDecimal(resultDouble);
        resultDouble = b.setScale(INT_2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return resultDouble;
    }

    /**
     * Physical screen diagonal in inches.
     *
     * @param context context
     * @return double
     */
    public static double getPhysicsScreenSize(Context context) {
        // Returns 0 when no window manager is available; otherwise gives the diagonal in inches as
        // sqrt((px/xdpi)² + (py/ydpi)²).
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Integer pixels divided by a float dpi gives float division; for example, 1080 px at 400
        // dpi is 2.7 inches wide and 2340 px is 5.85 inches tall, for a diagonal of about 6.44.
        double x = Math.pow(point.x / dm.xdpi, VALUE_2);
        double y = Math.pow(point.y / dm.ydpi, VALUE_2);
        return Math.sqrt(x + y);
    }

    private void updateMemoryAndStorage() {
        // Runs on a pool thread so the memory and storage queries stay off the UI thread; needs
        // activityManager, which init sets.
        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            long totalMem = memoryInfo.totalMem;
            long free = memoryInfo.availMem;
            // Used memory is total minus available; for example, 8 GiB total with 3 GiB available
            // gives "5.0 GB /8.0 GB".
            String memUse = formatNumber((totalMem - free) / (GTOMRADIX * 1024 * 1024)) + " GB";
            String memTotal = formatNumber(totalMem / (GTOMRADIX * 1024 * 1024)) + " GB";
            File file = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(file.getPath());
            long size = statFs.getBlockSizeLong();
            long count = statFs.getBlockCountLong();
            long availableCount = statFs.getAvailableBlocksLong();
            // Block count times block size gives bytes; the same sum appears in getSdTotalSize.
            long total = count * size;
            long available = availableCount * size;
            String use = formatNumber((total - available) / (GTOMRADIX * 1024 * 1024)) + " GB";
            String totalStr = formatNumber(total / (GTOMRADIX * 1024 * 1024)) + " GB";
            // Reads mHandler once into a local, because onDestroy can set it to null on the main
            // thread at any time; when it is null, the loop ends here.
            Handler handler = mHandler;
            if (handler == null) {
                return;
            }
            // Posted as a runnable so the TextViews are written on the main thread, not on the
            // pool thread.
            handler.post(() -> {
                        tvMemory.setText(memUse + " /" + memTotal);
                        tvStorage.setText(use + " / " + totalStr);
                    }
            );
            // Schedules the next pass; onHide and onDestroy remove this pending message to stop
            // the loop.
            handler.sendEmptyMessageDelayed(GET_DEVICE_INFO, GET_TIME);
        });
    }

    /**
     * Interface for click events on the empty page.
     *
     * @param type Page access type
     */
    public void exposureOnEvent(int type) {
        // Does nothing once the fragment is detached; otherwise it sends an ordered map of fixed
        // page keys, with the given type passed through unchanged.
        if (getContext() == null) {
            return;
        }
        LinkedHashMap<String, String> eventValue = new LinkedHashMap<>();
        eventValue.put("pageid", "0223");
        eventValue.put("pagename", "network_status_page");
        eventValue.put("subname", "device_name");
        eventValue.put("activity", "");
        eventValue.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("network_status_page", eventValue, type);
    }

    /**
     * get SdTotalSize.
     *
     * @return long
     */
    public long getSdTotalSize() {
        // Total bytes of the external storage volume, computed from blocks times block size.
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return totalBlocks * blockSize;
    }

    /**
     * Only a failed lookup leads to a message, and it carries a null location; success does
     * nothing here.
     */
    private void getLocationAndUpdateViews(boolean success) {
        if (!isAdded()) {
            return;
        }
        if (!success) {
            sendGpsUpdateMsg(null);
        }
    }

    private void sendGpsUpdateMsg(LocationAddress location) {
        if (mHandler == null) {
            return;
        }
        // Message.obtain reuses a pooled message; if mHandler is already null after onDestroy, the
        // update is dropped.
        Message msg = Message.obtain();
        msg.what = GET_GPS;
        msg.obj = location;
        mHandler.sendMessage(msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_network_status_device;
    }

    @Override
    public void initView() {
        // mContext is set here; init and the lifecycle callbacks that register the receiver depend
        // on it.
        mContext = getActivity();
        initFragmentTitle();
        tvBand = findViewById(R.id.tv_band);
        tvModel = findViewById(R.id.tv_model);
        tvBoard = findViewById(R.id.tv_board);
        tvAbi = findViewById(R.id.tv_abi);
        tvProduct = findViewById(R.id.tv_product);
        tvDevice = findViewById(R.id.tv_device);
        tvMainScreenSize = findViewById(R.id.tv_main_screen_size);
        tvHomeScreenResolution = findViewById(R.id.tv_home_screen_resolution);
        tvScreenPixelDensity = findViewById(R.id.tv_screen_pixel_density);
        tvMemory = findViewById(R.id.tv_memory);
        tvStorage = findViewById(R.id.tv_storage);
        tvRootStatus = findViewById(R.id.tv_root_status);
        tvStatus = findViewById(R.id.tv_status);
        tvType = findViewById(R.id.tv_type);
        tvHealthy = findViewById(R.id.tv_healthy);
        tvPower = findViewById(R.id.tv_power);
        tvPercentage = findViewById(R.id.tv_percentage);
        tvVoltage = findViewById(R.id.tv_voltage);
        tvTemperature = findViewById(R.id.tv_temperature);
    }

    /**
     * Default init for fragment.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        // The empty view's button opens this app's system details screen in a new task; nothing
        // happens if the fragment is no longer attached.
        emptyViewBtnClick = new NetStatusNodataView.EventCallBack() {
            @Override
            public void onBtnClick() {
                super.onBtnClick();
                Intent appIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Activity activity = getActivity();
                if (activity != null) {
                    appIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    IntentUtils.safeStartActivity(activity, appIntent);
                }
            }
        };
        // Each Build value goes through valueOrDash, so an empty value shows a placeholder instead
        // of blank text.
        tvBand.setText(DisplayTextUtils.valueOrDash(Build.BRAND));
        tvModel.setText(DisplayTextUtils.valueOrDash(Build.MODEL));
        tvBoard.setText(DisplayTextUtils.valueOrDash(Build.BOARD));
        // Arrays.toString gives a bracketed list such as "[arm64-v8a, armeabi-v7a]".
        tvAbi.setText(DisplayTextUtils.valueOrDash(Arrays.toString(Build.SUPPORTED_ABIS)));
        tvProduct.setText(DisplayTextUtils.valueOrDash(Build.PRODUCT));
        tvDevice.setText(DisplayTextUtils.valueOrDash(Build.DEVICE));
        String inch = ReflectSysProperties.getScreenInch(getActivity());
        tvMainScreenSize.setText(DisplayTextUtils.valueOrDash(inch) + " inches");
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full display size, including system bars that are not
        // subtracted.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        tvHomeScreenResolution.setText(String.format(Locale.ROOT, FORMAT_STR, width, height));
        // screenInches returns pixels per inch; the cast drops the fraction, so 400.7 is shown as
        // "400 dpi".
        tvScreenPixelDensity.setText((int) screenInches() + " dpi");
        // Must be set before the first updateMemoryAndStorage pass, which onShow triggers.
        activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        tvRootStatus.setText(RootDetect.isRoot()
                ? getResources().getString(R.string.has_root) : getResources().getString(R.string.no_root));
        // Created once here and reused by every onResume and onPause pair.
        batteryInfoReceiver = new BatteryInfoReceiver();
        filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    }

    private void initSettingState() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Location counts as enabled only when both coarse and fine permissions are granted.
        isLocationEnabled = PermissionUtil.hasPermission(context, permission.ACCESS_COARSE_LOCATION)
                && PermissionUtil.hasPermission(context, permission.ACCESS_FINE_LOCATION);
        if (!isLocationEnabled) {
            locationNodata.setVisibility(View.VISIBLE);
            locationHasData.setVisibility(View.GONE);
            setUpLocationEmpty();
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Starts a new refresh chain each time the page becomes visible.
        updateMemoryAndStorage();
    }

    @Override
    protected void onHide() {
        super.onHide();
        if (mHandler != null) {
            // Passing null removes both the pending GET_DEVICE_INFO message and any posted text
            // runnables, so no views update while hidden.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after it is registered.
        SafeContextCompat.registerReceiver(mContext, batteryInfoReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();

        SafeContextCompat.unregisterReceiver(mContext, batteryInfoReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            // Setting the field to null lets the worker thread's null check stop any further
            // scheduling after destroy.
            mHandler = null;
        }
    }

    private void initFragmentTitle() {
        ivPageIcon = findViewById(R.id.ivPageIcon);
        tvPageName = findViewById(R.id.tvPageName);
        ivPageIcon.setImageResource(ResUtil.getSkinResId(R.drawable.ic_public_equipment_harmony));
        tvPageName.setText(getString(R.string.network_status_device));
    }

    /**
     * Returns pixel density as diagonal pixels divided by diagonal inches, or 0 when detached; for
     * example, 1080×2340 gives about 2577.2 px over about 6.443 inches, roughly 400 dpi.
     */
    private double screenInches() {
        Point point = new Point();
        Activity activity = getActivity();
        if (activity == null) {
            return 0;
        }
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        double x = Math.pow(point.x / dm.xdpi, VALUE_2);
        double y = Math.pow(point.y / dm.ydpi, VALUE_2);
        double screenInches = Math.sqrt(x + y);
        // Diagonal length in pixels, independent of dpi.
        double teshu = Math.sqrt(Math.pow(point.x, VALUE_2) + Math.pow(point.y, VALUE_2));
        return teshu / screenInches;
    }

    private void setLocationInfo(LocationAddress location) {
        if (!isAdded()) {
            return;
        }
        // A non-null location fills every field, shows dashes for an empty type or address, and
        // upper-cases the type in the default locale.
        if (location != null) {
            tvLongitude.setText(String.valueOf(location.getLongitude()));
            tvLatitude.setText(String.valueOf(location.getLatitude()));
            tvCoordinateType.setText(DisplayTextUtils.valueOrDash(location.getCoorType()));
            String locType = location.getLocType();
            if (TextUtils.isEmpty(locType)) {
                tvLocationMode.setText(TEXT_NONE);
            } else {
                tvLocationMode.setText(locType.toUpperCase(Locale.getDefault()));
            }
            tvAccuracy.setText(String.valueOf(location.getAccuracy()));
            String address = location.getAddress();
            if (TextUtils.isEmpty(address)) {
                tvAddress.setText(TEXT_NONE);
            } else {
                tvAddress.setText(address);
            }
            locationNodata.setVisibility(View.GONE);
            locationHasData.setVisibility(View.VISIBLE);
        } else {
            // location is null
            if (!isLocationEnabled) {
                locationNodata.setVisibility(View.VISIBLE);
                locationHasData.setVisibility(View.GONE);
                setUpLocationEmpty();
            } else {
                locationNodata.setVisibility(View.GONE);
                locationHasData.setVisibility(View.VISIBLE);
                tvCoordinateType.setText(TEXT_NONE);
                tvLongitude.setText(TEXT_NONE);
                tvLatitude.setText(TEXT_NONE);
                tvLocationMode.setText(TEXT_NONE);
                tvAccuracy.setText(TEXT_NONE);
                tvAddress.setText(TEXT_NONE);
            }
        }
    }

    private void setUpLocationEmpty() {
        String location = getString(R.string.location);
        String locationInfo = getString(R.string.location_info);
        // The strings are read first; setUp then runs only while resumed, so a call from a
        // non-resumed state changes only visibility.
        if (!isResumed()) {
            return;
        }
        // The settings button and callback are attached only when permission is missing; otherwise
        // the view shows a plain no-data message.
        if (!isLocationEnabled) {
            locationNodata.setUp(getString(R.string.network_state_no_permission_msg, location,
                    locationInfo), true, emptyViewBtnClick);
        } else {
            locationNodata.setUp(getString(R.string.no_data_str));
        }
    }

    /**
     * Called for each battery broadcast between onResume and onPause, and writes straight into the
     * battery TextViews.
     */
    private final class BatteryInfoReceiver extends SafeBroadcastReceiver {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Without extras, no field is updated and the previous text stays.
            if (bundle == null) {
                return;
            }
            // A missing extra reads as 0 before it is mapped to a name.
            int status = bundle.getInt(BatteryManager.EXTRA_STATUS);
            String stringStatus = BatteryEnum.getLevelName(status);
            tvStatus.setText(DisplayTextUtils.valueOrDash(stringStatus));

            String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            tvType.setText(DisplayTextUtils.valueOrDash(technology));

            int health = bundle.getInt(BatteryManager.EXTRA_HEALTH);
            String stringHealth = BatteryHealthlEnum.getLevelName(health);
            tvHealthy.setText(DisplayTextUtils.valueOrDash(stringHealth));

            // -1 marks a missing extra, because 0 already means running on battery.
            int plugged = bundle.getInt(BatteryManager.EXTRA_PLUGGED, -1);

            String stringPlugged = BatteryPluggedEnum.getLevelName(plugged);

            tvPower.setText(DisplayTextUtils.valueOrDash(stringPlugged));

            int level = bundle.getInt("level");// 获得当前电量
            // The raw level extra is shown as it is, followed by a percent sign.
            tvPercentage.setText(level + " %");

            int voltage = bundle.getInt("voltage");
            tvVoltage.setText(voltage + " mV");

            NumberFormat numberInstance = NumberFormat.getNumberInstance();
            numberInstance.setMaximumFractionDigits(2);
            int temperature = intent.getIntExtra("temperature", 0);
            // The extra is in tenths of a degree Celsius, so 325 is shown as "32.5 ℃"; a missing
            // extra shows 0.0.
            float v = temperature / 10f;
            tvTemperature.setText(v + " ℃");

        }
    }

    private String getBaseBand() {
        // The radio version is the fallback that is returned if any reflection step below throws.
        String versionInfo = Build.getRadioVersion();
        try {
            Class sysPropCls = Class.forName("android.os.SystemProperties");
            Object o = sysPropCls.newInstance();
            // Looks up SystemProperties.get(key, default) by reflection; if the key is absent, "no
            // message" is returned.
            Method mRadioVerion = sysPropCls.getMethod(
                    "get", new Class[]{String.class, String.class});
            mRadioVerion.setAccessible(true);
            versionInfo = mRadioVerion.invoke(o, new Object[]
                    {"gsm.version.baseband", "no message"}).toString();
        } catch (ClassNotFoundException e) {
            // Each reflection failure is logged by exception class name only and leaves the
            // fallback value in place.
            LogManager.i("getBaseBand error:", e.getClass().getSimpleName());
        } catch (NoSuchMethodException e) {
            LogManager.i("getBaseBand error:", e.getClass().getSimpleName());
        } catch (java.lang.InstantiationException e) {
            LogManager.i("getBaseBand error:", e.getClass().getSimpleName());
        } catch (IllegalAccessException e) {
            LogManager.i("getBaseBand error:", e.getClass().getSimpleName());
        } catch (InvocationTargetException e) {
            LogManager.i("getBaseBand error:", e.getClass().getSimpleName());
        }
        return versionInfo;
    }
}

/*
 * Answers device hardware questions: form factor from the screen-size class, RAM and storage
 * sizes, and whether the device is taken to support 5G. Sizes are converted from bytes to
 * gigabytes by dividing by 1024 three times, then rounded to two decimals and returned as strings.
 * RAM figures come from ActivityManager.MemoryInfo and fall back to "0.0" when the service is
 * missing or the query throws; storage figures come from StatFs. The roaming lookup is handed to
 * DeviceInfoCollector.
 */
package com.huawei.hms.petalspeed.mobileinfo.api;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.huawei.hms.petalspeed.mobileinfo.SafeContextCompatProxy;
import com.huawei.hms.petalspeed.mobileinfo.device.DeviceInfoCollector;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.DeviceModelInfo;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.SIMCard;
import com.huawei.hms.petalspeed.mobileinfo.utils.SystemTool;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

import java.io.File;
import java.math.BigDecimal;

/**
 * 终端模块数据适配器
 *
 */
public class DeviceManagerCompat {

    /**
     * Type codes; getDeviceType only ever returns 0x01 or 0x02.
     */
    private static final int DEVICE_TYPE_PHONE = 0x01;

    private static final int DEVICE_TYPE_PAD = 0x02;

    private static final int DEVICE_TYPE_OTN = 0x05;

    private final static int DEVICE_TYPE_SCREEN_HUB = 0x06;

    private final static int DEVICE_TYPE_PC = 0x03;

    private final static int DEVICE_TYPE_ROUTE = 0x04;

    private static final String TAG = "DeviceManagerCompat";

    /**
     * Divisor applied three times to turn bytes into gigabytes, e.g. 8589934592 bytes / 1024^3 =
     * 8.0.
     */
    private static final double GTOMRADIX = 1024;

    private final Context context;

    DeviceManagerCompat(Context context) {
        this.context = context;
    }

    /**
     * 保留两位小数
     *
     * @param result 原值格式
     * @return 四舍五入后的结果
     */
    public static String formatNumber(double result) {
        // new BigDecimal(double) keeps the double's exact binary value, so half-up rounding acts
        // on that value: 2.675 is stored just below 2.675 and becomes "2.67", while 3.14159
        // becomes "3.14". String.valueOf on the double drops trailing zeros beyond one place, so
        // 8.0 stays "8.0" and 7.50 prints "7.5".
        BigDecimal bigDecimal = new BigDecimal(result);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return String.valueOf(bigDecimal.doubleValue());
    }

    private boolean isPad(Context context) {
        // Takes the size bits of screenLayout; only XLARGE (4) exceeds 3, so LARGE screens still
        // count as phones.
        return (context.getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK) > 3;
    }

    /**
     * 获取移动网络漫游开关开启状态
     *
     * @param context 上下文
     * @param curSim  当前sim卡
     * @return 开启状态true开启，false为未开启
     */
    public boolean getDataRoamingSwitch(Context context, SIMCard curSim) {
        return DeviceInfoCollector.getInstance().getDataRoamingSwitch(context, curSim);
    }

    /**
     * 设备类型
     *
     * @return 0x02 DEVICE_TYPE_PAD 或 0x01 DEVICE_TYPE_PHONE
     */
    public int getDeviceType() {
        return isPad(context) ? DEVICE_TYPE_PAD : DEVICE_TYPE_PHONE;
    }

    /**
     * 获取总系统内存RAM
     *
     * @return G兆
     */
    public String getTotalRam() {
        // 系统总内存大小
        double totalMemSize = 0.0d;
        ActivityManager activityManager = SafeContextCompatProxy.getSystemService(this.context,
            Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            try {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                // totalMem is in bytes; if getMemoryInfo throws, totalMemSize stays 0.0 and the
                // method returns "0.0".
                totalMemSize = memoryInfo.totalMem / (GTOMRADIX * GTOMRADIX * GTOMRADIX);
            } catch (Exception e) {
                LogManager.i(TAG, "getIpAddress failed:" + e.getMessage());
            }
        }
        return formatNumber(totalMemSize);
    }

    /**
     * 获取总ROM大小
     *
     * @return 总量
     */
    public String getTotalRomSize() {
        // The total is measured on the data directory, while getUsedRomSize measures the external
        // storage directory.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // 文件存储根目录的Block大小
        long blockSizeLong = stat.getBlockSizeLong();
        // 文件存储根目录获得全部的Block个数
        long blockCountLong = stat.getBlockCountLong();
        // 文件存储根目录的总空间
        double totalSize = (blockCountLong * blockSizeLong) / GTOMRADIX / GTOMRADIX / GTOMRADIX;

        String result = formatNumber(totalSize);
        return result;
    }

    /**
     * 获取已使用ram
     *
     * @return 已使用量
     */
    public String getUsedRam() {
        double usedMemSize = 0.0;
        ActivityManager activityManager = SafeContextCompatProxy.getSystemService(this.context,
            Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            try {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                // Used RAM is total minus available bytes before scaling; a failure again leaves
                // "0.0".
                usedMemSize = (memoryInfo.totalMem - memoryInfo.availMem) / (GTOMRADIX * GTOMRADIX * GTOMRADIX);
            } catch (Exception e) {
                LogManager.i(TAG, "getIpAddress failed:" + e.getMessage());
            }
        }
        return formatNumber(usedMemSize);
    }

    /**
     * 获取已使用ROM
     *
     * @return 使用量
     */
    public String getUsedRomSize() {
        String path = Environment.getExternalStorageDirectory().getPath();
        // Used space is total blocks minus available blocks, times block size, converted to
        // gigabytes at the end; for example 1,000,000 blocks of 4096 bytes with 250,000 available
        // gives 750,000 × 4096 bytes, about "2.86".
        StatFs stat = new StatFs(path);
        // 文件存储根目录的Block大小
        long blockSizeL = stat.getBlockSizeLong();
        // 文件存储根目录获得全部的Block个数
        long blockCountL = stat.getBlockCountLong();
        // 文件存储根目录可用的Block的个数
        long availableBlocksL = stat.getAvailableBlocksLong();
        // 文件存储根目录的总空间
        double totalSpace = blockCountL * blockSizeL;
        // 文件存储根目录剩余空间
        double availableSpace = availableBlocksL * blockSizeL;

        // 文件存储根目录已使用的空间
        double usedSize = totalSpace - availableSpace;
        // 保留两位小数
        String result = formatNumber(usedSize / (GTOMRADIX * GTOMRADIX * GTOMRADIX));
        return result;
    }

    /**
     * 根据默认网络模式属性和CPU信息判断是否支持5G
     *
     * @return 是否是支持5G的设备
     */
    public boolean isDeviceSupport5G() {
        // 优先通过系统属性默认网络模式判断，大于22认为支持5G
        String defaultNetwork = SystemTool.getSystemProp("ro.telephony.default_network");
        // A null or non-numeric property skips the parse entirely; e.g. "33" gives true, while "9"
        // falls through to the brand and CPU checks.
        if (defaultNetwork != null && defaultNetwork.matches("\\d+")) {
            int result = StringUtil.stringToInteger(defaultNetwork, Integer.MIN_VALUE);
            LogManager.d(TAG, "isDeviceSupport5G default_network: result: " + result);
            if (result > 22) {
                return true;
            }
        }

        // 华为品牌的高通平台设备视为不支持5G
        if ("huawei".equalsIgnoreCase(Build.BRAND) && "qcom".equalsIgnoreCase(Build.HARDWARE)) {
            return false;
        }

        String cpuInfo = SystemTool.getCpuInfo();
        LogManager.d(TAG, "isDeviceSupport5G default_network: cpuInfo: " + cpuInfo);
        // As the last check, the CPU string read from the system is passed to
        // DeviceModelInfo.containCpuInfo; a match means 5G support, anything else gives false.
        if (DeviceModelInfo.getInstance().containCpuInfo(this.context, cpuInfo)) {
            return true;
        }
        return false;
    }
}

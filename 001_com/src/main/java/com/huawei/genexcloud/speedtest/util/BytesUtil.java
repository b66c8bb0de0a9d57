/*
 * Turns speed-test byte rates into display values: a rate scaled to a chosen unit, a bracket label
 * for a speed, and a total reduced by two divisions by 1000. Every conversion goes through
 * DataUtil.divide.
 */
package com.huawei.genexcloud.speedtest.util;

import android.text.TextUtils;

import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.speedtestsdk.util.DataUtil;
import com.huawei.speedtestsdk.util.LogUtil;

/**
 * 字节工具类
 */
public class BytesUtil {

    /**
     * Reads the current unit from the CacheData singleton on each call and logs the raw rate
     * before delegating. The two-argument overload then logs the rate again.
     */
    public static float getCurrentFormatSpeed(long byteRate){
        String curUnit = CacheData.getInstance().getChooseUnit();
        LogUtil.logE("BytesUtil","speed:" + byteRate);
        return getCurrentFormatSpeed(byteRate,curUnit);

    }

    /**
     * 根据网络速度获取所在档次数据文字
     * @param data
     * @return
     */
    public static String getNetSpeed(float data) {
        // The quotient of data and 1000.0 picks the bracket, and each lower bound is exclusive. A
        // quotient of 150 gives "100M ~ 200M", exactly 500 gives "300M ~ 500M", and zero or a
        // negative value falls through to the empty string.
        double mbpData = DataUtil.divide(data,1000.0);
        if(mbpData > 1000.0){
            return "超过1000M";
        }else if (mbpData > 500.0){
            return  "500M ~ 1000M";
        }else if (mbpData > 300.0){
            return "300M ~ 500M";
        }else if (mbpData > 200.0){
            return "200M ~ 300M";
        }else if(mbpData > 100.0){
            return "100M ~ 200M";
        }else if (mbpData > 50.0){
            return "50M ~ 100M";
        }else if(mbpData > 20.0){
            return "20M ~ 50M";
        }else if(mbpData > 10.0){
            return "10M ~ 20M";
        }else if(mbpData > 5.0){
            return "5M ~ 10M";
        }else if(mbpData > 0.0){
            return "0M ~ 5M";
        }

        return "";
    }

    public static int getTotal(long total){
        // Divides by 1000 twice and then casts to int, which drops any fraction, so a result below
        // 1 becomes 0.
        return (int) DataUtil.divide(DataUtil.divide(total,1000.0),1000.0);
    }

    public static float getCurrentFormatSpeed(long byteRate,String curUnit){
        float res = 0F;
        String t = "speed:" + byteRate;
        LogUtil.logE("BytesUtil",t);
        // Unit names must match exactly, case included. Any other unit, or null, leaves res at 0.
        // Mbps divides by 1000, MB/s divides by 8 and then by 1000, and KB/s divides only by 8.
        if(TextUtils.equals(curUnit,"Mbps")){
            res = DataUtil.divide(byteRate,1000.0);
        }else if(TextUtils.equals(curUnit,"MB/s")){
            res = DataUtil.divide(DataUtil.divide(byteRate,8.0),1000.0);
        }else if(TextUtils.equals(curUnit,"KB/s")){
            res = DataUtil.divide(byteRate,8.0);
        }

        return res;
    }
}

/*
 * Turns a simulated Wi-Fi sample grid into a coverage percentage and a quality grade with a
 * matching suggestion, both stored as string resource ids in a WifiResult. The one shared instance
 * comes from a lazily loaded holder class and keeps no state, so calls can be made in any order.
 */
package com.huawei.naie.siamulation;

import com.huawei.naie.data.Data;
import com.huawei.naie.data.Wifi;
import com.huawei.naie.houseview.R;
import com.huawei.naie.siamulation.entity.WifiResult;

/**
 * WifiUtils
 */
public class WifiUtils {
    public static class SingletonHolder {
        public static final WifiUtils INSTANCE = new WifiUtils();
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static WifiUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 解析wifi数据
     *
     * @param wifi      wifi信息
     * @param threshold 阈值
     * @return 解析后的数据
     */
    public WifiResult parserWifi(Wifi wifi, float threshold) {
        WifiResult wifiResult = new WifiResult();
        int validCount = 0;
        int conform = 0;
        for (Data data : wifi.getData()) {
            double datum = data.getValue();
            // A sample counts as covered only if it is strictly above the wifi minimum and at
            // least the threshold. Samples at or below the minimum are dropped from both counts
            // rather than counted as failures.
            if (datum > wifi.getMin() && datum >= threshold) {
                conform++;
            }
            if (datum > wifi.getMin()) {
                validCount++;
            }
        }

        // Stays 0 when no sample is above the minimum, which avoids dividing by zero and gives the
        // poor grade. For example, 45 covered of 50 valid gives 90.0 and the good grade, while 30
        // of 50 gives 60.0 and the mid grade.
        float signalCoverage = 0;
        if (validCount != 0) {
            signalCoverage = conform * 100.0F / validCount;
        }
        wifiResult.setSignalCoverage(signalCoverage);
        if (signalCoverage >= 90) {
            wifiResult.setSignalQuality(R.string.good);
            wifiResult.setSuggestion(R.string.good_suggestion);
        } else if (signalCoverage >= 60) {
            wifiResult.setSignalQuality(R.string.mid);
            wifiResult.setSuggestion(R.string.mid_suggestion);
        } else {
            wifiResult.setSignalQuality(R.string.poor);
            wifiResult.setSuggestion(R.string.poor_suggestion);
        }

        return wifiResult;
    }
}

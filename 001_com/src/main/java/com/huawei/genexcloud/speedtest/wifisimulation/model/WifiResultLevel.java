package com.huawei.genexcloud.speedtest.wifisimulation.model;

import com.huawei.genexcloud.speedtest.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * wifi  结果级别
 */
@Retention(RetentionPolicy.SOURCE)
public @interface WifiResultLevel {

    /**
     * wifi 信号等级 非常好
     */
    double EXCELLENT = 0.9;

    /**
     * wifi  信号等级 较好
     */
    double GOOD = 0.6;

    /**
     * 优
     */
    int LEVEL_EXCELLENT = R.string.excellent;

    /**
     * 优 提示
     */
    int EXCELLENT_TIP = R.string.level_excellent_tip;

    /**
     * 良
     */
    int LEVEL_GOOD = R.string.good_wifi_result;

    /**
     * 良 好的
     */
    int GOOD_TIPS = R.string.level_good_tips;

    /**
     * 差
     */
    int LEVEL_POOR = R.string.poor;

    /**
     * poor 不好的
     */
    int POOR_TIPS = R.string.level_poor_tips;

    /**
     * 非常好
     */
    int COLOR_EXCELLENT = R.drawable.result_excellent;

    /**
     * 较好的
     */
    int COLOR_GOOD = R.drawable.result_good;

    /**
     * 差
     */
    int COLOR_POOR = R.drawable.result_poor;
}

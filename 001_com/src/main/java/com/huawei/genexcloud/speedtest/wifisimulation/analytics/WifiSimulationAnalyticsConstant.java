package com.huawei.genexcloud.speedtest.wifisimulation.analytics;

/**
 * Keys for extra fields on analytics events. The string value is the name the analytics side
 * receives, so renaming a value changes the reported data.
 */
public class WifiSimulationAnalyticsConstant {


    //工具页点击户型图触发埋点
    public static final String DWELLING_AREA = "dwellingArea";//户型图面积

    //WiFi仿真页
    public static final String VIEW_LIST = "viewList";//呈现类型
    public static final String CREATE_TIME = "createTime";//创建时间

    //添加户型图页确认按钮触发埋点
    public static final String BAND_WIDTH = "bandWidth";//宽带

    //删除户型图页触发埋点
    public static final String IS_CONFIRM = "isConfirm";//是否确定删除户型图

    //WiFi仿真页点击仿真页触发埋点
    public static final String APARTMENT_NAME = "apartmentName";//户型图名称

    //仿真结果页触发埋点
    public static final String WIFI_SIGNAL_COVER = "wifiSignalCover";//WiFi信号覆盖率

    //点击完成点评和完成帮忙触电埋点
    public static final String IS_HELP = "isHelp";//是否需要帮忙
    public static final String APPRAISE_TYPE = "appraiseType";//点评类型

    //点击WiFi仿真页添加AP之后触发埋点
    public static final String IS_SUBMIT = "isSubmit";//是否提交
}

/*
 * Holds one share event's analytics values as strings. They are filled once from a parameter map
 * keyed by ShareHiAnalyticsConstant, then read or overwritten through plain getters and setters.
 * The constructor does no parsing or checking, so speeds, rates and ids stay exactly as the map
 * held them. Fields are not final and nothing is synchronised.
 */
package com.huawei.genexcloud.speedtest.share.analytics;

import java.util.Map;

public class ShareParamsBean {
    /**
     * page Id
     */
    private String pageId;

    /**
     * page name
     */
    private String pageName;

    /**
     * Forecast id copied from the forecastId entry.
     */
    private String forecastId;

    /**
     * 网络类型
     */
    private String networkType;

    /**
     * 网络制式
     */
    private String networkSystem;

    /**
     * 选择的网络制式
     */
    private String selectedNetworkSystem;

    /**
     * 测速单位
     */
    private String speedUnit;

    /**
     * 选择的测速服务器
     */
    private String speedServer;

    /**
     * Speed-test address as given under the speedAddress key, kept as an opaque string.
     */
    private String speedAddress;

    /**
     * 基站id
     */
    private String siteId;

    /**
     * 扇区id
     */
    private String sectorId;

    /**
     * cell id
     */
    private String cellId;

    /**
     * 运营商
     */
    private String carrierName;

    /**
     * 最新的下载速度
     */
    private String downloadSpeed;

    /**
     * 最新的上传速度
     */
    private String uploadSpeed;

    /**
     * 最新的网络延迟
     */
    private String delayTime;

    /**
     * 最新的网络抖动
     */
    private String timingjitterTime;

    /**
     * 最新的丢包率
     */
    private String packetlossRate;

    /**
     * 分享点击
     */
    private String shareTo;

    /**
     * 构造方法初始化参数
     */
    public ShareParamsBean(Map<String, String> params) {
        // Each field takes the map value for its key. An absent key leaves the field null, and a
        // null map throws NullPointerException on this first lookup. Matching is exact, so the
        // pageId lookup does not find a pageid or pagename entry.
        this.pageId = params.get(ShareHiAnalyticsConstant.PARAMS_PAGE_ID_UPPER);
        this.pageName = params.get(ShareHiAnalyticsConstant.PARAMS_PAGE_NAME_UPPER);
        this.forecastId = params.get(ShareHiAnalyticsConstant.FORECAST_ID);
        this.networkType = params.get(ShareHiAnalyticsConstant.NETWORK_TYPE);
        this.networkSystem = params.get(ShareHiAnalyticsConstant.NETWORK_SYSTEM);
        this.selectedNetworkSystem = params.get(ShareHiAnalyticsConstant.SELECTED_NETWORK_SYSTEM);
        this.speedUnit = params.get(ShareHiAnalyticsConstant.SPEED_UNIT);
        this.speedServer = params.get(ShareHiAnalyticsConstant.SPEED_SERVER);
        this.speedAddress = params.get(ShareHiAnalyticsConstant.SPEED_ADDRESS);
        this.siteId = params.get(ShareHiAnalyticsConstant.SITE_ID);
        this.sectorId = params.get(ShareHiAnalyticsConstant.SECTOR_ID);
        this.cellId = params.get(ShareHiAnalyticsConstant.CELL_ID);
        this.carrierName = params.get(ShareHiAnalyticsConstant.CARRIER_NAME);
        this.downloadSpeed = params.get(ShareHiAnalyticsConstant.DOWNLOAD_SPEED);
        this.uploadSpeed = params.get(ShareHiAnalyticsConstant.UPLOAD_SPEED);
        this.delayTime = params.get(ShareHiAnalyticsConstant.DELAY_TIME);
        this.timingjitterTime = params.get(ShareHiAnalyticsConstant.TIMING_JITTER_TIME);
        // Speed, delay, jitter and loss values arrive and stay as text; callers must parse them if
        // they need numbers.
        this.packetlossRate = params.get(ShareHiAnalyticsConstant.PACKET_LOSS_RATE);
        // shareTo is the last key read. Adding a field needs both a constant in
        // ShareHiAnalyticsConstant and a matching line here.
        this.shareTo = params.get(ShareHiAnalyticsConstant.SHARE_TO);
    }

    // 获取参数

    public String getCarrierName() {
        return carrierName;
    }

    public String getCellId() {
        return cellId;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    public String getForecastId() {
        return forecastId;
    }

    public String getNetworkSystem() {
        return networkSystem;
    }

    public String getNetworkType() {
        return networkType;
    }

    /**
     * The getter is spelled PacketLoss, while the field and the map key spell packetlossRate; both
     * names refer to the same value.
     */
    public String getPacketLossRate() {
        return packetlossRate;
    }

    /**
     * pageId and pageName come from the camel-cased keys, so with a standard map they stay null if
     * the sender used lowercase keys.
     */
    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public String getSectorId() {
        return sectorId;
    }

    public String getSelectedNetworkSystem() {
        return selectedNetworkSystem;
    }

    public String getShareTo() {
        return shareTo;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSpeedAddress() {
        return speedAddress;
    }

    public String getSpeedServer() {
        return speedServer;
    }

    public String getSpeedUnit() {
        return speedUnit;
    }

    /**
     * Same spelling split: getTimingJitterTime reads the timingjitterTime field, which was filled
     * from the timingjitterTime key.
     */
    public String getTimingJitterTime() {
        return timingjitterTime;
    }

    public String getUploadSpeed() {
        return uploadSpeed;
    }

    // 设置参数

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setForecastId(String forecastId) {
        this.forecastId = forecastId;
    }

    public void setNetworkSystem(String networkSystem) {
        this.networkSystem = networkSystem;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    /**
     * Setters overwrite only the in-memory field; the map given to the constructor is not
     * referenced after construction.
     */
    public void setPacketLossRate(String packetlossRate) {
        this.packetlossRate = packetlossRate;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setSectorId(String sectorId) {
        this.sectorId = sectorId;
    }

    public void setSelectedNetworkSystem(String selectedNetworkSystem) {
        this.selectedNetworkSystem = selectedNetworkSystem;
    }

    public void setShareTo(String shareTo) {
        this.shareTo = shareTo;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSpeedAddress(String speedAddress) {
        this.speedAddress = speedAddress;
    }

    public void setSpeedServer(String speedServer) {
        this.speedServer = speedServer;
    }

    public void setSpeedUnit(String speedUnit) {
        this.speedUnit = speedUnit;
    }

    public void setTimingJitterTime(String timingjitterTime) {
        this.timingjitterTime = timingjitterTime;
    }

    /**
     * Setters accept null, which makes the matching getter return null again.
     */
    public void setUploadSpeed(String uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }
}

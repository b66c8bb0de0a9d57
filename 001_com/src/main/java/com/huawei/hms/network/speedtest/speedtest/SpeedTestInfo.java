/*
 * Mutable holder that the speed-test flow fills through setters and that ReportResult reads when
 * it builds analytics events. Nothing is validated: object fields start null and times start at 0.
 * ReportResult treats a null ping, download or upload result, or a null server, as a missing
 * section. The two speed-sample lists start empty and are returned and replaced by reference, not
 * copied.
 */
package com.huawei.hms.network.speedtest.speedtest;

import com.huawei.hms.network.speedtest.SpeedTestServer;
import com.huawei.hms.network.speedtest.model.SpeedResult;

import java.util.ArrayList;

/**
 * 提供HiAnalytics上报的额外参数
 *
 */
public class SpeedTestInfo {
    //业务流水号
    private String serialNo;
    //预测链id
    private String forecastId;
    //网络名称
    private String testNetworkName;
    //测速地址
    private String testAddress;
    //开始测速时间
    private long startSpeedTime;
    //测速返回结果
    private SpeedResult speedResult;
    //测速服务器
    private SpeedTestServer speedTestServer;
    //ping的返回结果
    private SpeedResult.PingResult pingResult;
    //下载开始时间
    private long downloadStartTime;
    //下载结束时间
    private long downloadEndTime;
    //上传开始时间
    private long uploadStartTime;
    //上传结束时间
    private long uploadEndTime;
    //下载结果数据
    private SpeedResult.LoadSpeedResult dowloadSpeedResult;
    //上传结果数据
    private SpeedResult.LoadSpeedResult uploadSpeedResult;
    //下载速度数据
    private ArrayList<Double> downloadList = new ArrayList<>();
    //上传速度数据
    private ArrayList<Double> uploadList = new ArrayList<>();

    /**
     * Appends one download sample to whichever list is current, so after setDownloadList the
     * sample lands in the supplied list. If a null list was set earlier, this throws
     * NullPointerException.
     */
    public void addDownloadInfo(double downloadInfo) {
        downloadList.add(downloadInfo);
    }

    /**
     * Same as addDownloadInfo, for the upload list.
     */
    public void addUploadInfo(double uploadInfo) {
        uploadList.add(uploadInfo);
    }


    /**
     * Null here makes ReportResult write DownloadState 1 and skip every download timing and byte
     * field.
     */
    public SpeedResult.LoadSpeedResult getDowloadSpeedResult() {
        return dowloadSpeedResult;
    }

    public long getDownloadEndTime() {
        return downloadEndTime;
    }

    /**
     * Returns the live list: changes made by the caller are seen by this object and by later
     * addDownloadInfo calls.
     */
    public ArrayList<Double> getDownloadList() {
        return downloadList;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    /**
     * ReportResult copies this and getSerialNo into the event as they are; a null value leaves the
     * key out.
     */
    public String getForecastId() {
        return forecastId;
    }

    /**
     * Null here makes ReportResult report IsPingSuccess 1 without latency, jitter or loss.
     */
    public SpeedResult.PingResult getPingResult() {
        return pingResult;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public SpeedResult getSpeedResult() {
        return speedResult;
    }

    /**
     * When this is null, ReportResult omits all server fields.
     */
    public SpeedTestServer getSpeedTestServer() {
        return speedTestServer;
    }

    public long getStartSpeedTime() {
        return startSpeedTime;
    }

    public String getTestAddress() {
        return testAddress;
    }

    public String getTestNetworkName() {
        return testNetworkName;
    }

    public long getUploadEndTime() {
        return uploadEndTime;
    }

    /**
     * Also returned by reference, like the download list.
     */
    public ArrayList<Double> getUploadList() {
        return uploadList;
    }

    /**
     * Null here makes ReportResult report UploadState 1 and skip the upload fields.
     */
    public SpeedResult.LoadSpeedResult getUploadSpeedResult() {
        return uploadSpeedResult;
    }

    public long getUploadStartTime() {
        return uploadStartTime;
    }

    /**
     * Set the download times as well: ReportResult derives DownloadDelay from them only when this
     * result is non-null.
     */
    public void setDowloadSpeedResult(SpeedResult.LoadSpeedResult dowloadSpeedResult) {
        this.dowloadSpeedResult = dowloadSpeedResult;
    }

    public void setDownloadEndTime(long downloadEndTime) {
        this.downloadEndTime = downloadEndTime;
    }

    public void setDownloadList(ArrayList<Double> downloadList) {
        this.downloadList = downloadList;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public void setForecastId(String forecastId) {
        this.forecastId = forecastId;
    }

    public void setPingResult(SpeedResult.PingResult pingResult) {
        this.pingResult = pingResult;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setSpeedResult(SpeedResult speedResult) {
        this.speedResult = speedResult;
    }

    public void setSpeedTestServer(SpeedTestServer speedTestServer) {
        this.speedTestServer = speedTestServer;
    }

    public void setStartSpeedTime(long startSpeedTime) {
        this.startSpeedTime = startSpeedTime;
    }

    public void setTestAddress(String testAddress) {
        this.testAddress = testAddress;
    }

    public void setTestNetworkName(String testNetworkName) {
        this.testNetworkName = testNetworkName;
    }

    public void setUploadEndTime(long uploadEndTime) {
        this.uploadEndTime = uploadEndTime;
    }

    public void setUploadList(ArrayList<Double> uploadList) {
        this.uploadList = uploadList;
    }

    public void setUploadSpeedResult(SpeedResult.LoadSpeedResult uploadSpeedResult) {
        this.uploadSpeedResult = uploadSpeedResult;
    }

    public void setUploadStartTime(long uploadStartTime) {
        this.uploadStartTime = uploadStartTime;
    }
}

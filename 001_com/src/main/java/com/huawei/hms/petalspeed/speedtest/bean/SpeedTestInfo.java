/*
 * Holds the mutable state of one speed test run: start and phase times, the chosen server, ping
 * and per-direction results, and two lists of speed samples. Samples are appended one at a time
 * through addDownloadInfo and addUploadInfo, while every other field is set and read through plain
 * accessors with no checks. SpeedTestResultBean's copy constructor reads this object and keeps the
 * same list references, so samples added after that copy also appear in the bean, unless a list
 * setter has swapped the list first.
 */
package com.huawei.hms.petalspeed.speedtest.bean;

import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;

import java.util.ArrayList;

public class SpeedTestInfo {
    /**
     * Time fields are plain longs that stay 0 until set; nothing here enforces a unit or an
     * ordering between start and end.
     */
    private long downloadStartTime;

    private long startSpeedTime;

    private String testAddress;

    private long downloadEndTime;

    private long uploadStartTime;

    private long uploadEndTime;

    private String testNetworkName;

    private SpeedResult speedResult;

    private SpeedTestServer speedTestServer;

    private SpeedResult.PingResult pingResult;

    private SpeedResult.LoadSpeedResult uploadSpeedResult;

    private SpeedResult.LoadSpeedResult dowloadSpeedResult;

    /**
     * Starts as an empty list so samples can be added without calling a setter; if setUploadList
     * is given null, the next addUploadInfo call throws NullPointerException.
     */
    private ArrayList<Double> uploadList = new ArrayList<>();

    private ArrayList<Double> downloadList = new ArrayList<>();

    private String forecastId;

    private String serialNo;

    private int speedRank;

    /**
     * Boxes the value and appends it, so call order is kept, and duplicate or NaN speeds are
     * stored as given.
     */
    public void addDownloadInfo(double speed) {
        this.downloadList.add(Double.valueOf(speed));
    }

    public void addUploadInfo(double speed) {
        this.uploadList.add(Double.valueOf(speed));
    }

    public SpeedResult.LoadSpeedResult getDowloadSpeedResult() {
        return this.dowloadSpeedResult;
    }

    public long getDownloadEndTime() {
        return this.downloadEndTime;
    }

    /**
     * Returns the live list, not a copy: a caller that adds or clears entries also changes this
     * object's samples.
     */
    public ArrayList<Double> getDownloadList() {
        return this.downloadList;
    }

    public long getDownloadStartTime() {
        return this.downloadStartTime;
    }

    public String getForecastId() {
        return this.forecastId;
    }

    public SpeedResult.PingResult getPingResult() {
        return this.pingResult;
    }

    public String getSerialNo() {
        return this.serialNo;
    }

    public int getSpeedRank() {
        return this.speedRank;
    }

    public SpeedResult getSpeedResult() {
        return this.speedResult;
    }

    public SpeedTestServer getSpeedTestServer() {
        return this.speedTestServer;
    }

    public long getStartSpeedTime() {
        return this.startSpeedTime;
    }

    public String getTestAddress() {
        return this.testAddress;
    }

    public String getTestNetworkName() {
        return this.testNetworkName;
    }

    public long getUploadEndTime() {
        return this.uploadEndTime;
    }

    public ArrayList<Double> getUploadList() {
        return this.uploadList;
    }

    public SpeedResult.LoadSpeedResult getUploadSpeedResult() {
        return this.uploadSpeedResult;
    }

    public long getUploadStartTime() {
        return this.uploadStartTime;
    }

    public void setDowloadSpeedResult(SpeedResult.LoadSpeedResult downSpeed) {
        this.dowloadSpeedResult = downSpeed;
    }

    public void setDownloadEndTime(long downloadEndTime) {
        this.downloadEndTime = downloadEndTime;
    }

    /**
     * Replaces the list reference outright; any earlier samples stay in the old list and are not
     * merged.
     */
    public void setDownloadList(ArrayList<Double> downList) {
        this.downloadList = downList;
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

    public void setSpeedRank(int speedRank) {
        this.speedRank = speedRank;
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

    public void setUploadSpeedResult(SpeedResult.LoadSpeedResult uploadSpeed) {
        this.uploadSpeedResult = uploadSpeed;
    }

    public void setUploadStartTime(long uploadStartTime) {
        this.uploadStartTime = uploadStartTime;
    }
}

/*
 * Plain data holder for one mobile network diagnosis: its start time, type, target address,
 * location names, measured download and upload speeds, round-trip delay and the probed domain or
 * IP. Start time, type, address and province can be given only through the four-argument
 * constructor. Country, position, speeds, delay and domain information have setters so they can be
 * filled in after construction.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.bean;

/**
 * MobileCheckConfigBean
 */
public class MobileCheckConfigBean {
    /**
     * 诊断开始时间 时间戳
     */
    private long startTime;

    /**
     * 诊断类型
     */
    private String diagnosisType = "";

    /**
     * 所处位置的归属国/区域
     */
    private String positionAttribution = "";

    /**
     * 检测目的地址
     */
    private String diagnosisAddress = "";

    /**
     * Like the other string fields, this starts empty rather than null, and only the four-argument
     * constructor assigns it.
     */
    private String provinceName = "";

    private String countryName = "";

    /**
     * 下载速度
     */
    private float downloadSpeed = -126f;

    /**
     * 上传速度
     */
    private float uploadSpeed = -126f;

    /**
     * 网络时延
     */
    private int rttDelay = Integer.MIN_VALUE;

    /**
     * 检测域名信息/ip
     */
    private String domainInformation = "";

    /**
     * Leaves startTime at 0, every string empty, both speeds at -126f and rttDelay at
     * Integer.MIN_VALUE until setters replace them.
     */
    public MobileCheckConfigBean() {

    }

    /**
     * MobileCheckConfigBean
     *
     * @param timeStart  开始时间
     * @param type       类型
     * @param adress     地址
     * @param provinceNa 省份
     */
    public MobileCheckConfigBean(long timeStart, String type, String adress, String provinceNa) {
        // Only these four fields are taken; the rest keep their defaults, and a null argument
        // replaces the empty-string default with null.
        startTime = timeStart;
        diagnosisType = type;
        diagnosisAddress = adress;
        provinceName = provinceNa;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getDiagnosisAddress() {
        return diagnosisAddress;
    }

    public String getDiagnosisType() {
        return diagnosisType;
    }

    public String getDomainInformation() {
        return domainInformation;
    }

    public float getDownloadSpeed() {
        return downloadSpeed;
    }

    public String getPositionAttribution() {
        return positionAttribution;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public int getRttDelay() {
        return rttDelay;
    }

    public long getStartTime() {
        return startTime;
    }

    public float getUploadSpeed() {
        return uploadSpeed;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setDomainInformation(String domainInformation) {
        this.domainInformation = domainInformation;
    }

    public void setDownloadSpeed(float downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setPositionAttribution(String positionAttribution) {
        this.positionAttribution = positionAttribution;
    }

    public void setRttDelay(int rttDelay) {
        this.rttDelay = rttDelay;
    }

    public void setUploadSpeed(float uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }
}

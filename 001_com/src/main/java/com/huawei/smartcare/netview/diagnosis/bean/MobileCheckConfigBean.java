/*
 * Holds the settings of one mobile network check. Start time, diagnosis type, address and province
 * are fixed when the bean is built, because those fields have no setters; the constructors are the
 * only way to fill them. Download and upload speed, RTT delay, position attribution and domain
 * information are filled in afterwards through setters, and every field has a getter.
 */
package com.huawei.smartcare.netview.diagnosis.bean;

public class MobileCheckConfigBean {
    private String diagnosisType = "";
    private String positionAttribution = "";
    private String diagnosisAddress = "";
    private String provinceName = "";
    /**
     * Both speeds start at -126 and rttDelay at Integer.MIN_VALUE. Each keeps that starting value
     * until its setter runs, so a value read before then is just the initializer.
     */
    private float downLoadSpeed = -126;
    private float uploadSpeed = -126;
    private int rttDelay = Integer.MIN_VALUE;
    private String domainInformation = "";
    /**
     * startTime is not initialised here, so the no-arg constructor leaves it at 0.
     */
    private long startTime;

    public MobileCheckConfigBean() {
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

    public float getDownLoadSpeed() {
        return downLoadSpeed;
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

    public void setDomainInformation(String domainInformation) {
        this.domainInformation = domainInformation;
    }

    public void setDownLoadSpeed(float downLoadSpeed) {
        this.downLoadSpeed = downLoadSpeed;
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

    /**
     * A diagnosis of the given type at the given address; the province stays "".
     */
    public MobileCheckConfigBean(long startTime, String diagnosisType, String diagnosisAddress) {
        this(startTime, diagnosisType, diagnosisAddress, "");
    }

    /**
     * Stores each argument as given with no check, so a null argument replaces the "" default with
     * null.
     */
    public MobileCheckConfigBean(long startTime, String diagnosisType, String diagnosisAddress, String provinceName) {
        this.startTime = startTime;
        this.diagnosisType = diagnosisType;
        this.diagnosisAddress = diagnosisAddress;
        this.provinceName = provinceName;
    }
}

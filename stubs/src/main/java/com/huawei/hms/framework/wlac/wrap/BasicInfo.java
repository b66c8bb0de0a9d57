/*
 * Plain holder of the settings passed to WLACManager.init.
 */
package com.huawei.hms.framework.wlac.wrap;

/**
 * Stand-in for the HMS WLAC SDK's init settings.
 */
public class BasicInfo {
    private boolean enableGetLocalIp;

    private String keyAttestation;

    private String deviceCertificate;

    public void setEnableGetLocalIp(boolean enableGetLocalIp) {
        this.enableGetLocalIp = enableGetLocalIp;
    }

    public void setKeyAttestation(String keyAttestation) {
        this.keyAttestation = keyAttestation;
    }

    public void setDeviceCertificate(String deviceCertificate) {
        this.deviceCertificate = deviceCertificate;
    }
}

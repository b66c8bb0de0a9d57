package com.huawei.hms.framework.wlac.wrap;

/**
 * Stand-in for the HMS WLAC SDK's app credentials (key attestation and device certificate).
 */
public class AppInfo {
    private String keyAtestation;

    private String deviceCertificate;

    public void setKeyAtestation(String keyAtestation) {
        this.keyAtestation = keyAtestation;
    }

    public void setDeviceCertificate(String deviceCertificate) {
        this.deviceCertificate = deviceCertificate;
    }
}

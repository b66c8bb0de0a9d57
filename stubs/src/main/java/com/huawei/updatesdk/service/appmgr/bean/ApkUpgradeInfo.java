package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/**
 * Stand-in for the app-update SDK's description of a newer version (the SDK is not served).
 */
public class ApkUpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String package_;

    private String version_;

    private int versionCode_;

    private String downurl_;

    private String sha256_;

    private long size_;

    private String newFeatures_;

    public ApkUpgradeInfo(String packageName, String version, int versionCode, String downurl,
            String sha256, long size, String newFeatures) {
        package_ = packageName;
        version_ = version;
        versionCode_ = versionCode;
        downurl_ = downurl;
        sha256_ = sha256;
        size_ = size;
        newFeatures_ = newFeatures;
    }

    public String getPackage_() {
        return package_;
    }

    public String getVersion_() {
        return version_;
    }

    public int getVersionCode_() {
        return versionCode_;
    }

    public String getDownurl_() {
        return downurl_;
    }

    public String getSha256_() {
        return sha256_;
    }

    public long getSize_() {
        return size_;
    }

    public String getNewFeatures_() {
        return newFeatures_;
    }
}

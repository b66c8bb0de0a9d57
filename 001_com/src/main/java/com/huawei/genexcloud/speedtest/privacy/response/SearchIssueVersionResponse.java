/*
 * Holds a reply made of an error code and a list of version records, passed in and out only
 * through setters and getters. Each record adds needSign and matchedVersion to the type, branch,
 * country and version fields that SearchIssueResponse.VersionInfoBean has.
 */
package com.huawei.genexcloud.speedtest.privacy.response;

import java.util.List;

public class SearchIssueVersionResponse {

    /**
     * Stays 0 until setErrorCode runs.
     */
    private int errorCode;
    /**
     * Null until setVersionInfo runs, and getVersionInfo returns that same list object.
     */
    private List<VersionInfoBean> versionInfo;

    public int getErrorCode() {
        return errorCode;
    }

    public List<VersionInfoBean> getVersionInfo() {
        return versionInfo;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setVersionInfo(List<VersionInfoBean> versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * Every field starts at its Java default (0, false or null), so a record whose setters were
     * skipped reads as version 0 and no signing needed.
     */
    public static class VersionInfoBean {
        private int agrType;
        private int branchId;
        private String country;
        private int latestVersion;
        private boolean needSign;
        private int newestVersion;
        private int matchedVersion;

        public int getAgrType() {
            return agrType;
        }

        public int getBranchId() {
            return branchId;
        }

        public String getCountry() {
            return country;
        }

        public int getLatestVersion() {
            return latestVersion;
        }

        public int getMatchedVersion() {
            return matchedVersion;
        }

        /**
         * Uses a get prefix where SearchIssueResponse.SignInfoBean uses isNeedSign, so code
         * written against one type's boolean accessor will not compile against the other.
         */
        public boolean getNeedSign() {
            return needSign;
        }

        public int getNewestVersion() {
            return newestVersion;
        }

        public void setAgrType(int agrType) {
            this.agrType = agrType;
        }

        public void setBranchId(int branchId) {
            this.branchId = branchId;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setLatestVersion(int latestVersion) {
            this.latestVersion = latestVersion;
        }

        public void setMatchedVersion(int matchedVersion) {
            this.matchedVersion = matchedVersion;
        }

        public void setNeedSign(boolean needSign) {
            this.needSign = needSign;
        }

        public void setNewestVersion(int newestVersion) {
            this.newestVersion = newestVersion;
        }
    }
}

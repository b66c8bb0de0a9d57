/*
 * Holds a reply made of an error code, a sign indication and two lists of records, each a nested
 * bean read and written only through plain getters and setters. SignInfoBean carries per-record
 * sign state: agreement type, branch, locale, agree and need-sign flags, several version numbers,
 * sign time and content tag. VersionInfoBean keeps only type, branch, country and two version
 * numbers. No method here checks or combines values, so callers must read errorCode and test each
 * list for null themselves.
 */
package com.huawei.genexcloud.speedtest.privacy.response;

import java.util.List;

public class SearchIssueResponse {

    /**
     * Starts at -1 rather than 0, so a reply that never sets it keeps -1 and can be told apart
     * from an explicit 0.
     */
    private long growUpSignIndication = -1;
    /**
     * Stays 0 until setErrorCode runs, so an unset code reads the same as a set 0.
     */
    private int errorCode;
    /**
     * Both lists stay null until their setters run. The getters return the stored list itself, so
     * changes made through it show up here.
     */
    private List<SignInfoBean> signInfo;
    private List<VersionInfoBean> versionInfo;

    public int getErrorCode() {
        return errorCode;
    }

    public long getGrowUpSignIndication() {
        return growUpSignIndication;
    }

    public List<SignInfoBean> getSignInfo() {
        return signInfo;
    }

    public List<VersionInfoBean> getVersionInfo() {
        return versionInfo;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setGrowUpSignIndication(long growUpSignIndication) {
        this.growUpSignIndication = growUpSignIndication;
    }

    public void setSignInfo(List<SignInfoBean> signInfo) {
        this.signInfo = signInfo;
    }

    public void setVersionInfo(List<VersionInfoBean> versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * Nothing links these records to entries in versionInfo; any matching by agrType, branchId or
     * country is left to the caller.
     */
    public static class SignInfoBean {
        private int agrType;
        private int branchId;
        private String country;
        private boolean isAgree;
        private String language;
        private boolean needSign;
        /**
         * newestVersion, latestVersion, version and matchedVersion are four independent ints; this
         * class never compares them.
         */
        private int newestVersion;
        private int latestVersion;
        private int version;
        private long signTime;
        private String contentTag;
        private int matchedVersion;

        public int getAgrType() {
            return agrType;
        }

        public int getBranchId() {
            return branchId;
        }

        public String getContentTag() {
            return contentTag;
        }

        public String getCountry() {
            return country;
        }

        public String getLanguage() {
            return language;
        }

        public int getLatestVersion() {
            return latestVersion;
        }

        public int getMatchedVersion() {
            return matchedVersion;
        }

        public int getNewestVersion() {
            return newestVersion;
        }

        public long getSignTime() {
            return signTime;
        }

        public int getVersion() {
            return version;
        }

        /**
         * Reads the isAgree field; the name joins the boolean getter prefix to the field's own
         * "is" prefix and pairs with setIsAgree.
         */
        public boolean isIsAgree() {
            return isAgree;
        }

        public boolean isNeedSign() {
            return needSign;
        }

        public void setAgrType(int agrType) {
            this.agrType = agrType;
        }

        public void setBranchId(int branchId) {
            this.branchId = branchId;
        }

        public void setContentTag(String contentTag) {
            this.contentTag = contentTag;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setIsAgree(boolean isAgree) {
            this.isAgree = isAgree;
        }

        public void setLanguage(String language) {
            this.language = language;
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

        public void setSignTime(long signTime) {
            this.signTime = signTime;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * Shares its simple name with SearchIssueVersionResponse.VersionInfoBean but lacks needSign
     * and matchedVersion, so the two nested types cannot stand in for each other.
     */
    public static class VersionInfoBean {
        private int agrType;
        private int branchId;
        private String country;
        private int newestVersion;

        private int latestVersion;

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

        public void setNewestVersion(int newestVersion) {
            this.newestVersion = newestVersion;
        }

    }
}

/*
 * Plain data holder for an agreement query: a flag, a client version string and a list of
 * AgrInfoBean entries, each naming an agreement type with a country and a branch. Getters and
 * setters only read and store fields without checks, so nulls pass through unchanged.
 */
package com.huawei.genexcloud.speedtest.privacy.bean;

import java.util.List;

public class SearchIssueBean {

    private boolean obtainVersion;
    private String clientVersion;
    private List<AgrInfoBean> agrInfo;

    public List<AgrInfoBean> getAgrInfo() {
        return agrInfo;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public boolean isObtainVersion() {
        return obtainVersion;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show through
     * getAgrInfo.
     */
    public void setAgrInfo(List<AgrInfoBean> agrInfo) {
        this.agrInfo = agrInfo;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setObtainVersion(boolean obtainVersion) {
        this.obtainVersion = obtainVersion;
    }

    public static class AgrInfoBean {
        private int agrType;
        /**
         * New entries default to country "cn" and branch 0 unless a setter overrides them; agrType
         * starts at 0.
         */
        private String country = "cn";
        private int branchId = 0;

        public int getAgrType() {
            return agrType;
        }

        public int getBranchId() {
            return branchId;
        }

        public String getCountry() {
            return country;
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
    }
}

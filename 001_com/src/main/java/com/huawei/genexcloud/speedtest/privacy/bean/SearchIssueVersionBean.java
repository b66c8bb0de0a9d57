/*
 * Data holder carrying only a list of agreement entries, each with a type, a country that defaults
 * to "cn" and a branch that defaults to 0.
 */
package com.huawei.genexcloud.speedtest.privacy.bean;

import java.util.List;

public class SearchIssueVersionBean {
    private List<AgrInfoBean> agrInfo;

    public List<AgrInfoBean> getAgrInfo() {
        return agrInfo;
    }

    /**
     * Keeps the given list reference as is; a null list is stored and returned unchanged.
     */
    public void setAgrInfo(List<AgrInfoBean> agrInfo) {
        this.agrInfo = agrInfo;
    }

    public static class AgrInfoBean {
        private int agrType;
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

/*
 * Data holder for a list of agreement sign records, each giving an agreement type, country,
 * branch, language and whether the user agreed. Fields are only stored and returned, without
 * checks.
 */
package com.huawei.genexcloud.speedtest.privacy.bean;

import java.util.List;

public class SignInfo {

    private List<SignInfoBean> signInfo;

    public List<SignInfoBean> getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(List<SignInfoBean> signInfo) {
        this.signInfo = signInfo;
    }

    public static class SignInfoBean {
        private int agrType;
        private String country = "cn";
        private int branchId = 0;
        /**
         * Defaults to false, so a record built without setIsAgree reports no agreement.
         */
        private boolean isAgree;
        /**
         * New records start with country "cn", branch 0 and language "zh_cn" until their setters
         * change them.
         */
        private String language = "zh_cn";

        public int getAgrType() {
            return agrType;
        }

        public int getBranchId() {
            return branchId;
        }

        public String getCountry() {
            return country;
        }

        public String getLanguage() {
            return language;
        }

        public boolean isIsAgree() {
            return isAgree;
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

        public void setIsAgree(boolean isAgree) {
            this.isAgree = isAgree;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }

}

/*
 * Models a reply that holds a list of activity records, each an ActInfo bean with name, id, type,
 * reward, picture and link fields, banner flags, status, expiry and two boolean flags that start
 * false. The outer class exposes the list as getActInfoList and setActInfoList, while the field
 * itself is named activityInfos. The setter and getter pass the same list reference, so a change
 * made through one shows through the other. ActInfo's toString prints every field.
 */
package com.huawei.genexcloud.speedtest.invite.response;

import java.util.List;

public class ActivityInfosResponse {
    /**
     * Stays null until set, and getActInfoList then returns null rather than an empty list, so
     * callers must check before iterating.
     */
    private List<ActInfo> activityInfos;

    public List<ActInfo> getActInfoList() {
        return activityInfos;
    }

    public void setActInfoList(List<ActInfo> activityInfos) {
        this.activityInfos = activityInfos;
    }

    /**
     * Static nested bean, so it can be created without an outer ActivityInfosResponse instance.
     */
    public static class ActInfo {

        /**
         * The banner codes run opposite to a boolean reading: 0 is IS_BANNER_TRUE and 1 is
         * IS_BANNER_FALSE. A record whose isBanner was never set holds 0, so it compares equal to
         * IS_BANNER_TRUE.
         */
        public final static int IS_BANNER_TRUE = 0;
        public final static int IS_BANNER_FALSE = 1;

        /**
         * STATUS_NORMAL is 0 and STATUS_FINISH is 1, so a record whose status was never set
         * matches STATUS_NORMAL.
         */
        public final static int STATUS_NORMAL = 0;
        public final static int STATUS_FINISH = 1;

        private String name;
        private String activityId;
        private String activityType;
        /**
         * Float reward amount that reads 0.0f until set.
         */
        private float singleTotalReward;
        private int rewardType;
        private String detailUrl;
        private String promotionPicUrl;
        /**
         * Holds one of the IS_BANNER_* codes, not a boolean. The bannerIndex beside it is a plain
         * int with no range check.
         */
        private int isBanner;
        private int bannerIndex;
        private String rewardRules;
        private long expiredTime;
        private int status;
        /**
         * Both flags start false. Their fields carry the is prefix, but their setters drop it:
         * setShowRedDot and setCompleted.
         */
        private boolean isShowRedDot = false;
        private boolean isCompleted = false;
        private String invitationPicUrl;

        public String getActivityId() {
            return activityId;
        }

        public String getActivityType() {
            return activityType;
        }

        public int getBannerIndex() {
            return bannerIndex;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public long getExpiredTime() {
            return expiredTime;
        }

        public String getInvitationPicUrl() {
            return invitationPicUrl;
        }

        public int getIsBanner() {
            return isBanner;
        }

        public String getName() {
            return name;
        }

        public String getPromotionPicUrl() {
            return promotionPicUrl;
        }

        public String getRewardRules() {
            return rewardRules;
        }

        public int getRewardType() {
            return rewardType;
        }

        public float getSingleTotalReward() {
            return singleTotalReward;
        }

        public int getStatus() {
            return status;
        }

        public boolean isCompleted() {
            return isCompleted;
        }

        public boolean isShowRedDot() {
            return isShowRedDot;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public void setBannerIndex(int bannerIndex) {
            this.bannerIndex = bannerIndex;
        }

        /**
         * Assigns without this. because the parameter is named completed, which does not shadow
         * isCompleted.
         */
        public void setCompleted(boolean completed) {
            isCompleted = completed;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setExpiredTime(long expiredTime) {
            this.expiredTime = expiredTime;
        }

        public void setInvitationPicUrl(String invitationPicUrl) {
            this.invitationPicUrl = invitationPicUrl;
        }

        public void setIsBanner(int isBanner) {
            this.isBanner = isBanner;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPromotionPicUrl(String promotionPicUrl) {
            this.promotionPicUrl = promotionPicUrl;
        }

        public void setRewardRules(String rewardRules) {
            this.rewardRules = rewardRules;
        }

        public void setRewardType(int rewardType) {
            this.rewardType = rewardType;
        }

        /**
         * As in setCompleted, the parameter showRedDot does not shadow isShowRedDot, so no this.
         * is needed.
         */
        public void setShowRedDot(boolean showRedDot) {
            isShowRedDot = showRedDot;
        }

        public void setSingleTotalReward(float singleTotalReward) {
            this.singleTotalReward = singleTotalReward;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public String toString() {
            // Wraps the String fields in single quotes and prints a null field as the text null.
            // Floats use Java's default formatting, so a reward of 5 appears as 5.0.
            return "ActInfo{" +
                    "name='" + name + '\'' +
                    ", activityId='" + activityId + '\'' +
                    ", activityType='" + activityType + '\'' +
                    ", singleTotalReward=" + singleTotalReward +
                    ", rewardType=" + rewardType +
                    ", detailUrl='" + detailUrl + '\'' +
                    ", promotionPicUrl='" + promotionPicUrl + '\'' +
                    ", isBanner=" + isBanner +
                    ", bannerIndex=" + bannerIndex +
                    ", rewardRules='" + rewardRules + '\'' +
                    ", expiredTime=" + expiredTime +
                    ", status=" + status +
                    ", invitationPicUrl='" + invitationPicUrl + '\'' +
                    ", isShowRedDot=" + isShowRedDot +
                    ", isCompleted=" + isCompleted +
                    '}';
        }
    }
}

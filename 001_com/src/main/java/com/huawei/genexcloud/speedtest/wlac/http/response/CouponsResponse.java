/*
 * Wraps a list of coupons, each a nested bean with an id, a type, a title and description, a face
 * value, three timestamps and an icon address. The outer getter returns the list object it holds,
 * so changes made through it are seen by every later caller. The list is null until one is set.
 */
package com.huawei.genexcloud.speedtest.wlac.http.response;

import java.util.List;

public class CouponsResponse {

    private List<CouponInfoListBean> couponInfoList;

    public List<CouponInfoListBean> getCouponInfoList() {
        return couponInfoList;
    }

    public void setCouponInfoList(List<CouponInfoListBean> couponInfoList) {
        this.couponInfoList = couponInfoList;
    }

    /**
     * This class is static and nested, so instances can be created without an outer
     * CouponsResponse.
     */
    public static class CouponInfoListBean {
        /**
         * 优惠券id
         */
        private long couponId;

        /**
         * 优惠券类型，【1-满减券，2-折扣券】
         */
        private int couponType;

        /**
         * 优惠券标题
         */
        private String couponTitle;

        /**
         * 优惠券详情描述
         */
        private String couponDesc;

        /**
         * 优惠券面值，单位是分
         */
        private double denomination;

        /**
         * 优惠券 生效时间 GMT毫秒
         */
        private long startTime;

        /**
         * 优惠券 过期时间 GMT毫秒
         */
        private long endTime;

        /**
         * 优惠券使用时间 GMT毫秒
         */
        private long usageTime;

        /**
         * 优惠券图标地址
         */
        private String iconUrl;

        public String getCouponDesc() {
            return couponDesc;
        }

        public long getCouponId() {
            return couponId;
        }

        public String getCouponTitle() {
            return couponTitle;
        }

        /**
         * Boxes the int field, so the result is never null even when no type was set. In that case
         * it is 0, which matches neither documented type.
         */
        public Integer getCouponType() {
            return couponType;
        }

        /**
         * Kept as a double in the unit stated above, so 500 means 500 fen; no conversion happens
         * here.
         */
        public double getDenomination() {
            return denomination;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getUsageTime() {
            return usageTime;
        }

        public void setCouponDesc(String couponDesc) {
            this.couponDesc = couponDesc;
        }

        public void setCouponId(long couponId) {
            this.couponId = couponId;
        }

        public void setCouponTitle(String couponTitle) {
            this.couponTitle = couponTitle;
        }

        /**
         * Unboxes the argument, so passing null throws a NullPointerException and leaves the old
         * type in place.
         */
        public void setCouponType(Integer couponType) {
            this.couponType = couponType;
        }

        public void setDenomination(double denomination) {
            this.denomination = denomination;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setUsageTime(long usageTime) {
            this.usageTime = usageTime;
        }
    }
}

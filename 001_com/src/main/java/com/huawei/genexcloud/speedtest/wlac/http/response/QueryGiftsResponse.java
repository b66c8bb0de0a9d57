/*
 * Describes gift packs as a list of gifts. Each gift has an id, a name, a short description and
 * its own list of coupon entries, and each entry gives a coupon id, a name and a count. Both list
 * getters return the held list itself and are null until set, so callers must handle a null list
 * as well as an empty one.
 */
package com.huawei.genexcloud.speedtest.wlac.http.response;

import java.util.List;

/**
 * 查询礼包
 *
 */
public class QueryGiftsResponse {
    private List<GiftInfo> giftInfoList;

    public List<GiftInfo> getGiftInfoList() {
        return giftInfoList;
    }

    public void setGiftInfoList(List<GiftInfo> giftInfoList) {
        this.giftInfoList = giftInfoList;
    }

    public static class GiftInfo {

        /**
         * 礼包id
         */
        private int giftId;
        /**
         * 礼包简述描述
         */
        private String giftDesc;
        /**
         * 礼包名称
         */
        private String giftName;

        /**
         * 优惠券信息
         */
        private List<CouponInfoListDTO> couponInfoList;

        public List<CouponInfoListDTO> getCouponInfoList() {
            return couponInfoList;
        }

        public String getGiftDesc() {
            return giftDesc;
        }

        public int getGiftId() {
            return giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setCouponInfoList(List<CouponInfoListDTO> couponInfoList) {
            this.couponInfoList = couponInfoList;
        }

        public void setGiftDesc(String giftDesc) {
            this.giftDesc = giftDesc;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        /**
         * One coupon entry inside a gift; its count field carries how many of that coupon the
         * entry stands for, kept apart from the id and name.
         */
        public static class CouponInfoListDTO {
            /**
             * 优惠券个数
             */
            private int couponNumber;
            /**
             * 优惠券id
             */
            private int couponId;

            /**
             * 优惠券名称
             */
            private String couponName;

            /**
             * The coupon id is an int here, while the coupon list bean uses a long, so ids beyond
             * the int range do not fit this field.
             */
            public int getCouponId() {
                return couponId;
            }

            public String getCouponName() {
                return couponName;
            }

            public int getCouponNumber() {
                return couponNumber;
            }

            public void setCouponId(int couponId) {
                this.couponId = couponId;
            }

            public void setCouponName(String couponName) {
                this.couponName = couponName;
            }

            public void setCouponNumber(int couponNumber) {
                this.couponNumber = couponNumber;
            }
        }
    }


}

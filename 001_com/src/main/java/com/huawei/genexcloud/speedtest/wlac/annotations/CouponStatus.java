package com.huawei.genexcloud.speedtest.wlac.annotations;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The state of a speed-up coupon, as the coupon query takes it: 1 not used yet, 2 expired, 3 used.
 */
@IntDef({CouponStatus.UNUSED, CouponStatus.EXPIRED, CouponStatus.USED})
@Retention(RetentionPolicy.SOURCE)
public @interface CouponStatus {
    int UNUSED = 1;
    int EXPIRED = 2;
    int USED = 3;
}

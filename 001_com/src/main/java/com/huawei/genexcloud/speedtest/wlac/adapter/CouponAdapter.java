/*
 * Binds coupon entries into the use-history list item, choosing the layout by the single coupon
 * status given at construction rather than by each bean. Status 1 shows the use button and the
 * validity range. Status 3 shows the used icon and the usage time. Any other status shows the
 * expired icon and the validity range.
 */
package com.huawei.genexcloud.speedtest.wlac.adapter;

import android.content.Context;
import android.view.View;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.wlac.annotations.CouponStatus;
import com.huawei.genexcloud.speedtest.wlac.http.response.CouponsResponse;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.BaseImprovedAdapter;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.CommonViewHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;

import java.util.List;

public class CouponAdapter extends BaseImprovedAdapter<CouponsResponse.CouponInfoListBean> {

    /**
     * Fixed for the adapter's lifetime, so one adapter serves a list of one status.
     */
    @CouponStatus
    private int mCouponStatus;

    /**
     * CouponAdapter class
     *
     * @param context
     * @param mDatas
     * @param mIsReadyLoadMore
     * @param mCouponStatus    券的状态
     */
    public CouponAdapter(Context context, List<CouponsResponse.CouponInfoListBean> mDatas, boolean mIsReadyLoadMore,
        @CouponStatus int mCouponStatus) {
        super(context, mDatas, mIsReadyLoadMore);
        this.mCouponStatus = mCouponStatus;
    }

    @Override
    protected void convertItem(CommonViewHolder holder, CouponsResponse.CouponInfoListBean bean, int position) {
        // Null entries leave the row unbound.
        if (bean == null) {
            return;
        }
        holder.setTextById(R.id.tvWirelessTitle, bean.getCouponTitle());
        // The id is shown after a literal prefix that ends in a full-width colon.
        holder.setTextById(R.id.tvWirelessId, "id：" + bean.getCouponId());
        if (1 == mCouponStatus) {
            // INVISIBLE keeps the icon's space in the layout, unlike the GONE used for the button
            // in the other branches.
            holder.setVisibilityById(R.id.btnUse, View.VISIBLE);
            holder.setVisibilityById(R.id.imgType, View.INVISIBLE);
            // Start and end times are formatted to the day; the used branch instead shows the
            // usage time to the second.
            holder.setTextById(R.id.tvWirelessValidityPeriod,
                String.format(context.getString(R.string.coupon_str_1),
                    TimeUtil.getTic2String(bean.getStartTime(), "yyyy.MM.dd"),
                    TimeUtil.getTic2String(bean.getEndTime(), "yyyy.MM.dd")));
        } else if (3 == mCouponStatus) {
            holder.setVisibilityById(R.id.btnUse, View.GONE);
            holder.setVisibilityById(R.id.imgType, View.VISIBLE);
            holder.setImageResourceById(R.id.imgType, R.drawable.icon_wireless_used);
            holder.setTextById(R.id.tvWirelessValidityPeriod,
                String.format(context.getString(R.string.coupon_str_2),
                    TimeUtil.getTic2String(bean.getUsageTime(), "yyyy.MM.dd HH:mm:ss")));
        } else {
            // Reached for every status other than 1 and 3.
            holder.setVisibilityById(R.id.btnUse, View.GONE);
            holder.setVisibilityById(R.id.imgType, View.VISIBLE);
            holder.setImageResourceById(R.id.imgType, R.drawable.icon_wireless_expierd);
            holder.setTextById(R.id.tvWirelessValidityPeriod,
                String.format(context.getString(R.string.coupon_str_1),
                    TimeUtil.getTic2String(bean.getStartTime(), "yyyy.MM.dd"),
                    TimeUtil.getTic2String(bean.getEndTime(), "yyyy.MM.dd")));
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_wireless_use_history;
    }

}

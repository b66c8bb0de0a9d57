/*
 * Lists saved Wi-Fi simulation results in two modes chosen by mPageType. In mode 0 each row shows
 * an arrow, and tapping it calls toDetail. In any other mode each row shows a checkbox, and
 * tapping flips the entry's checked flag, rebinds the row and calls itemClick. Every row shows the
 * saved time, the house type, and the cover rate as a percentage graded excellent, good or poor.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.adapter;

import android.content.Context;
import android.view.View;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.wifisimulation.model.WifiResultHistoryEntity;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.BaseImprovedAdapter;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.CommonViewHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;

import java.util.List;

/**
 * WifiSimulateHistoryAdapter
 *
 */
public class WifiSimulateHistoryAdapter extends BaseImprovedAdapter<WifiResultHistoryEntity> {
    /**
     * 0 selects browse mode and any other value selects selection mode; setData(int) changes it
     * without notifying, so bound rows keep their old look until rebound.
     */
    private int mPageType = 0;
    private ItemClick mItemClick;

    public WifiSimulateHistoryAdapter(Context context, List<WifiResultHistoryEntity> datas, boolean loadingFirst) {
        super(context, datas, loadingFirst);
    }

    public void setData(int type) {
        mPageType = type;
    }

    public void setItemClick(ItemClick click) {
        mItemClick = click;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.layout_item_wifi_history;
    }

    @Override
    protected void convertItem(CommonViewHolder holder, WifiResultHistoryEntity item, int position) {
        String time;
        try {
            // getSavedTime is parsed as a long and formatted as yyyy/MM/dd HH:mm; a non-numeric or
            // null value throws NumberFormatException and the row falls back to the createTime
            // text.
            time = TimeUtil.getTic2String(Long.parseLong(item.getSavedTime()), "yyyy/MM/dd HH:mm");
            holder.setTextById(R.id.tv_history_date, time);
        } catch (NumberFormatException e) {
            holder.setTextById(R.id.tv_history_date, item.getCreateTime());
        }
        holder.setTextById(R.id.tv_history_community, item.getHouse().getType());
        double coverRate = item.getCoverRate();
        String coverRateWithPercent = StringUtil.formatToPercent(String.valueOf(coverRate));
        int drawableRes;
        String coverRateLevelStr;
        // Grading uses inclusive lower bounds: 0.9 or more is excellent, 0.6 or more is good,
        // anything lower is poor. For example, 0.75 is good and 0.6 exactly is also good.
        if (coverRate >= 0.9) {
            drawableRes = R.drawable.result_excellent;
            coverRateLevelStr = coverRateWithPercent + " " + ResUtil.getString(R.string.excellent);
        } else if (coverRate >= 0.6) {
            drawableRes = R.drawable.result_good;
            coverRateLevelStr = coverRateWithPercent + " " + ResUtil.getString(R.string.good_wifi_result);
        } else {
            drawableRes = R.drawable.result_poor;
            coverRateLevelStr = coverRateWithPercent + " " + ResUtil.getString(R.string.poor);
        }
        holder.setImageResourceById(R.id.iv_history_caver_rate, drawableRes);
        holder.setTextById(R.id.tv_history_caver_rate, coverRateLevelStr);
        // The state icon and arrow are set on every bind because rows are reused, so a recycled
        // row never keeps the other mode's icon.
        if (mPageType == 0) {
            holder.setVisibility(R.id.iv_state, View.GONE);
            holder.setVisibility(R.id.iv_arrow, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.iv_state, View.VISIBLE);
            holder.setVisibility(R.id.iv_arrow, View.GONE);
            if (item.isChecked()) {
                holder.setImageResourceById(R.id.iv_state, R.drawable.checkbox_on);
            } else {
                holder.setImageResourceById(R.id.iv_state, R.drawable.checkbox_off);
            }
        }
        // The listener is replaced on each bind and keeps this bind's item and position; the mode
        // and callback are read when the tap happens.
        holder.setOnClickListenerById(R.id.view_title, v -> {
            if (mItemClick != null) {
                if (mPageType == 0) {
                    mItemClick.toDetail(item);
                } else {
                    if (item.isChecked()) {
                        // The icon is switched at once, and notifyItemChanged below rebinds the
                        // row from the entity's updated flag.
                        holder.setImageResourceById(R.id.iv_state, R.drawable.checkbox_off);
                    } else {
                        holder.setImageResourceById(R.id.iv_state, R.drawable.checkbox_on);
                    }
                    // The entity at this position gets the opposite of item's current flag;
                    // itemClick then receives item.isChecked() as read after that change.
                    WifiResultHistoryEntity entity = getData(position);
                    entity.setChecked(!item.isChecked());
                    notifyItemChanged(position);
                    mItemClick.itemClick(item.isChecked(), position);
                }
            }
        });
    }

    /**
     * toDetail is used in browse mode and itemClick in selection mode, together with the row
     * position captured when the row was bound.
     */
    public interface ItemClick {
        void toDetail(WifiResultHistoryEntity item);

        void itemClick(boolean isChecked, int position);
    }
}

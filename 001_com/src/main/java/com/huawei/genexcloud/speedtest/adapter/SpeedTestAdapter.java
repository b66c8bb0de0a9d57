/*
 * Binds speed test history records into rows of a load-more list: test date, network label,
 * average download and upload speed, and an optional selection checkbox. Selection state lives in
 * each bean's select flag. mIsShowCheckBox switches rows between the checkbox and the "more" icon,
 * and changing it clears all selections. Checkbox changes write to the bean and post EventBusEvent
 * 32 so listeners can recount with getSelectNumber. A row click logs an analytics event, then
 * toggles the checkbox in selection mode or opens SpeedTestDetailActivity with the bean.
 */
package com.huawei.genexcloud.speedtest.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.ui.SpeedTestDetailActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.BaseImprovedAdapter;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.CommonViewHolder;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestResultBean;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;
import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;
import com.huawei.hms.petalspeed.speedtest.util.BytesUtil;
import com.huawei.hms.petalspeed.speedtest.util.UIUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * speedTest adapter
 */
public class SpeedTestAdapter extends BaseImprovedAdapter<SpeedTestResultBean> {

    private static final String TAG = "SpeedTestAdapter";

    /**
     * A test time longer than 13 characters is shown as stored; 13 or fewer is treated as a
     * millisecond timestamp and formatted, since current epoch milliseconds have 13 digits.
     */
    private static final long CURRENT_TIMESTAMP_LENGTH = 13L;

    private boolean mIsShowCheckBox = false;

    /**
     * Only meaningful right after getSelectNumber, which recounts it; every other writer just
     * resets it to zero.
     */
    private int mSelectNumber;

    public SpeedTestAdapter(Context context, List<SpeedTestResultBean> allData, boolean isLoadMore) {
        super(context, allData, isLoadMore);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_history_list;
    }

    /**
     * Clears the select flag on every bean without notifying; callers call notifyDataSetChanged
     * themselves.
     */
    private void initData() {
        mSelectNumber = 0;
        initCheck(false);
    }

    /**
     * Sends an analytics event whose map carries the list name under "tab" and the record id under
     * "relatedId".
     */
    private void recordItemEvent(HiAnalyticsEventConstant eventConstant, String button, String relatedId) {
        Map<String, String> mapValue = new HashMap<>(0);
        mapValue.put("tab", button);
        mapValue.put("relatedId", relatedId);
        HiAnalyticsManager.getInstance().speedEvent(eventConstant, mapValue);
    }

    public void cleanData() {
        mSelectNumber = 0;
        initData();
    }

    /**
     * Recounts by scanning all beans; with 3 of 10 flagged it returns 3.
     */
    public int getSelectNumber() {
        mSelectNumber = 0;
        for (int i = 0; i < getAllData().size(); i++) {
            if (getAllData().get(i).isSelect()) {
                mSelectNumber++;
            }
        }
        return mSelectNumber;
    }

    public void initCheck(boolean isCheck) {
        for (int i = 0; i < getAllData().size(); i++) {
            getAllData().get(i).setSelect(isCheck);
        }
    }

    public boolean isShowCheckBox() {
        return mIsShowCheckBox;
    }

    public void selectAll() {
        initCheck(true);
        notifyDataSetChanged();
    }

    /**
     * Entering or leaving selection mode always starts with nothing selected, because cleanData
     * clears every flag before the redraw.
     */
    public void setShowCheckBox(boolean isShowCheckBox) {
        this.mIsShowCheckBox = isShowCheckBox;
        cleanData();
        notifyDataSetChanged();
    }

    public void unSelectAll() {
        initCheck(false);
        notifyDataSetChanged();
    }

    @Override
    protected void convertItem(final CommonViewHolder holder, final SpeedTestResultBean bean, final int index) {

        // With an empty data list or a null bean nothing is bound; the empty case is only logged.
        if (getAllData().size() > 0) {
            if (bean == null) {
                return;
            }

            LogManager.i(TAG, "[convertItem]index = " + index + ",SpeedTestResultBean info:" + bean.toString());

            // set date
            if (!TextUtils.isEmpty(bean.getTestTime())) {
                // For example, "1700000000000" has 13 characters, so it takes the formatting
                // branch; if formatting yields an empty string, the date view keeps whatever text
                // the recycled row had.
                if (bean.getTestTime().length() > CURRENT_TIMESTAMP_LENGTH) {
                    holder.setTextById(R.id.item_history_date_time, bean.getTestTime());
                } else {
                    String speedTestDate = TimeUtil.longToDateNoSpace(StringUtil.stringToLong(bean.getTestTime(), 0L));
                    if (!TextUtils.isEmpty(speedTestDate)) {
                        holder.setTextById(R.id.item_history_date_time, speedTestDate);
                    }
                }
            }

            // Set network details, such as the carrier name
            if (!TextUtils.isEmpty(bean.getNetWork())) {
                holder.setTextById(R.id.item_history_net_detail, bean.getNetWork());
                // Any network text containing "Wi-Fi" gets the fixed Wi-Fi label; otherwise the
                // short label is cutString(network, 5), falling back to the full text if that
                // result is empty.
                if (bean.getNetWork().contains("Wi-Fi")) {
                    holder.setTextById(R.id.item_history_net, context.getString(R.string.china_wifi));
                } else {
                    if (!TextUtils.isEmpty(StringUtil.cutString(bean.getNetWork(), 5))) {
                        holder.setTextById(R.id.item_history_net, StringUtil.cutString(bean.getNetWork(), 5));
                    } else {
                        holder.setTextById(R.id.item_history_net, bean.getNetWork());
                    }
                }
            } else {
                // The bean itself is changed to the unknown-network string, so the detail screen
                // later receives that text too.
                bean.setNetWork(context.getString(R.string.unknown_network));
                holder.setTextById(R.id.item_history_net_detail, bean.getNetWork());
                holder.setTextById(R.id.item_history_net, bean.getNetWork());
            }


            // Set uplink and downlink rate
            SpeedResult speedResult = bean.getSpeedResult();

            if (speedResult != null) {
                LogManager.i(TAG, "[convertItem]speedResult = " + speedResult.toString());
            }

            if (speedResult != null) {
                // Each speed is set only when its result exists, otherwise the recycled view keeps
                // its old text; the size passed is half the view's current text size in pixels,
                // e.g. 40 becomes 20.
                if (speedResult.getDownloadSpeedResult() != null) {
                    UIUtil.setSpeedText((TextView) holder.findView(R.id.item_history_download),
                            "" + BytesUtil.getCurrentFormatSpeed(speedResult.getDownloadSpeedResult().getAvgSpeed()),
                            (int) ((TextView) holder.findView(R.id.item_history_download)).getTextSize() / 2);
                }
                if (speedResult.getUploadSpeedResult() != null) {
                    UIUtil.setSpeedText((TextView) holder.findView(R.id.item_history_upload),
                            "" + BytesUtil.getCurrentFormatSpeed(speedResult.getUploadSpeedResult().getAvgSpeed()),
                            (int) ((TextView) holder.findView(R.id.item_history_upload)).getTextSize() / 2);
                }
            }

            // Display speed test history list selection button
            if (mIsShowCheckBox) {
                holder.setVisibilityById(R.id.item_history_choice_lin, View.VISIBLE);
                holder.setVisibilityById(R.id.item_history_more_img, View.GONE);
            } else {
                holder.setVisibilityById(R.id.item_history_choice_lin, View.GONE);
                holder.setVisibilityById(R.id.item_history_more_img, View.VISIBLE);
            }

            // The old listener is detached before restoring the checked state, so rebinding a
            // recycled row does not change the previous bean's flag or post an event.
            holder.setCheckBoxCheckChangeListenerById(R.id.item_history_choice_img, null);
            holder.setCheckBoxCheckedById(R.id.item_history_choice_img, bean.isSelect());

            holder.setCheckBoxCheckChangeListenerById(R.id.item_history_choice_img,
                    (button, ischeck) -> {
                        // The cached count is zeroed and event 32 posted on each change; the real
                        // count comes from getSelectNumber.
                        mSelectNumber = 0;
                        bean.setSelect(ischeck);
                        EventBus.getDefault().post(new EventBusEvent(32));
                    });

            holder.setOnClickListenerById(R.id.item_root, v -> {
                recordItemEvent(HiAnalyticsEventConstant.CLICK_MINE_PAGE_HISTORICAL_RECORDS_ITEM, "speed_record", bean.getForecastId() + "");
                if (mIsShowCheckBox) {
                    // Toggling the checkbox fires the listener above, which updates the bean and
                    // posts the event.
                    holder.setCheckBoxCheckedById(R.id.item_history_choice_img, !bean.isSelect());
                } else {
                    // putExtra with the bean requires it to be Serializable or Parcelable; the
                    // intent is wrapped in SafeIntent and started from the item view's context.
                    Intent intent = new Intent(context, SpeedTestDetailActivity.class);
                    intent.putExtra("testData", bean);
                    SafeIntent safeIntent = new SafeIntent(intent);
                    IntentUtils.safeStartActivity(holder.itemView.getContext(), safeIntent);
                }
            });
        } else {
            LogManager.i(TAG, "[convertItem]list size = " + getAllData().size());
        }
    }
}

/*
 * Binds stored diagnosis records (CheckResultDaoBean wrapping a CheckResultBean) into history
 * rows: start date, connected network with an optional detail line, the solution text and an
 * optional selection checkbox. Selection flags live on the beans, and switching checkbox mode
 * clears them. A checkbox change posts EventBusEvent 32 so listeners can recount with
 * getSelectNumber. A row click logs an analytics event, then toggles the checkbox in selection
 * mode or opens CheckResultNewActivity with the record's id and bean.
 */
package com.huawei.genexcloud.speedtest.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.CheckResultBean;
import com.huawei.genexcloud.speedtest.beans.CheckResultDaoBean;
import com.huawei.genexcloud.speedtest.ui.CheckResultNewActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.BaseImprovedAdapter;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.CommonViewHolder;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * diagnosis adapter
 */
public class SpeedTestDiagnoseListAdapter extends BaseImprovedAdapter<CheckResultDaoBean> {
    /**
     * Placeholder texts that connectNetwork may hold; they are compared case-insensitively after
     * trimming, and a match is shown as no network.
     */
    public static final String NULL = "Null";

    public static final String NONE = "None";

    private static final String TAG = "SpeedTestDiagnoseListAdapter";

    private boolean isShowCheckBox = false;

    private int mSelectNumber;

    public SpeedTestDiagnoseListAdapter(Context context, List<CheckResultDaoBean> allData, boolean isLoadMore) {
        super(context, allData, isLoadMore);
    }

    /**
     * Get network name
     *
     * @param context      context
     * @param bean         bean
     * @return network name
     */
    public static String getNetworkName(Context context, CheckResultDaoBean bean) {
        String noServiceChinese = context.getString(R.string.noservice_chinese);
        // An exact, case-sensitive match, unlike the case-insensitive location permission check
        // below.
        if ("noservice".equals(bean.getNetworkType())) {
            return noServiceChinese;
        } else {
            String connectWifi = bean.getCheckResultBean().getConnectWifi();
            if ("true".equals(connectWifi)) {
                if ("No Location Permission".equalsIgnoreCase(bean.getNetworkType())) {
                    return "";
                }
                return bean.getNetworkType();
            } else {
                return bean.getNetworkType();
            }
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_diagnose_list;
    }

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
     * Recounts by scanning all beans; with 2 of 5 flagged it returns 2.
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
        return isShowCheckBox;
    }

    public void selectAll() {
        initCheck(true);
        notifyDataSetChanged();
    }

    /**
     * Clears every selection before the redraw, so each mode change starts with nothing selected.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        this.isShowCheckBox = showCheckBox;
        cleanData();
        notifyDataSetChanged();
    }

    public void unSelectAll() {
        initCheck(false);
        notifyDataSetChanged();
    }

    @Override
    protected void convertItem(final CommonViewHolder holder, final CheckResultDaoBean bean, final int index) {
        // Both bean and its CheckResultBean must be non-null; there is no guard here.
        final CheckResultBean checkResultBean = bean.getCheckResultBean();
        //Set detection date
        String speedTestDate = TimeUtil.longToDateNoSpace(checkResultBean.getStartTime());
        // The date view is updated only when formatting gives a non-empty string, otherwise a
        // recycled row keeps its old date.
        if (speedTestDate.length() > 0) {
            holder.setTextById(R.id.item_diagnose_date, speedTestDate);
        }
        String connectNetwork = checkResultBean.getConnectNetwork();
        // null is tested first, so trim is never called on null; e.g. " none " or "NULL" both show
        // the no-network text and hide the detail line.
        if (connectNetwork == null
                || connectNetwork.trim().equalsIgnoreCase(NONE)
                || NULL.equalsIgnoreCase(connectNetwork.trim())
                || TextUtils.isEmpty(connectNetwork.trim())) {
            holder.setTextById(R.id.item_diagnose_net, context.getResources().getString(R.string.none_no_network));
            holder.setVisibilityById(R.id.item_diagnose_net_detail, View.GONE);
        } else {
            holder.setTextById(R.id.item_diagnose_net, connectNetwork);
            String networkDetailName = getNetworkName(context, bean);
            // An empty detail name hides the line instead of showing a blank one.
            if (TextUtils.isEmpty(networkDetailName)) {
                holder.setVisibilityById(R.id.item_diagnose_net_detail, View.GONE);
            } else {
                holder.setVisibilityById(R.id.item_diagnose_net_detail, View.VISIBLE);
                holder.setTextById(R.id.item_diagnose_net_detail, networkDetailName);
            }
        }
        holder.setTextById(R.id.item_diagnose_describe, checkResultBean.getSolutionDetail());

        // Stores the row index and the holder as tags on the choice container under the position
        // and holder ids.
        holder.setTagById(R.id.item_diagnose_choice_lin, R.id.position, index);
        holder.setTagById(R.id.item_diagnose_choice_lin, R.id.holder, holder);

        if (isShowCheckBox()) {
            holder.setVisibilityById(R.id.item_diagnose_more_lin, View.GONE);
            holder.setVisibilityById(R.id.item_diagnose_choice_lin, View.VISIBLE);
        } else {
            holder.setVisibilityById(R.id.item_diagnose_more_lin, View.VISIBLE);
            holder.setVisibilityById(R.id.item_diagnose_choice_lin, View.GONE);
        }

        // The old listener is detached before restoring the checked state, so rebinding a recycled
        // row does not change the previous bean's flag or post an event.
        holder.setCheckBoxCheckChangeListenerById(R.id.item_diagnose_choice_img, null);
        holder.setCheckBoxCheckedById(R.id.item_diagnose_choice_img, bean.isSelect());
        holder.setCheckBoxCheckChangeListenerById(R.id.item_diagnose_choice_img, (button, isCheck) -> {
            mSelectNumber = 0;
            bean.setSelect(isCheck);
            EventBus.getDefault().post(new EventBusEvent(32));
        });

        holder.setOnClickListenerById(R.id.item_root, v -> {
            recordItemEvent(HiAnalyticsEventConstant.CLICK_MINE_PAGE_HISTORICAL_RECORDS_ITEM, "diagnosis_record", bean.getDiagnosisId() + "");
            if (isShowCheckBox()) {
                // Toggling the checkbox fires the listener above, which updates the bean and posts
                // event 32.
                holder.setCheckBoxCheckedById(R.id.item_diagnose_choice_img, !bean.isSelect());
            } else {
                // Passes both the record id and the whole bean, started through the adapter's own
                // context.
                Intent intent = new Intent(context, CheckResultNewActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("DIAGNOSIS_DATA", bean);
                SafeIntent safeIntent = new SafeIntent(intent);
                context.startActivity(safeIntent);
            }
        });
    }
}

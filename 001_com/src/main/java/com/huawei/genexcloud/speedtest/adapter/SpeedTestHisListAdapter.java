/*
 * Binds a list of speed test results to history rows, showing date, time, network, and average
 * download and upload speeds. getView reuses a row's ViewHolder through the view tag, and
 * initHolder fills it. setShowCheckBox toggles a selection mode that swaps each row's more area
 * for a choice control. setChooseAll decides whether binding marks every result as selected.
 * setSpeedTestResultBeans replaces the public result list without refreshing the list view, so a
 * refresh must be requested separately, as setShowCheckBox does.
 */
package com.huawei.genexcloud.speedtest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.SpeedTestResultBean;
import com.huawei.genexcloud.speedtest.util.BytesUtil;
import com.huawei.speedtestsdk.upload.SpeedData;

import java.util.ArrayList;
import java.util.List;

/**
 * speedtest history list adapter
 */
public class SpeedTestHisListAdapter extends BaseAdapter {
    private static final String TAG = "SpeedTestHisListAdapter";

    /**
     * Nothing in this class adds to it; getmHisList exposes it and clear empties it.
     */
    private List<Integer> mHisList = new ArrayList<>();
    boolean isShowCheckBox;
    public List<SpeedTestResultBean> speedTestResultBeans = new ArrayList<>();
    private boolean isChooseAll;
    public final Context mContext;
    private LayoutInflater mInflater;

    /**
     * Refers to the holder of the most recently bound row and is overwritten on each getView call.
     */
    private ViewHolder mViewHolder;

    public SpeedTestHisListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return speedTestResultBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return speedTestResultBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            mViewHolder = new ViewHolder();
            // Inflated with a null parent, so the root layout parameters are not resolved against
            // the list.
            view = mInflater.inflate(R.layout.item_history_list, null);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        initHolder(position, mViewHolder, view);
        return view;
    }

    private void initHolder(int position, ViewHolder holder, View view) {
        // Views are looked up again on every bind, even when the holder comes from a recycled row.
        holder.historyChoose = (LinearLayout) view.findViewById(R.id.item_history_choice_lin);
        holder.historyChoiceImg = (ImageView) view.findViewById(R.id.item_history_choice_img);
        holder.historyDate = (TextView) view.findViewById(R.id.item_history_date);
        holder.historyTime = (TextView) view.findViewById(R.id.item_history_time);
        holder.historyNet = (TextView) view.findViewById(R.id.item_history_net);
        holder.historyNetDetail = (TextView) view.findViewById(R.id.item_history_net_detail);
        holder.historyDownload = (TextView) view.findViewById(R.id.item_history_download);
        holder.historyUpload = (TextView) view.findViewById(R.id.item_history_upload);
        holder.moreImage = (ImageView) view.findViewById(R.id.item_history_more_img);
        holder.more = (LinearLayout) view.findViewById(R.id.item_history_more_lin);
        // Listeners are created on each bind so they carry the current position when a row is
        // recycled.
        holder.historyChoose.setOnClickListener(new HistoryChooseClickListener(this, position));
        view.setOnClickListener(new HistoryItemClickListener(this, position, holder));
        // This guards only an empty list; position must still be within range.
        if (speedTestResultBeans.size() > 0) {
            SpeedTestResultBean speedTestResultBean = speedTestResultBeans.get(position);
            String testTime = speedTestResultBean.getTestTime();
            // Splits the time text at index 11: for a 19-character value, characters 0 to 10
            // become the date and 11 to 18 the time. Any non-empty value must therefore be at
            // least 11 characters long.
            if (testTime.length() > 0) {
                holder.historyDate.setText(testTime.substring(0,11));
                holder.historyTime.setText(testTime.substring(11));
            }
            // When the network text contains "Wi-Fi", the detail line drops its first five
            // characters (the length of "Wi-Fi") and a localized Wi-Fi label is shown. Otherwise
            // the label is hidden and the full text is used.
            if (speedTestResultBean.getNetWork().contains("Wi-Fi")) {
                holder.historyNet.setText(mContext.getString(R.string.china_wifi));
                holder.historyNetDetail.setText(speedTestResultBean.getNetWork().substring(5));
                holder.historyNet.setVisibility(View.VISIBLE);
            } else {
                holder.historyNet.setVisibility(View.GONE);
                holder.historyNetDetail.setText(speedTestResultBean.getNetWork());
            }
            // Both speed data objects must be non-null; each average speed is formatted by
            // BytesUtil.
            SpeedData downLoadData = speedTestResultBean.getDownLoadData();
            SpeedData uploadData = speedTestResultBean.getUploadData();
            StringBuilder sbDown = new StringBuilder();
            sbDown.append(BytesUtil.getCurrentFormatSpeed(downLoadData.getAvgSpeed()));
            holder.historyDownload.setText(sbDown.toString());
            StringBuilder sbUp = new StringBuilder();
            sbUp.append(BytesUtil.getCurrentFormatSpeed(uploadData.getAvgSpeed()));
            holder.historyUpload.setText(sbUp.toString());


            // Tags the choice view with its position and holder, so code holding only that view
            // can recover the row and its views.
            holder.historyChoose.setTag(R.id.position, position);
            holder.historyChoose.setTag(R.id.holder,holder);

            if (isShowCheckedBox()) {
                holder.more.setVisibility(View.GONE);
                holder.historyChoose.setVisibility(View.VISIBLE);
                // In selection mode, each bind rewrites the bean's selected flag from isChooseAll,
                // so a row's individual choice is replaced whenever that row is redrawn.
                if (isChooseAll()) {
                    speedTestResultBean.setSelect(true);
                    holder.historyChoiceImg.setSelected(true);
                } else {
                    speedTestResultBean.setSelect(false);
                    holder.historyChoiceImg.setSelected(false);
                }
            } else {
                holder.more.setVisibility(View.VISIBLE);
                holder.historyChoose.setVisibility(View.GONE);
            }
        }
    }

    public boolean isShowCheckedBox() {
        return isShowCheckBox;
    }

    /**
     * Refreshes the list so every visible row switches between the selection layout and the normal
     * layout.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        this.isShowCheckBox = showCheckBox;
        this.notifyDataSetChanged();
    }

    public List<SpeedTestResultBean> getSpeedTestResultBeans() {
        return speedTestResultBeans;
    }

    public void setSpeedTestResultBeans(List<SpeedTestResultBean> speedTestResultBeans) {
        this.speedTestResultBeans = speedTestResultBeans;
    }

    public boolean isChooseAll() {
        return isChooseAll;
    }

    /**
     * Does not refresh the list; the new value takes effect at the next bind, such as the one
     * setShowCheckBox triggers.
     */
    public void setChooseAll(boolean chooseAll) {
        isChooseAll = chooseAll;
    }

    public List<Integer> getmHisList() {
        return mHisList;
    }

    public void clear() {
        mHisList.clear();
    }

    public class ViewHolder {
        ImageView historyChoiceImg;
        LinearLayout more;
        LinearLayout historyChoose;
        TextView historyDate;
        TextView historyTime;
        TextView historyNet;
        TextView historyNetDetail;
        TextView historyDownload;
        TextView historyUpload;
        ImageView moreImage;
    }
}

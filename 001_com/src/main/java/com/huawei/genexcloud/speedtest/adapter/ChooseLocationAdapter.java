/*
 * Feeds a list view with location suggestions from a map search library. Each row shows a main
 * line, a second address line and a mark on the chosen row. The caller sets the suggestion list
 * and the chosen position. Both setters only store values, so the list view must be notified
 * before it shows them. getView reuses a recycled row through the holder kept in its tag and
 * passes it to initHolder, which fills the texts and the selection mark from the item at that
 * position.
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

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseLocationAdapter extends BaseAdapter {

    private static final String TAG = "ChooseLocationAdapter";
    /**
     * Position of the chosen row. -1 means none, and since positions start at 0 no row ever
     * matches it.
     */
    private int checked = -1;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds only the holder of the most recent row, because getView overwrites it on every call,
     * so it does not stand for any particular row.
     */
    private ViewHolder mViewHolder;
    /**
     * Starts empty, so getCount returns 0 before any list is set.
     */
    private List<SuggestionResult.SuggestionInfo> mList = new ArrayList();

    public class ViewHolder {
        ImageView chooseImg;
        LinearLayout chooseLin;
        TextView chooseTv;
        TextView chooseTv2;

        ViewHolder() {
        }
    }

    public interface ItemClick {
        void onClick(ServerBean serverBean);
    }

    public ChooseLocationAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    public void setLocationBeans(List<SuggestionResult.SuggestionInfo> list) {
        this.mList = list;
    }

    /**
     * Only the row at this index gets the selected state and a visible check image. Every other
     * row is reset, which matters because rows are reused.
     */
    public void setchecked(int position) {
        this.checked = position;
    }

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            this.mViewHolder = new ViewHolder();
            // Inflated with no parent, so the root layout parameters of the item layout are not
            // resolved against the list.
            view = this.mInflater.inflate(R.layout.item_choose_location, null);
            // The holder is stored as the tag so that a recycled row gets it back in the else
            // branch.
            view.setTag(this.mViewHolder);
        } else {
            this.mViewHolder = (ViewHolder) view.getTag();
        }
        initHolder(position, this.mViewHolder, view);
        return view;
    }

    /**
     * Looks up the row's four views on each call, then writes the suggestion at position into
     * them.
     */
    private void initHolder(int position, ViewHolder holder, View view) {
        holder.chooseLin = (LinearLayout) view.findViewById(R.id.item_chooselocation_lin);
        holder.chooseTv = (TextView) view.findViewById(R.id.item_chooselocation_tv);
        holder.chooseTv2 = (TextView) view.findViewById(R.id.item_chooselocation_tv2);
        holder.chooseImg = (ImageView) view.findViewById(R.id.item_chooselocation_img);
        // With an empty list nothing is written, and the row keeps whatever it showed before.
        if (this.mList.size() > 0) {
            SuggestionResult.SuggestionInfo info = this.mList.get(position);
            LogUtil.logE(TAG, "suggestionInfo.getAddress=" + info.getAddress());
            LogUtil.logE(TAG, "suggestionInfo.getCity=" + info.getCity());
            LogUtil.logE(TAG, "suggestionInfo.getDistrict=" + info.getDistrict());
            LogUtil.logE(TAG, "suggestionInfo.getKey=" + info.getKey());
            // Without a city, the address is the only line and the second line is hidden. With a
            // city, the main line joins city, district and key with no separator, so city A,
            // district B and key C give ABC, and the address moves to the second line.
            if (info.getCity() == null) {
                holder.chooseTv.setText(info.getAddress());
                holder.chooseTv2.setVisibility(View.GONE);
            } else {
                holder.chooseTv2.setVisibility(View.VISIBLE);
                // The key is left out when it only repeats the city
                if (info.getCity().equals(info.getKey())) {
                    holder.chooseTv.setText(info.getCity() + info.getDistrict());
                } else {
                    holder.chooseTv.setText(info.getCity() + info.getDistrict() + info.getKey());
                }
                holder.chooseTv2.setText(info.getAddress());
            }
            // Both branches set the selected state and the image visibility, so a reused row never
            // carries over the mark of its previous row. INVISIBLE keeps the image's space, so the
            // text does not shift.
            if (this.checked == position) {
                holder.chooseLin.setSelected(true);
                holder.chooseImg.setVisibility(View.VISIBLE);
            } else {
                holder.chooseLin.setSelected(false);
                holder.chooseImg.setVisibility(View.INVISIBLE);
            }
        }
    }
}

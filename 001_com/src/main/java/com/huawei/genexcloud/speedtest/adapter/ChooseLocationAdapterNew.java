/*
 * Binds a list of AMap PoiItem search results to list rows, each with a main address line, a
 * region line and a check mark on the chosen row. getView reuses row views through a ViewHolder
 * stored as the view tag, then initHolder fills it from the item at that position. Callers supply
 * data with setLocationBeans and the chosen row with setchecked. Neither setter redraws anything,
 * so changes appear only when rows are next bound.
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

import com.amap.api.services.core.PoiItem;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.util.ArrayList;
import java.util.List;

public class ChooseLocationAdapterNew extends BaseAdapter {
    private static final String TAG = "ChooseLocationAdapterNew";

    private Context mContext;
    private LayoutInflater mInflater;
    private List<PoiItem> mList = new ArrayList<>();
    private ViewHolder mViewHolder;
    /**
     * A value of -1 means no row is checked, because positions start at 0.
     */
    private int checked = -1;

    public ChooseLocationAdapterNew(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and gets a fresh holder as its tag; a recycled row gets its holder
        // back from that tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_choose_location, null);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        initHolder(position, mViewHolder, convertView);
        return convertView;
    }

    /**
     * The view lookups run on every bind, including for recycled rows, so the holder always points
     * at this row's views.
     */
    private void initHolder(int position, ViewHolder holder, View convertView) {
        holder.chooseLin = convertView.findViewById(R.id.item_chooselocation_lin);
        holder.chooseTv = convertView.findViewById(R.id.item_chooselocation_tv);
        holder.chooseTv2 = convertView.findViewById(R.id.item_chooselocation_tv2);
        holder.chooseImg = convertView.findViewById(R.id.item_chooselocation_img);
        if (mList.size() > 0) {
            PoiItem poiItem = mList.get(position);
            LogManager.d(TAG, "poiItem.getAddress=" + poiItem.getTitle());
            // When the city name is null, only the district name (getAdName) is shown and the
            // second line is hidden.
            if (poiItem.getCityName() == null) {
                holder.chooseTv.setText(poiItem.getAdName());
                holder.chooseTv2.setVisibility(View.GONE);
            } else {
                holder.chooseTv2.setVisibility(View.VISIBLE);
                // City and district are prefixed only when the snippet lacks them. For example,
                // snippet "X Rd" with city "C" and district "D" gives "CDX Rd", while a snippet "C
                // D X Rd" is shown as is.
                if (poiItem.getSnippet().contains(poiItem.getCityName())
                        && poiItem.getSnippet().contains(poiItem.getAdName())) {
                    holder.chooseTv.setText("" + poiItem.getSnippet());
                } else if (poiItem.getSnippet().contains(poiItem.getCityName())) {
                    holder.chooseTv.setText(poiItem.getAdName() + poiItem.getSnippet());
                } else if (poiItem.getSnippet().contains(poiItem.getAdName())) {
                    holder.chooseTv.setText(poiItem.getCityName() + poiItem.getSnippet());
                } else {
                    holder.chooseTv.setText(poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
                }
                // If the province name contains the city name, the city is left out. For example,
                // province "P" with city "P" gives "PD" rather than "PPD".
                if (poiItem.getProvinceName().contains(poiItem.getCityName())) {
                    holder.chooseTv2.setText(poiItem.getProvinceName() + poiItem.getAdName());
                } else {
                    holder.chooseTv2.setText(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName());
                }
            }
            if (checked == position) {
                holder.chooseLin.setSelected(true);
                holder.chooseImg.setVisibility(View.VISIBLE);
            } else {
                holder.chooseLin.setSelected(false);
                // INVISIBLE rather than GONE keeps the image's space, so unchecked rows line up
                // with the checked one.
                holder.chooseImg.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    public void setLocationBeans(List<PoiItem> mList) {
        // Stores the caller's list reference, so later changes the caller makes to that list are
        // seen by this adapter.
        this.mList = mList;
    }

    public void setchecked(int checkedPosition) {
        this.checked = checkedPosition;
    }

    public interface ItemClick {
        void onClick(SpeedTestServer server);
    }

    public static class ViewHolder {
        LinearLayout chooseLin;
        TextView chooseTv;
        TextView chooseTv2;
        ImageView chooseImg;

        ViewHolder() {}
    }
}

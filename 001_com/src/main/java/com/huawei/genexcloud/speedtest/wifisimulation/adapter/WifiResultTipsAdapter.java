/*
 * Shows a list of result tips, each row with a message and a tag image chosen by the entry's color
 * value. The list is replaced through setData, and rows are created from
 * layout_item_wifi_result_tips with ButterKnife-bound fields.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.wifisimulation.model.WifiResultTipsEntity;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * WifiResultTipsAdapter
 *
 */
public class WifiResultTipsAdapter extends RecyclerView.Adapter<WifiResultTipsAdapter.ViewHolder> {


    private List<WifiResultTipsEntity> mapList = new ArrayList<>();


    @Override
    public int getItemCount() {
        return mapList.size();
    }


    /**
     * Stores the list without notifying the adapter, so the caller must refresh it (for example
     * with notifyDataSetChanged) or set the data before the list is shown.
     */
    public void setData(List<WifiResultTipsEntity> list) {
        mapList = list;
    }

    @Override
    public void onBindViewHolder(WifiResultTipsAdapter.ViewHolder holder, int position) {
        WifiResultTipsEntity resultEntity = mapList.get(position);
        holder.mTvTips.setText(resultEntity.getMsg());
        // getColor is passed to ResUtil.getDrawable as the drawable to show as the tag.
        holder.mViewTag.setImageDrawable(ResUtil.getDrawable(resultEntity.getColor()));
    }

    @Override
    public WifiResultTipsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.layout_item_wifi_result_tips, parent, false);
        return new ViewHolder(itemView);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mViewTag;

        TextView mTvTips;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills mViewTag and mTvTips through the generated binding; the unbinder is not kept.
            ButterKnife.bind(this, itemView);
        }
    }
}

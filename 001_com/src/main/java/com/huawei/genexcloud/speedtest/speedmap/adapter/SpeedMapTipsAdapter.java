/*
 * Shows a list of SpeedMapTipsEntity items as RecyclerView rows, each with the entity's message
 * text and an image obtained by passing its color to ResUtil.getDrawable. setMapList replaces the
 * whole list and redraws every row. ViewHolder looks up the two views once per inflated row so
 * binding only sets their content.
 */
package com.huawei.genexcloud.speedtest.speedmap.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.speedmap.model.SpeedMapTipsEntity;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class SpeedMapTipsAdapter extends RecyclerView.Adapter<SpeedMapTipsAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until setMapList is called.
     */
    private List<SpeedMapTipsEntity> mapList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mapList.size();
    }

    public void setMapList(List<SpeedMapTipsEntity> mapList) {
        // Stores the caller's list reference. Edits made to it later are not shown until
        // notifyDataSetChanged runs again. A null list makes getItemCount throw.
        this.mapList = mapList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int postion) {
        SpeedMapTipsEntity model = mapList.get(postion);
        holder.tipsView.setText(model.getMsg());
        holder.tagView.setImageDrawable(ResUtil.getDrawable(model.getColor()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_item_speedmap_tips, viewGroup, false);
        return new ViewHolder(view);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tipsView;
        ImageView tagView;

        public ViewHolder(View view) {
            super(view);
            tagView = view.findViewById(R.id.view_tag);
            tipsView = view.findViewById(R.id.tv_tips);
        }
    }


}

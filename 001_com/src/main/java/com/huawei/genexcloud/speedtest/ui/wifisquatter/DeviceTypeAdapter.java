/*
 * Binds the device-type names to rows, each with a type icon and a selection mark. Until the first
 * tap, the mark sits on the row whose position equals the type given to the constructor. After a
 * tap it sits on the tapped row, and that position is also passed to the listener.
 */
package com.huawei.genexcloud.speedtest.ui.wifisquatter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.wifisquatter.WifiSquatterUtil;

import java.util.List;

public class DeviceTypeAdapter extends RecyclerView.Adapter<DeviceTypeAdapter.BaseViewHolder> {
    private List<String> mList;
    /**
     * -1 means no row has been tapped yet.
     */
    private volatile int mposition = -1;
    private volatile int defaultType;

    public DeviceTypeAdapter(List<String> mList, int type) {
        this.mList = mList;
        this.defaultType = type;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        String name = mList.get(position);

        // The row position doubles as the type index for the icon lookup.
        holder.mListImage.setImageResource(WifiSquatterUtil.getDeviceType(position));
        holder.mListNameText.setText(name);

        //未点击过时选中默认类型，否则选中点击项
        if (mposition == -1 && position == defaultType) {
            // Example: defaultType 2 marks row 2. After a tap on row 4, mposition is 4, so row 2
            // loses the mark and row 4 gets it.
            holder.mListSelect.setVisibility(View.VISIBLE);
        } else if (position == mposition) {
            holder.mListSelect.setVisibility(View.VISIBLE);
        } else {
            holder.mListSelect.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_type_item, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        //点击选中项处理
        holder.mListLayout.setOnClickListener(v -> {
            // Taps are ignored until a listener is set, so no row can be selected without one.
            if(onItemClickListener != null) {
                //记录点击的item下标，用于重绘选中状态
                mposition = holder.getAdapterPosition();
                // The position is read at tap time because the holder is bound to different rows
                // as it is recycled; the listener gets this same value.
                onItemClickListener.onClick(v,mposition);
                holder.mListSelect.setVisibility(View.VISIBLE);
                // A full rebind clears the mark from the previously selected row.
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        ImageView mListImage;
        TextView mListNameText;
        LinearLayout mListLayout;
        ImageView mListSelect;

        public BaseViewHolder(View itemView) {
            super(itemView);
            this.mListImage = (ImageView) itemView.findViewById(R.id.DeviceList_ImageView);
            this.mListNameText = (TextView) itemView.findViewById(R.id.DeviceList_NameText);
            this.mListLayout = (LinearLayout) itemView.findViewById(R.id.DeviceList_Layout);
            this.mListSelect = (ImageView) itemView.findViewById(R.id.DeviceList_Select);
        }
    }
}

/*
 * RecyclerView adapter that shows GameSpeedBean rows, each with a title, content text and a status
 * that picks a spinner or icon and a divider colour. Callers either replace the backing list with
 * setList or reset it with clear, which empties it in place and seeds a single loading row. Both
 * paths call notifyDataSetChanged, so every visible row is rebound and the last-row divider rule
 * is re-evaluated.
 */
package com.huawei.genexcloud.speedtest.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.GameSpeedBean;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;

import java.util.List;

/**
 * Adapter of game detection list of basic page
 */
public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.ItemViewHolder> {
    /**
     * Status codes compared with GameSpeedBean.getStatus in onBindViewHolder; any value other than
     * INIT, LOADING or SUCCESS, not only 3, falls into the failure branch.
     */
    public static final int STATUS_FAIL = 3;

    public static final int STATUS_INIT = 0;

    public static final int STATUS_LOADING = 1;

    public static final int STATUS_SUCCESS = 2;

    /**
     * Kept by reference, so clear() empties and refills the same list object the caller passed in.
     */
    private List<GameSpeedBean> list;

    public GameListAdapter(List<GameSpeedBean> list) {
        this.list = list;
    }

    /**
     * Clear data
     */
    public void clear() {
        // Afterwards the list holds exactly one row: title from signal_strength, status LOADING
        // and a placeholder content string.
        list.clear();
        String title = ContextHolder.getContext().getString(R.string.signal_strength);
        list.add(new GameSpeedBean(title, STATUS_LOADING,
                ContextHolder.getContext().getString(R.string.bar_placeholder_double_horizontal)));
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built with null and filled later
        // through setList.
        return list == null ? 0 : list.size();
    }

    /**
     * Set data
     *
     * @param data data
     */
    public void setList(List<GameSpeedBean> data) {
        // Replaces the reference without copying, so later changes the caller makes to data show
        // up after the next notify.
        this.list = data;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull GameListAdapter.ItemViewHolder holder, int position) {
        // Every branch below sets both the loading bar and the state icon visibility, because
        // recycled holders may still carry the previous row's state.
        GameSpeedBean item = list.get(position);
        holder.titleView.setText(item.getTitle());
        holder.contentView.setText(item.getContent());

        // Synchronize status
        if (item.getStatus() == STATUS_INIT) {
            holder.loadingBar.setVisibility(View.GONE);
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageResource(R.drawable.ic_cicle_grey);
            holder.dividerLine.setBackgroundColor(ResUtil.getSkinColor(ContextHolder.getContext(),
                    R.color.color_grey_979797));
        } else if (item.getStatus() == STATUS_LOADING) {
            holder.loadingBar.setVisibility(View.VISIBLE);
            holder.stateIcon.setVisibility(View.GONE);
            holder.dividerLine.setBackgroundColor(ResUtil.getSkinColor(ContextHolder.getContext(),
                    R.color.color_grey_979797));
        } else if (item.getStatus() == STATUS_SUCCESS) {
            holder.loadingBar.setVisibility(View.GONE);
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageResource(R.drawable.ic_game_ok_filled);
            holder.dividerLine.setBackgroundColor(ResUtil.getSkinColor(ContextHolder.getContext(),
                    R.color.color_blue_5C6CF9));
        } else {
            holder.loadingBar.setVisibility(View.GONE);
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageResource(R.drawable.ic_public_error);
            holder.dividerLine.setBackgroundColor(ResUtil.getSkinColor(ContextHolder.getContext(),
                    R.color.color_grey_979797));
            // Overrides the content text set above, so failed rows never show the bean's own
            // content.
            holder.contentView.setText(R.string.obtain_data_failed);
        }
        // Only the last row hides its divider; with 3 rows, position 2 hides it and positions 0
        // and 1 show it.
        if (position == getItemCount() - 1) {
            holder.dividerLine.setVisibility(View.GONE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public GameListAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_speed, parent, false);
        return new GameListAdapter.ItemViewHolder(viewItem);
    }

    /**
     * Caches the five child views, looked up once per inflated item layout.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView stateIcon;

        public HwProgressBar loadingBar;

        public TextView titleView;

        public TextView contentView;

        public View dividerLine;

        public ItemViewHolder(View itemView) {
            super(itemView);
            stateIcon = itemView.findViewById(R.id.iv_state);
            loadingBar = itemView.findViewById(R.id.pb_loading);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            dividerLine = itemView.findViewById(R.id.line);
        }
    }
}

/*
 * Shows app tasks in a RecyclerView, one inflated item per task, with a title, a description and a
 * subtitle whose text and background follow the task status. Clicks on the whole item and on the
 * subtitle are forwarded to an optional listener with the position, the task and a click type of 0
 * or 1. The constructor stores the caller's list by reference, so the caller owns its contents.
 */
package com.huawei.genexcloud.speedtest.wlac.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.wlac.http.response.QueryAppTasksResponse;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * WirelessAccelerationAdapter
 */
public class WirelessAccelerationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * CLICK_TYPE_ITEM 点到item任何地方
     */
    private static final int CLICK_TYPE_ITEM = 0;

    /**
     * CLICK_TYPE_BUTTON 出发按钮点击
     */
    private static final int CLICK_TYPE_BUTTON = 1;

    /**
     * Null until setListener is called; clicks before that are dropped.
     */
    private OnItemClickListener listener = null;

    private Context mContext;

    private RecyclerView.ViewHolder viewHolder;

    /**
     * The constructor replaces this empty default with the caller's list reference.
     */
    private List<QueryAppTasksResponse.AppTask> taskBeanArrayList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return taskBeanArrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as a TaskViewHolder, so this check passes for
        // all rows.
        if (holder instanceof TaskViewHolder) {
            TaskViewHolder taskHolder = (TaskViewHolder) holder;
            QueryAppTasksResponse.AppTask appTask = taskBeanArrayList.get(position);
            taskHolder.titleView.setText(appTask.getTitle());
            // Status 0 shows the task's own subtitle, 1 a completed label and 2 an ended label,
            // each with its own background; other values set neither text nor background.
            if (appTask.getTaskStatus() == 0) {
                taskHolder.subtitleView.setText(appTask.getSubTitle());
                taskHolder.subtitleView
                    .setBackground(ResUtil.getSkinDrawable(mContext, R.drawable.bg_shape_blue_4));
            } else if (appTask.getTaskStatus() == 1) {
                taskHolder.subtitleView.setText(mContext.getString(R.string.completed));
                taskHolder.subtitleView
                    .setBackground(ResUtil.getSkinDrawable(mContext, R.drawable.bg_shape_blue_finish_4));
            } else if (appTask.getTaskStatus() == 2) {
                taskHolder.subtitleView.setText(mContext.getString(R.string.task_end));
                taskHolder.subtitleView
                    .setBackground(ResUtil.getSkinDrawable(mContext, R.drawable.bg_shape_black_enable_4));
            }
            taskHolder.descView.setText(appTask.getTaskDesc());
            // Listeners are reset on every bind and capture this bind's position and task.
            taskHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Type 0 marks a click anywhere on the item.
                        listener.onItemClick(position, appTask, CLICK_TYPE_ITEM);
                    }
                }
            });
            // A tap on the subtitle reports type 1; the subtitle's own listener handles it, so the
            // item listener is not triggered as well.
            taskHolder.subtitleView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(position, appTask, CLICK_TYPE_BUTTON);
                }
            });
        }
    }

    /**
     * OnItemClickListener
     */
    public interface OnItemClickListener {
        /**
         * onItemClick
         * @param position click
         * @param bean AppTask
         * @param type click type
         */
        void onItemClick(int position, QueryAppTasksResponse.AppTask bean, int type);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself; the parent is
        // passed for its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wireless_accelerate, parent, false);
        viewHolder = new TaskViewHolder(view);
        return viewHolder;
    }

    /**
     * WirelessAccelerationAdapter
     *
     * @param context               context
     * @param taskBeanArrayList 任务EntityList
     */
    public WirelessAccelerationAdapter(Context context, List<QueryAppTasksResponse.AppTask> taskBeanArrayList) {
        mContext = context;
        this.taskBeanArrayList = taskBeanArrayList;

    }

    /**
     * setListener
     *
     * @param listener listener
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the three text views once per inflated item so that later binds reuse them.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        TextView descView;

        TaskViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}

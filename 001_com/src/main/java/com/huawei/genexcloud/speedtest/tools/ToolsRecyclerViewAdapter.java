/*
 * Shows a list of ToolsItem entries as tool cells in a RecyclerView. onCreateViewHolder inflates
 * one cell layout and caches its views in ToolsItemViewHolder. onBindViewHolder then fills the
 * icon, label and click handler from the item at that position. The list is held by reference and
 * read on every count and bind.
 */
package com.huawei.genexcloud.speedtest.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;

public class ToolsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {//RecyclerViewAdapter类

    public static final int SPAN_COUNT = 4;//列数
    /**
     * Holds only the most recently created holder, because each onCreateViewHolder call overwrites
     * it.
     */
    private RecyclerView.ViewHolder viewHolder;
    private ArrayList<ToolsItem> toolsItemArrayList;//Item list
    private Context mContext;//应用程序上下文

    public ToolsRecyclerViewAdapter(Context mContext, ArrayList<ToolsItem> toolsItemArrayList) {//adapter的构造函数
        this.mContext = mContext;
        this.toolsItemArrayList = toolsItemArrayList;
    }


    @Override//重写getItemCount
    public int getItemCount() {
        // A null list counts as zero items, so no bind is attempted against it.
        int count = 0;
        if (toolsItemArrayList != null) {
            count = toolsItemArrayList.size();
        }

        return count;//返回有多少数据项
    }

    @Override//重写 onBindViewHolder方法
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {//将数据绑定到ViewHolder上

        // The skin drawable lookup needs a context, so without one the method returns before
        // touching the holder.
        if (mContext == null) {
            return;
        }

        if (holder instanceof ToolsItemViewHolder) {
            final ToolsItemViewHolder toolsItemViewHolder = (ToolsItemViewHolder) holder;
            ToolsItem item = toolsItemArrayList.get(position);
            // The icon is applied as the view's background through ResUtil's skin lookup, not as
            // the image source.
            toolsItemViewHolder.icon.setBackground(ResUtil.getSkinDrawable(mContext, item.getDrawableId()));
            toolsItemViewHolder.title.setText(item.getName());//设置图片和名字

            // The listener is attached to the whole container, so a tap anywhere in the cell
            // triggers it.
            toolsItemViewHolder.container.setOnClickListener(item.getOnItemClick());//设置点击
        }


    }

    @Override//重写 onCreateViewHolder方法
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself. viewType is ignored
        // since there is only one cell layout.
        View calendarItems = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_tools_item, parent, false);//加载item布局

        viewHolder = new ToolsItemViewHolder(calendarItems);
        return viewHolder;
    }

    static class ToolsItemViewHolder extends RecyclerView.ViewHolder {
        HwImageView icon;
        HwTextView title;
        LinearLayout container;

        /**
         * The three views are looked up once per holder, so binding does not repeat findViewById.
         */
        ToolsItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.tools_item_image);//找到item中的图片
            title = itemView.findViewById(R.id.tools_item_text);//找到item中的名字
            container = itemView.findViewById(R.id.tools_item_ll);
        }
    }



}

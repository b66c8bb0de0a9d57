/*
 * Holds what one tool cell shows and does: an icon resource id, a label and a click listener.
 * ToolsRecyclerViewAdapter reads all three when binding a cell.
 */
package com.huawei.genexcloud.speedtest.tools;

import com.huawei.hms.network.speedtest.common.ui.activity.SafeClickListener;

public class ToolsItem { //tools item类,定义了itemicon,name和点击
    private int drawableId;
    private String name;
    /**
     * Set as-is on the cell's container during binding, so a null here leaves the cell with no
     * click handler.
     */
    private SafeClickListener onItemClick;


    public ToolsItem(int drawableId, String name, SafeClickListener onItemClick) {
        this.drawableId = drawableId;
        this.name = name;
        this.onItemClick = onItemClick;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getName() {
        return name;
    }

    public SafeClickListener getOnItemClick() {
        return onItemClick;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnItemClick(SafeClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }
}

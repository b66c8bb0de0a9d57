/*
 * Callback for a long press on a whole data row.
 */
package com.huawei.hms.network.speedtest.common.ui.utils.loadmore;

public interface ItemLongClickListener<T> {
    void itemLongClick(CommonViewHolder viewHolder, T item, int position);
}

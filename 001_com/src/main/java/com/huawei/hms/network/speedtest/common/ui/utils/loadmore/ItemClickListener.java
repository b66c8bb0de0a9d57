/*
 * Callback for a click on a whole data row and its item.
 */
package com.huawei.hms.network.speedtest.common.ui.utils.loadmore;

public interface ItemClickListener<T> {
    void itemClick(CommonViewHolder viewHolder, T item, int position);
}

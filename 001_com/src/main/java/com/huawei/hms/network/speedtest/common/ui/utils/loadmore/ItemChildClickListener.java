/*
 * Callback for a click on a registered child view inside a row.
 */
package com.huawei.hms.network.speedtest.common.ui.utils.loadmore;

public interface ItemChildClickListener<T> {
    void itemChildClick(CommonViewHolder viewHolder, T item, int position);
}

/*
 * Callback that WifiAdapter invokes with a clicked row's view and position.
 */
package com.huawei.genexcloud.speedtest.ui.wifisquatter;

import android.view.View;

public interface OnItemClickListener {
    void onClick(View view, int position);
}

/*
 * Contract for a screen that supplies its layout id, builds its views and handles clicks.
 */
package com.huawei.hms.network.speedtest.common.ui.activity;

import android.view.View;

public interface ILayoutView extends View.OnClickListener {

    View.OnClickListener getOnClickListener();

    void initView();

    int getLayoutId();
}

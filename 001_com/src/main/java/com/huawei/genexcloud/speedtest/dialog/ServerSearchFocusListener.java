package com.huawei.genexcloud.speedtest.dialog;

import android.view.View;

import com.huawei.genexcloud.speedtest.R;

/**
 * The line under the server search box is highlighted while the box has the focus.
 */
class ServerSearchFocusListener implements View.OnFocusChangeListener {
    private final ServerListDialog dialog;

    ServerSearchFocusListener(ServerListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        dialog.mViewLine.setBackgroundResource(hasFocus ? R.color.color_blue_50 : R.color.invite__un);
    }
}

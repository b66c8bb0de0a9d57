package com.huawei.genexcloud.speedtest.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.huawei.speedtestsdk.SpeedSdkManager;

/**
 * Search box of the server list: each change asks for the first page of servers matching the text.
 */
class ServerSearchWatcher implements TextWatcher {
    private final ServerListDialog dialog;

    ServerSearchWatcher(ServerListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        dialog.pageNumber = 1;
        SpeedSdkManager.createInstance().getServerList(editable.toString(), dialog.pageNumber);
    }
}

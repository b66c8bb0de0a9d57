package com.huawei.genexcloud.speedtest.dialog;

import com.huawei.genexcloud.speedtest.widget.TitleView;

/**
 * The back arrow in the sign-in dialog's title closes the dialog.
 */
class LoginInTitleCallBack implements TitleView.TitleCallBack {
    private final LoginInDialog dialog;

    LoginInTitleCallBack(LoginInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void backCallBack() {
        dialog.dismiss();
    }
}

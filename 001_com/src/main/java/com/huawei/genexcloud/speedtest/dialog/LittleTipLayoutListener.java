package com.huawei.genexcloud.speedtest.dialog;

import android.graphics.Bitmap;

/**
 * Once the little tip is laid out, shows behind it the part of the activity screenshot that it
 * covers, as CommonDialogLayoutListener does for CommonDialog.
 */
class LittleTipLayoutListener extends CommonDialogLayoutListener {
    LittleTipLayoutListener(LittleTipDialog dialog, Bitmap screenShot) {
        super(dialog.mLlContain, dialog.mImBg, screenShot);
    }
}

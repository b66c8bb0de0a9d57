package com.huawei.genexcloud.speedtest.dialog;

import android.graphics.Bitmap;

/**
 * Once the first-test note is laid out, shows behind it the part of the activity screenshot that it
 * covers, as CommonDialogLayoutListener does for CommonDialog.
 */
class FirstNoteLayoutListener extends CommonDialogLayoutListener {
    FirstNoteLayoutListener(FirstNotestDialog dialog, Bitmap screenShot) {
        super(dialog.mLlContain, dialog.mImBg, screenShot);
    }
}

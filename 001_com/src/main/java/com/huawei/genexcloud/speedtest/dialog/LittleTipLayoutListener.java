package com.huawei.genexcloud.speedtest.dialog;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

/**
 * Once the little tip is laid out, shows behind it the part of the activity screenshot that it
 * covers, so the dialog reads as a pane over the page.
 */
class LittleTipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final LittleTipDialog dialog;

    private final Bitmap screenShot;

    LittleTipLayoutListener(LittleTipDialog dialog, Bitmap screenShot) {
        this.dialog = dialog;
        this.screenShot = screenShot;
    }

    @Override
    public void onGlobalLayout() {
        dialog.mLlContain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (screenShot == null) {
            return;
        }
        int[] location = new int[2];
        dialog.mLlContain.getLocationOnScreen(location);
        int left = Math.max(0, Math.min(location[0], screenShot.getWidth() - 1));
        int top = Math.max(0, Math.min(location[1], screenShot.getHeight() - 1));
        int width = Math.min(dialog.mLlContain.getWidth(), screenShot.getWidth() - left);
        int height = Math.min(dialog.mLlContain.getHeight(), screenShot.getHeight() - top);
        if (width <= 0 || height <= 0) {
            return;
        }
        dialog.mImBg.setImageBitmap(Bitmap.createBitmap(screenShot, left, top, width, height));
    }
}

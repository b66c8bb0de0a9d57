package com.huawei.genexcloud.speedtest.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Once the dialog's content is laid out, shows behind it the part of the activity screenshot that
 * the content covers, so the dialog reads as a pane over the page.
 */
class CommonDialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View content;

    private final ImageView background;

    private final Bitmap screenShot;

    CommonDialogLayoutListener(CommonDialog dialog, Bitmap screenShot) {
        this(dialog.mLlContain, dialog.mImBg, screenShot);
    }

    CommonDialogLayoutListener(View content, ImageView background, Bitmap screenShot) {
        this.content = content;
        this.background = background;
        this.screenShot = screenShot;
    }

    @Override
    public void onGlobalLayout() {
        content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (screenShot == null) {
            return;
        }
        int[] location = new int[2];
        content.getLocationOnScreen(location);
        int left = Math.max(0, Math.min(location[0], screenShot.getWidth() - 1));
        int top = Math.max(0, Math.min(location[1], screenShot.getHeight() - 1));
        int width = Math.min(content.getWidth(), screenShot.getWidth() - left);
        int height = Math.min(content.getHeight(), screenShot.getHeight() - top);
        if (width <= 0 || height <= 0) {
            return;
        }
        background.setImageBitmap(Bitmap.createBitmap(screenShot, left, top, width, height));
    }
}

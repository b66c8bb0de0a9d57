/*
 * Lazily created singleton that builds, configures and shows the app's dialogs. Each show method
 * returns silently on a null context. Most variants use CommonDialog with different titles,
 * content and buttons, while the first-note, tip and server-list variants use their own dialog
 * classes. The server-list variant takes an activity screenshot up front and passes it, together
 * with the caller's selection callback, to ServerListDialog.
 */
package com.huawei.genexcloud.speedtest.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.hms.network.speedtest.common.ui.utils.BitmapUtil;

public class DialogManager {

    private static DialogManager INSTANCE;

    private DialogManager() {
    }

    /**
     * The check and the creation share one lock, so concurrent first calls still create only one
     * instance. The read on return happens outside the lock.
     */
    public static DialogManager getInstance() {
        synchronized (DialogManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new DialogManager();
            }
        }
        return INSTANCE;
    }

    /**
     * Shows nothing once CacheData reports isHasOpen() as true. A tap outside cancels this dialog.
     */
    public void showFristNoteDialog(Context context) {

        if (context == null) {
            return;
        }

        if(CacheData.getInstance().isHasOpen()){
            return ;
        }

        Dialog mFirstNotestDialog = new FirstNotestDialog(context);
        mFirstNotestDialog.setCanceledOnTouchOutside(true);
        mFirstNotestDialog.show();
    }

    /**
     * The right button is hidden and no negative listener is set, so the left button keeps the
     * layout's own text and mLeftClick stays null.
     */
    public void showLocationDialog(Context context, String place) {
        if (context == null) {
            return;
        }

        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setTitle(context.getString(R.string.station_place));
        commonDialog.setContent(place);
        commonDialog.setRightBtnGone();
        commonDialog.show();
    }

    public void showServerListDialog(Activity context, ServerDialogCallBack callBack) {
        if (context == null) {
            return;
        }

        // The screenshot is taken before the dialog exists, so it shows the activity without the
        // dialog on top.
        Bitmap bitmap = BitmapUtil.activityShot((Activity) context, 0, 0,FoundEnvironment.getmScreenWidth(), FoundEnvironment.getmScreenHeight());

        Dialog mServerListDialog = new ServerListDialog(context,bitmap,callBack);
        mServerListDialog.show();
    }

    public void showTips(Context context) {

        if (context == null) {
            return;
        }
        Dialog mLittleTipDialog = new LittleTipDialog(context);
        mLittleTipDialog.setCanceledOnTouchOutside(false);
        mLittleTipDialog.show();
    }

    /**
     * Both buttons are configured. Each listener is given this manager and the dialog, and the
     * settings listener also gets the context.
     */
    public void showTipsDialog(Context context) {
        if (context == null) {
            return;
        }
        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setTitle(context.getString(R.string.speedtest_tip));
        commonDialog.setContent(context.getString(R.string.app_5g_connect_tip_content));
        commonDialog.setNegativeButton(context.getString(R.string.speedtest_ignore), new TipsIgnoreClickListener(this,commonDialog));
        commonDialog.setPositiveButtonBgColor(R.drawable.selector_btn_commit);

        commonDialog.setPositiveButton(context.getString(R.string.speedtest_go_setting), new TipsSettingClickListener(this,context,commonDialog));
        commonDialog.show();
    }




}

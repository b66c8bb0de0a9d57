/*
 * Full-screen tip dialog inflated from dialog_little_tip. Its close area is a RelativeLayout wired
 * to LittleTipCloseListener. The window is sized to the screen reported by FoundEnvironment. When
 * it is built from an Activity, a screenshot of that activity is passed, with the dialog, to a
 * global layout listener on the container.
 */
package com.huawei.genexcloud.speedtest.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.BitmapUtil;

public class LittleTipDialog extends Dialog {


    private static final String TAG = "LittleTipDialog";


    Context mContext;
    /**
     * A RelativeLayout in this layout, even though the name matches the LinearLayout fields of the
     * sibling dialogs.
     */
    RelativeLayout mLlContain;
    ImageView mImBg;
    private RelativeLayout closeBtn;

    public LittleTipDialog(Context context) {
        super(context, R.style.DialogTheme);
        mContext = context;
        intView();
    }

    private void intView() {
        View view = getLayoutInflater().inflate(R.layout.dialog_little_tip, null);
        mLlContain = (RelativeLayout) view.findViewById(R.id.ll_contain);
        mImBg = (ImageView) view.findViewById(R.id.im_bg);
        closeBtn = (RelativeLayout) view.findViewById(R.id.littletip_close);
        setContentView(view);
        // Attributes are read and written back after setContentView. Without setAttributes the new
        // width and height would not apply.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        float dp_280 = mContext.getResources().getDimension(R.dimen.dp_280);
        float dp_208 = mContext.getResources().getDimension(R.dimen.dp_208);

        // Screen pixel sizes make the window fill the display.
        lp.width = FoundEnvironment.getmScreenWidth();
        lp.height = FoundEnvironment.getmScreenHeight();

        dialogWindow.setAttributes(lp);


        // Only an Activity can be captured, so other contexts skip the screenshot and the layout
        // listener.
        if (mContext instanceof Activity) {
            Bitmap bitmap  = BitmapUtil.activityShot((Activity) mContext, 0, 0,FoundEnvironment.getmScreenWidth(), FoundEnvironment.getmScreenHeight());
            mLlContain.getViewTreeObserver().addOnGlobalLayoutListener(
                    new LittleTipLayoutListener(this,bitmap)
            );
        }

        // The whole close layout acts as the tap target, and it receives this dialog.
        closeBtn.setOnClickListener(new LittleTipCloseListener(this));


    }


}

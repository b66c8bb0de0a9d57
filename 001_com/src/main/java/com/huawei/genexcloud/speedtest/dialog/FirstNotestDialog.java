/*
 * Full-screen dialog inflated from dialog_first_notest, with a single tappable view wired to
 * FirstNoteClickListener. After setContentView, its window is stretched to the screen size
 * reported by FoundEnvironment. When it is built from an Activity, a screenshot of that activity
 * goes, with the dialog, to a global layout listener on the container.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.BitmapUtil;

public class FirstNotestDialog extends Dialog {


    private static final String TAG = "FirstNotestDialog";


    Context mContext;
    LinearLayout mLlContain;
    ImageView mImBg;
    private TextView nostestBtn;

    public FirstNotestDialog(Context context) {
        super(context, R.style.DialogTheme);
        mContext = context;
        intView();
    }

    private void intView() {
        View view = getLayoutInflater().inflate(R.layout.dialog_first_notest, null);
        mLlContain = (LinearLayout) view.findViewById(R.id.ll_contain);
        mImBg = (ImageView) view.findViewById(R.id.im_bg);
        nostestBtn = (TextView) view.findViewById(R.id.first_nostest_btn);
        setContentView(view);
        // Window attributes are changed after setContentView, and setAttributes must be called for
        // the new size to apply.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        float dp_280 = mContext.getResources().getDimension(R.dimen.dp_280);
        float dp_208 = mContext.getResources().getDimension(R.dimen.dp_208);

        // Pixel sizes from FoundEnvironment make the dialog window cover the whole screen instead
        // of wrapping its content.
        lp.width = FoundEnvironment.getmScreenWidth();
        lp.height = FoundEnvironment.getmScreenHeight();

        dialogWindow.setAttributes(lp);


        // Non-Activity contexts get no screenshot and no layout listener. The result of
        // activityShot is handed over as returned, without checking it.
        if (mContext instanceof Activity) {
            Bitmap bitmap  = BitmapUtil.activityShot((Activity) mContext, 0, 0,FoundEnvironment.getmScreenWidth(), FoundEnvironment.getmScreenHeight());
            mLlContain.getViewTreeObserver().addOnGlobalLayoutListener(
                    new FirstNoteLayoutListener(this,bitmap)
            );
        }

        // The dialog passes itself so the listener can act on it.
        nostestBtn.setOnClickListener(new FirstNoteClickListener(this));


    }


}

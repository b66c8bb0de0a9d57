/*
 * Shows a full-screen, untitled dialog that invites the user to log in. The close icon cancels the
 * dialog, and a tap on the login area runs the listener the caller passed in. Only the listener
 * constructor inflates the layout and calls initView, which wires both views. It then fills the
 * background image with a screenshot of the host activity, cropped to the centred dialog area once
 * layout has measured it. That screenshot casts the context, so it must be an Activity.
 */
package com.huawei.genexcloud.speedtest.invite.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.BitmapUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;

public class InviteLoginDialog extends Dialog {
    private LinearLayout mLoginLayout;

    private ImageView mImageViewClose;

    private Context mContext;

    public InviteLoginDialog(Context context, View.OnClickListener listener) {
        super(context);
        this.mContext = context;
        // The no-title feature must be requested before setContentView, because Android rejects
        // window features once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext())
            .inflate(R.layout.dialog_invite_login, null);
        setContentView(view);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Stretches the transparent window over the whole screen, so the centred crop below
        // matches where the dialog layout sits.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView(listener);
    }

    /**
     * This constructor and the next one inflate nothing, so the view fields stay null and the
     * background is never set.
     */
    public InviteLoginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected InviteLoginDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener listener) {
        super(context, cancelable, listener);
    }

    /**
     * Crops a screenshot of the host activity to the dialog size and shows it as the background.
     */
    private void gaussian() {
        RelativeLayout backgroundRelativeLayout = findViewById(R.id.invite_login);
        ImageView backgroundIm = findViewById(R.id.login_im_bg);
        // The cast throws ClassCastException unless mContext is an Activity, and the shot covers
        // the full screen from its top-left corner.
        Bitmap bitmap = BitmapUtil.activityShot((Activity) mContext, 0, 0,
            DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
        // Deferred with post because measured sizes read zero until the layout pass has run, which
        // is also why zero sizes are skipped below.
        backgroundRelativeLayout.post(() -> {
            int w = backgroundRelativeLayout.getMeasuredWidth();
            int h = backgroundRelativeLayout.getMeasuredHeight();
            if (w > 0 && h > 0) {
                // Takes the centred w by h region: on a 1080 by 2340 screen with a 1000 by 2000
                // layout, the crop starts at x 40, y 170.
                Bitmap btReadyBlur = BitmapUtil.creatBimap(bitmap, (DisplayUtil.getScreenWidth() - w) / 2,
                    (DisplayUtil.getScreenHeight() - h) / 2, w, h);
                Glide.with(mContext)
                    .load(btReadyBlur)
                    .into(backgroundIm);
            }
        });
    }

    private void initView(View.OnClickListener listener) {
        mLoginLayout = findViewById(R.id.invite_dialog_login);
        mImageViewClose = findViewById(R.id.dialog_iv_close);
        mImageViewClose.setOnClickListener(v -> {
            cancel();
        });
        mLoginLayout.setOnClickListener(listener);
        gaussian();
    }
}

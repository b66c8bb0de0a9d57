/*
 * Full-screen dialog that shows a blurred copy of a caller-supplied bitmap as its background, with
 * a title bar wired to a callback. The constructor sets the layout, stores the context and bitmap,
 * then runs initView, which needs both to be set.
 */
package com.huawei.genexcloud.speedtest.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.glide.BlurTransformation;
import com.huawei.genexcloud.speedtest.widget.TitleView;

public class LoginInDialog extends Dialog {
    private ProgressBar progressBar;
    private Context mContext;
    private Bitmap mBitmap;
    private TitleView mTitleView;

    /**
     * The layout must be set before initView, since every findViewById there reads views from it.
     */
    public LoginInDialog(Context context,Bitmap bitmap) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_login_in);
        mContext = context;
        mBitmap = bitmap;
        initView();
    }

    private void initView() {
        // Stretches the window to the screen size reported by FoundEnvironment, overriding the
        // size the dialog theme would give it.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = FoundEnvironment.getmScreenWidth();
        layoutParams.height = FoundEnvironment.getmScreenHeight();
        window.setAttributes(layoutParams);
        LinearLayout login_button = (LinearLayout) findViewById(R.id.dialog_login_button);
        TextView notice_tv = (TextView) findViewById(R.id.dialog_login_notice);
        TextView agreement_tv = (TextView) findViewById(R.id.dialog_login_agreement);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mTitleView = (TitleView) findViewById(R.id.titleView);
        mTitleView.setTitleCallBack(new LoginInTitleCallBack(this));
        ImageView imageView = (ImageView) findViewById(R.id.loginIn_im_bg);
        // Glide loads the stored bitmap through BlurTransformation with the arguments 25 and 4 and
        // puts the result in the background image view.
        Glide.with(mContext).load(mBitmap)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(mContext,25,4))).into(imageView);
    }
}

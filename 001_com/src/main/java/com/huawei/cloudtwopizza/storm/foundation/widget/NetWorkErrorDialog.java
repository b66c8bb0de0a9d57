/*
 * Modal dialog reporting a network problem, with a title, a right action button, a cancel button
 * and an optional close icon. The constructors chain down to the five-argument one, which stores
 * the values that onCreate later binds to the inflated layout; the right text defaults to empty
 * and closing defaults to allowed. Back and outside touches are disabled, so only the cancel
 * button or the close icon dismiss it. show widens the window to three quarters of the screen.
 */
package com.huawei.cloudtwopizza.storm.foundation.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cloudtwopizza.storm.foundation.R;
import com.huawei.cloudtwopizza.storm.foundation.log.LogManager;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;

public class NetWorkErrorDialog extends AlertDialog {

    private static final String TAG = "NetWorkErrorDialog";
    /**
     * 当前dialog属于哪个Activity
     */
    private Activity mContext;

    /**
     * 左右按钮的点击监听器
     */
    private OnSettingClickListener mOnClickListener;

    /**
     * 标题内容
     */
    private String mTitle;

    /**
     * 重新登录文本
     */
    private String mRightText;

    /**
     * 是否可以直接关闭
     */
    private boolean mIsCanClose;

    public NetWorkErrorDialog(Activity context, OnSettingClickListener onClickListener, String titleContnet) {
        this(context, onClickListener, titleContnet, "");
    }

    public NetWorkErrorDialog(Activity context, OnSettingClickListener onClickListener, String titleContnet,
                              String rightText) {
        this(context, onClickListener, titleContnet, rightText, true);
    }

    public NetWorkErrorDialog(Activity context, OnSettingClickListener onClickListener, String titleContent,
                              String relogin, boolean isCanClose) {
        // Uses the module's KickOutDialog style as the theme.
        super(context, R.style.KickOutDialog);
        this.mContext = context;
        this.mOnClickListener = onClickListener;
        this.mTitle = titleContent;
        this.mRightText = relogin;
        this.mIsCanClose = isCanClose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.net_error_dialog_layout);

        TextView rightBtn = findViewById(R.id.tv_relogin);

        TextView titleTv = findViewById(R.id.tv_title);
        titleTv.setText(mTitle);

        // An empty or null right text keeps the label defined in the layout.
        if (!TextUtils.isEmpty(mRightText)) {
            rightBtn.setText(mRightText);
        }

        setCanceledOnTouchOutside(false);

        // Does not dismiss the dialog; what follows onSetting is up to the listener.
        rightBtn.setOnClickListener(
                (View v) -> {
                    if (mOnClickListener != null) {
                        mOnClickListener.onSetting();
                    }
                });

        TextView leftBtn = findViewById(R.id.tv_cancel);
        leftBtn.setOnClickListener(
                (View v) -> {
                    // With no listener set, the cancel button does nothing, not even dismissing.
                    if (mOnClickListener != null) {
                        dismiss();
                        mOnClickListener.onCancel();
                    }
                });

        ImageView close = findViewById(R.id.iv_close);
        if (mIsCanClose) {
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener((View v) -> dismiss());
        } else {
            close.setVisibility(View.GONE);
        }
        // Together with setCanceledOnTouchOutside(false), this blocks cancel by back key, leaving
        // the cancel button and close icon as the ways out.
        setCancelable(false);
    }

    @Override
    public void show() {
        // Does not show the dialog on an Activity that is already finishing.
        if (mContext.isFinishing()) {
            return;
        }
        super.show();
        // The width is set after super.show(), so it takes effect on the shown window. It is the
        // screen metrics' x value times 0.75, truncated, e.g. 1080 gives 810.
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = (int) (DisplayUtil.getScreenMetrics(mContext).x * 0.75f);
            getWindow().setAttributes(params);
        } else {
            LogManager.getInstance().i(TAG, "NetWorkErrorDialog show fail,because getWindow is null");
        }
    }

    public interface OnSettingClickListener {
        void onSetting();

        void onCancel();
    }
}

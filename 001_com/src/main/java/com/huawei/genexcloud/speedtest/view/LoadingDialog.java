/*
 * Loading dialog that shows a tip text from layout_dialog_loading, with DialogTheme as the default
 * theme. The tip can be set from a string or a resource, or hidden. Once shown, touches outside
 * the dialog do not dismiss it.
 */
package com.huawei.genexcloud.speedtest.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.huawei.genexcloud.speedtest.R;

/**
 * 自定义加载弹窗
 */
public class LoadingDialog extends Dialog {
    private TextView tvTips;

    public LoadingDialog(@NonNull Context context) {
        this(context, R.style.DialogTheme);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        // Inflated without a parent and set as the whole content; tvTips can only be found after
        // setContentView has put it in place.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_loading, null);
        setContentView(view);
        tvTips = (TextView) findViewById(R.id.tv_progress_dialog);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setTipsContent(String content) {
        tvTips.setText(content);
    }

    public void setTipsContent(@StringRes int resId) {
        tvTips.setText(resId);
    }

    @Override
    public void show() {
        super.show();
        // Applied on every show, after the dialog is already visible.
        setCanceledOnTouchOutside(false);
    }

    /**
     * GONE takes away the text's space, leaving the rest of the layout.
     */
    public void showTipsView(boolean show) {
        if (show) {
            tvTips.setVisibility(View.VISIBLE);
        } else {
            tvTips.setVisibility(View.GONE);
        }
    }
}

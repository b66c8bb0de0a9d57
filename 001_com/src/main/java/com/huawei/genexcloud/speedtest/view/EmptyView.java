/*
 * Placeholder screen made of an icon, a tip text and a button from layout_empty_view. Setters
 * replace each part from resources, and the button can be hidden. Click listeners can go on the
 * button alone or on the whole view.
 */
package com.huawei.genexcloud.speedtest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

/**
 * 空白页面
 *
 */
public class EmptyView extends LinearLayout {
    private AppCompatImageView mIcon;
    private TextView mTips;
    private HwButton mBtn;

    public EmptyView(Context context) {
        super(context);
        initView();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Attached straight to this view, so the layout's children become children of this
        // LinearLayout and findViewById finds them here.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_view, this, true);
        mIcon = (AppCompatImageView) findViewById(R.id.iv_empty_view);
        mTips = (TextView) findViewById(R.id.tv_tips_empty_view);
        mBtn = (HwButton) findViewById(R.id.btn_empty);
    }

    /**
     * Listener for the button only; setOnClick covers the whole empty view.
     */
    public void clickBtn(OnClickListener clickListener) {
        mBtn.setOnClickListener(clickListener);
    }

    public void setBtnText(@StringRes int resId) {
        mBtn.setText(resId);
    }

    public void setIcon(@DrawableRes int resId) {
        mIcon.setImageResource(resId);
    }

    public void setOnClick(OnClickListener clickListener) {
        setOnClickListener(clickListener);
    }

    public void setTips(@StringRes int resId) {
        mTips.setText(resId);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes up no space.
     */
    public void showBtn(boolean show) {
        if (show) {
            mBtn.setVisibility(View.VISIBLE);
        } else {
            mBtn.setVisibility(View.GONE);
        }
    }

}

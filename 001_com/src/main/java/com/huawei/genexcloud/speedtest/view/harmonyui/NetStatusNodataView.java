/*
 * Empty-state panel that inflates layout_netstate_nodata into itself and shows a message with an
 * optional action button. The constructor and setUp both go through fillData. The view therefore
 * first renders with defaults (no button, the no_data_str text) and is redrawn whenever setUp
 * replaces the text, the button flag and the callback.
 */
package com.huawei.genexcloud.speedtest.view.harmonyui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * no data layout
 */

public class NetStatusNodataView extends LinearLayout {
    HwTextView tvNoData;
    HwButton actionBtn;
    String mDescString = "";
    boolean mShowBtn;
    EventCallBack callBack;

    public NetStatusNodataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void fillData() {
        if (mShowBtn) {
            actionBtn.setVisibility(VISIBLE);
            // The listener reads the callBack field at click time, so a later setUp with a
            // different or null callback takes effect without registering the listener again.
            actionBtn.setOnClickListener(view -> {
                if (null != callBack) {
                    callBack.onBtnClick();
                }
            });
        } else {
            actionBtn.setVisibility(GONE);
        }

        // A null or empty description falls back to the no_data_str resource.
        if (!TextUtils.isEmpty(mDescString)) {
            tvNoData.setText(mDescString);
        } else {
            tvNoData.setText(getContext().getString(R.string.no_data_str));
        }
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_netstate_nodata, this);

        tvNoData = view.findViewById(R.id.tvNoData);
        actionBtn = view.findViewById(R.id.actionBtn);
        fillData();
    }

    public void setUp(String showText) {
        // The single-argument form hides the button and clears any previously set callback.
        setUp(showText, false, null);
    }

    public void setUp(String showText, boolean showBtn, EventCallBack callBack) {
        this.callBack = callBack;
        this.mShowBtn = showBtn;
        this.mDescString = showText;
        fillData();
    }

    public static abstract class EventCallBack {
        public void onBtnClick() {}
    }
}

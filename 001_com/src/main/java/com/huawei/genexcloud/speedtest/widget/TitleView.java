/*
 * A title bar that inflates layout_title into itself. setTitle changes the text, and taps on the
 * back area are passed to a TitleCallBack when one is set.
 */
package com.huawei.genexcloud.speedtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.petalspeed.speedtest.common.utils.Utils;

public class TitleView extends LinearLayout {
    private TextView mTvTitle;
    private LinearLayout mLlBack;
    private TitleView.TitleCallBack mTitleCallBack;
    /**
     * This is the only constructor, and it takes the AttributeSet used when the view is inflated
     * from XML.
     */
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's views directly to this LinearLayout and
        // returns this view, so the findViewById calls search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_title,this);
        mTvTitle = view.findViewById(R.id.tv_title);
        mLlBack = view.findViewById(R.id.ll_back);
        mLlBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while Utils.isEmpty reports that no callback has been set.
                if (!Utils.isEmpty(mTitleCallBack)) {
                    mTitleCallBack.backCallBack();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTitleCallBack(TitleView.TitleCallBack titleCallBack) {
        this.mTitleCallBack = titleCallBack;
    }

    public interface  TitleCallBack {
        void backCallBack();
    }
}

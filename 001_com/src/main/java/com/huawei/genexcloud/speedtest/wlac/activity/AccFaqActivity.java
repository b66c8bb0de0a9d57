/*
 * Shows the page explaining the free acceleration duration: initView formats the localized tips
 * text with ACC_DURATION, puts it in the tips view and makes the title bar's back button close the
 * page; click handling and data loading are left empty.
 */
package com.huawei.genexcloud.speedtest.wlac.activity;

import android.view.View;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;

/**
 * 免费时长faq页面
 */
public class AccFaqActivity extends APPBaseActivity {
    /**
     * 加速免费时长
     */
    public static final int ACC_DURATION = 30;

    @Override
    public void initView() {
        PageTitleView faqTitleView = (PageTitleView) findViewById(R.id.faqTitleView);
        TextView tvTips = (TextView) findViewById(R.id.tv_tips);
        // ACC_DURATION (30) is passed as the only format argument of the tips string.
        String tips = String.format(getString(R.string.acc_tips_text_new), ACC_DURATION);
        tvTips.setText(tips);
        faqTitleView.setTitleCallBack(new PageTitleView.EventCallBack() {
            @Override
            public void leftBtnClick() {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void initData() {
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_acc_faq;
    }
}

/*
 * Shows the usage-rules page: initView fills two text views by formatting localized strings with
 * fixed numbers and makes the title bar's back button close the page.
 */
package com.huawei.genexcloud.speedtest.wlac.activity;

import android.view.View;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;

/**
 * 使用规则faq页面
 */
public class UseFaqActivity extends APPBaseActivity {
    @Override
    public void initView() {
        PageTitleView faqTitleView = (PageTitleView) findViewById(R.id.faqTitleView);
        TextView tvRules = (TextView) findViewById(R.id.tv_rules);
        // The rules text receives 1 and 2 as its two format arguments, in that order.
        String rulesText = String.format(getString(R.string.rules_detail_2_fix), 1, 2);
        tvRules.setText(rulesText);
        TextView tvRegulation = (TextView) findViewById(R.id.tv_regulation);
        // The regulation text receives the single format argument 5.
        String regulationText = String.format(getString(R.string.rules_detail_fix), 5);
        tvRegulation.setText(regulationText);
        // The back button is the only title callback set here, and leftBtnClick ends the activity.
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
        return R.layout.activity_use_faq;
    }
}

/*
 * Shows a static screen of defensive strategies. initView finds the views, colours four numbered
 * MyTextView titles white, and fills them and two strategy headings from format strings. initData
 * then fills the two body texts. The title bar's left button closes the page, and the other
 * title-bar actions only fall back to the default callback.
 */
package com.huawei.genexcloud.speedtest.ui.wifisquatter;

import android.view.View;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

public class DefensiveStrategyActivity extends APPBaseActivity {
    /**
     * Assigned in initView and written by initData, so initView must have run before initData.
     */
    private HwTextView content1;
    private HwTextView content2;
    private MyTextView myTextView1;
    private MyTextView myTextView2;
    private MyTextView myTextView3;
    private MyTextView myTextView4;


    @Override
    protected void initData() {
        content1.setText(getString(R.string.wifi_strategy_1_1));
        content2.setText(getString(R.string.wifi_strategy_2_1));
    }

    @Override
    public void initView() {
        PageTitleView defensive_strategy_titleView = findViewById(R.id.defensive_strategy_titleView);
        defensive_strategy_titleView.setTitleCallBack(new PageTitleView.EventCallBack() {
            @Override
            public void leftBtnClick() {
                // Runs the default handling, then closes this page.
                super.leftBtnClick();
                finish();
            }

            @Override
            public void rightBtnClick() {
                super.rightBtnClick();
            }

            @Override
            public void rightTwoBtnClick() {
                super.rightTwoBtnClick();
            }

            @Override
            public void titleDoubleClick() {
                super.titleDoubleClick();
            }
        });

        content1 = findViewById(R.id.content_1);
        content2 = findViewById(R.id.content_2_1);

        myTextView1 = findViewById(R.id.content_textview_1);
        myTextView2 = findViewById(R.id.content_textview_2);
        myTextView3 = findViewById(R.id.content_textview_3);
        myTextView4 = findViewById(R.id.content_textview_4);

        // Each numbered title takes its colour from ResUtil.getSkinColor with the white colour
        // resource, not from a fixed value.
        myTextView1.setTextColor(ResUtil.getSkinColor(R.color.white));
        myTextView2.setTextColor(ResUtil.getSkinColor(R.color.white));
        myTextView3.setTextColor(ResUtil.getSkinColor(R.color.white));
        myTextView4.setTextColor(ResUtil.getSkinColor(R.color.white));

        // Each title is a format resource filled with its own ordinal, so title 1 gets 1, title 2
        // gets 2, and so on up to 4.
        myTextView1.setText(String.format(getString(R.string.my_text_title_1), 1));
        myTextView2.setText(String.format(getString(R.string.my_text_title_2), 2));
        myTextView3.setText(String.format(getString(R.string.my_text_title_3), 3));
        myTextView4.setText(String.format(getString(R.string.my_text_title_4), 4));

        TextView strategy1 = findViewById(R.id.strategyTitle1);
        TextView strategy2 = findViewById(R.id.strategyTitle2);
        // The strategy headings follow the same pattern, with ordinals 1 and 2.
        strategy1.setText(String.format(getString(R.string.defensive_strategy_1), 1));
        strategy2.setText(String.format(getString(R.string.defensive_strategy_2), 2));
    }

    /**
     * Clicks are not handled here, and this page registers no views with getOnClickListener.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_defensive_strategy;
    }


}

/*
 * Shows the phone diagnosis privacy statement. initView builds sections three and six from string
 * resources joined with an inline HTML link and makes that link tappable. It also wires the back
 * button to finish and passes app bar offsets to TitleUtil. No data is loaded, so initData is
 * empty.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.base.activity.BaseActivity;
import com.huawei.genexcloud.speedtest.util.TitleUtil;

/**
 * 手机诊断隐私声明
 */
public class PrivateDescActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    private LinearLayout titleBack;
    private TextView tvTitle;
    private AppBarLayout mAppBarLayout;

    private TextView tvNoticeChTitle6Content;// 隐私声明第六节内容
    private TextView tvNoticeChTitle3Content;// 隐私声明第三节内容

    @Override
    public int getLayoutId() {
        return R.layout.activity_speed_private_desc;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initView() {
        tvTitle = findViewById(R.id.tv_title);
        titleBack = findViewById(R.id.title_back);
        titleBack.setOnClickListener(this);
        tvNoticeChTitle6Content = findViewById(R.id.tv_notice_ch_title6_content);
        tvNoticeChTitle3Content = findViewById(R.id.tv_notice_ch_title3_content);
        // Html.fromHtml turns the appended anchor into a link span. Without LinkMovementMethod on
        // the next line, taps would not open it.
        tvNoticeChTitle6Content.setText(Html.fromHtml(getString(R.string.notice_ch_title6_content1)
                + "<font color='blue'><a href='http://www.vendor.example/cn/personal-data-request'>点击此处</a></font>"));
        tvNoticeChTitle6Content.setMovementMethod(LinkMovementMethod.getInstance());
        // Section three puts the same link between two string resources, so the link sits inside
        // the sentence rather than at its end.
        tvNoticeChTitle3Content.setText(Html.fromHtml(getString(R.string.notice_ch_title3_content1)
                + "<font color='blue'><a href='http://www.vendor.example/cn/personal-data-request'>点击此处</a></font>"
                + getString(R.string.notice_ch_title3_content2)));
        tvNoticeChTitle3Content.setMovementMethod(LinkMovementMethod.getInstance());

        mAppBarLayout = findViewById(R.id.appbar);
        mAppBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Only the title reacts to collapsing; this screen has no back-to-top button.
        TitleUtil.evaluateDy(appBarLayout, verticalOffset, tvTitle);
    }

}

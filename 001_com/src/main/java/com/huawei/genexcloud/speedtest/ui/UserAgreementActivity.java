/*
 * Shows the agreement layout with a collapsing app bar: initView finds the title and back views,
 * makes the back button finish the page, and passes every app bar offset change, together with the
 * title view, to TitleUtil.evaluateDy.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.base.activity.BaseActivity;
import com.huawei.genexcloud.speedtest.util.TitleUtil;

/**
 * User agreement page
 *
 */
public class UserAgreementActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, View
        .OnClickListener {

    private TextView tvTitle;
    private LinearLayout mBack;
    private AppBarLayout mAppBarLayout;

    /**
     * No data loading is done for this page.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mBack = (LinearLayout) findViewById(R.id.title_back);
        mBack.setOnClickListener(this);

        mAppBarLayout = findViewById(R.id.appbar);
        // Registered after tvTitle is assigned, so onOffsetChanged is never handed an unassigned
        // title field.
        mAppBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        TitleUtil.evaluateDy(appBarLayout, verticalOffset, tvTitle);
    }

    @Override
    public void onClick(View view) {
        // Only title_back is handled; clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }
}

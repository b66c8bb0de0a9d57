/*
 * Shows a page with a collapsing app bar and a back button that closes the activity, and passes
 * each app bar offset change, together with the title view, to TitleUtil.evaluateDy.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.base.activity.BaseActivity;
import com.huawei.genexcloud.speedtest.util.TitleUtil;

public class PrivateDeclareActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    private static final String TAG = "PrivateDeclareActivity";
    private TextView mAgreementContent, tvTitle;
    private LinearLayout mBack;

    private AppBarLayout mAppBarLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_privatedeclare;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {
        tvTitle = findViewById(R.id.tv_title);
        mBack = findViewById(R.id.title_back);
        mBack.setOnClickListener(this);
        mAppBarLayout = findViewById(R.id.appbar);
        // Registering here makes onOffsetChanged run on every move of the app bar; verticalOffset
        // is 0 when the bar is fully expanded and negative as it collapses.
        mAppBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            finish();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        TitleUtil.evaluateDy(appBarLayout, verticalOffset, tvTitle);
    }
}

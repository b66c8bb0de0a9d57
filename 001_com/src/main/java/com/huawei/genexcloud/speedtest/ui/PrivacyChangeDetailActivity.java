/*
 * Shows the privacy change page: a back button and two tappable rows built in code, one added to
 * the privacy history container and one to the terms container. Each row is a horizontal
 * LinearLayout holding a dot image and a purple text label. A tap opens WebViewActivity with the
 * "loadurl" extra set to the privacy URL for the first row and the terms URL for the second.
 * onClick finishes the page for the back button, and initData does nothing because all content is
 * built in initView.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.privacy.utils.IssueUrlUtil;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.activity.SafeClickListener;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.secure.android.common.intent.IntentUtils;

/**
 * 隐私政策变更信息页面
 *
 */
public class PrivacyChangeDetailActivity extends APPBaseActivity {
    private static final String TAG = "PrivacyChangeDetailActivity";
    /**
     * Padding for the dot image in pixels, in start, top, end, bottom order.
     */
    private static final int IMAGE_PADDING_START = 10;
    private static final int IMAGE_PADDING_TOP = 20;
    private static final int IMAGE_PADDING_END = 40;
    private static final int IMAGE_PADDING_BOTTOM = 0;
    /**
     * setTextSize with a bare float treats this as scaled pixels (sp).
     */
    private static final int TEXT_SIZE = 12;
    private ImageView ivBack;
    private LinearLayout privacyChangeHistoryItem;
    private ScrollView privacyChangeHistory;
    private LinearLayout termsHistoryItem;

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(getOnClickListener());


        privacyChangeHistoryItem = findViewById(R.id.privacy_change_history_item);
        privacyChangeHistory = findViewById(R.id.privacy_change_history);
        // The privacy row: the dot comes first and the label second, centred horizontally.
        LinearLayout historyItem = new LinearLayout(this);
        historyItem.setOrientation(LinearLayout.HORIZONTAL);
        historyItem.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView imageView = new ImageView(this);
        // Relative padding, so start and end swap sides in right-to-left layouts.
        imageView.setPaddingRelative(IMAGE_PADDING_START, IMAGE_PADDING_TOP, IMAGE_PADDING_END, IMAGE_PADDING_BOTTOM);
        imageView.setImageResource(R.drawable.bg_shape_dot);
        TextView textView = new TextView(this);
        textView.setTextSize(TEXT_SIZE);
        // The colour comes from ResUtil's skin lookup rather than straight from the resources.
        textView.setTextColor(ResUtil.getSkinColor(R.color.purple));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(getString(R.string.current_privacy_version));
        historyItem.addView(imageView);
        historyItem.addView(textView);
        // Opens the privacy policy in WebViewActivity, which reads the address from the "loadurl"
        // extra; IntentUtils.safeStartActivity starts the intent.
        historyItem.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(PrivacyChangeDetailActivity.this, WebViewActivity.class);
                intent.putExtra("loadurl", IssueUrlUtil.getPrivacyUrl());
                IntentUtils.safeStartActivity(PrivacyChangeDetailActivity.this, intent);
            }
        });
        // The row is appended to the container from the layout, below anything the layout already
        // holds there.
        privacyChangeHistoryItem.addView(historyItem);

        termsHistoryItem = findViewById(R.id.terms_history_item);
        // Built the same way as the privacy row, but attached to the terms container.
        LinearLayout termItem = new LinearLayout(this);
        termItem.setOrientation(LinearLayout.HORIZONTAL);
        termItem.setGravity(Gravity.CENTER_HORIZONTAL);
        termItem.setOrientation(LinearLayout.HORIZONTAL);
        termItem.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView imageTerm = new ImageView(this);
        imageTerm.setPaddingRelative(IMAGE_PADDING_START, IMAGE_PADDING_TOP, IMAGE_PADDING_END, IMAGE_PADDING_BOTTOM);
        imageTerm.setImageResource(R.drawable.bg_shape_dot);
        TextView textTerm = new TextView(this);
        textTerm.setTextSize(TEXT_SIZE);
        textTerm.setTextColor(ResUtil.getSkinColor(R.color.purple));
        textTerm.setGravity(Gravity.CENTER_VERTICAL);
        textTerm.setText(getString(R.string.current_privacy_version));
        termItem.addView(imageTerm);
        termItem.addView(textTerm);
        termItem.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(PrivacyChangeDetailActivity.this, WebViewActivity.class);
                // Same "loadurl" key as the privacy row, this time carrying the terms URL.
                intent.putExtra("loadurl", IssueUrlUtil.getTermsUrl());
                IntentUtils.safeStartActivity(PrivacyChangeDetailActivity.this, intent);
            }
        });
        termsHistoryItem.addView(termItem);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled; it finishes this activity.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public int getLayoutId() {
        // This layout must contain iv_back, privacy_change_history_item, privacy_change_history
        // and terms_history_item for the lookups in initView.
        return R.layout.activity_privacy_change;
    }

    @Override
    protected void initData() {

    }
}

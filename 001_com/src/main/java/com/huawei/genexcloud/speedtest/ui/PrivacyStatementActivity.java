/*
 * Trampoline activity that immediately opens the privacy page in WebViewActivity and then closes
 * itself once it is no longer visible.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.genexcloud.speedtest.privacy.utils.IssueUrlUtil;
import com.huawei.secure.android.common.intent.IntentUtils;

/**
 * 隐私声明Activity
 */
public class PrivacyStatementActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent privacyIntent = new Intent(PrivacyStatementActivity.this, WebViewActivity.class);
        privacyIntent.putExtra("loadurl", IssueUrlUtil.getPrivacyUrl());
        IntentUtils.safeStartActivity(this, privacyIntent);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Finishing on stop removes this empty screen, so going back from the web page does not
        // land on it.
        finish();
    }
}

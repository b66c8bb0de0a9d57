/*
 * Receives WeChat SDK callbacks for this app. onCreate shows a fully transparent, full-screen root
 * and builds the IWXAPI with the app id. It then passes the launch intent to handleIntent, and
 * onNewIntent does the same for later intents. The SDK dispatches into onReq or onResp. onResp
 * logs the result code, shows a toast for the two authorization error codes and then finishes. The
 * activity also finishes when the SDK returns false for an intent or throws.
 */
package com.huawei.genexcloud.speedtest.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.huawei.cloudtwopizza.storm.foundation.log.LogManager;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.share.constant.ShareCheckConstants;
import com.huawei.genexcloud.speedtest.util.ToastUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receive authorization callback (Activity must be com.huawei.genexcloud.speedtest.wxapi.WXEntryActivity in the package)
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = WXEntryActivity.class.getSimpleName();

    /**
     * Created in onCreate before the first handleIntent call; the null check in handleIntent
     * covers any call that comes before that.
     */
    private IWXAPI api;

    /**
     * Null api or intent is skipped; the intent is wrapped in SafeIntent and any exception is
     * logged and the activity finished, so a bad callback cannot crash or strand the activity.
     */
    private void handleIntent(Intent intent) {
        if (null != api && null != intent) {
            try {
                // A false return means the SDK did not handle the intent, so the activity closes
                // here.
                if (!api.handleIntent(new SafeIntent(intent), this)) {
                    finish();
                }
            } catch (Exception ex) {
                LogManager.getInstance().w(TAG, "handleIntent");
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this.getBaseContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(layoutParams);
        // All four components are zero, so the root draws nothing over what is behind it.
        root.setBackgroundColor(Color.argb(0, 0, 0, 0));
        this.setContentView(root);

        // The wxapi directory must be WXEntryActivity under wxapi
        api = WXAPIFactory.createWXAPI(this, ShareCheckConstants.WX_APP_ID);
        LogManager.getInstance().i(TAG, "onCreate");
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls return it instead of the launch
        // intent.
        setIntent(intent);
        LogManager.getInstance().i(TAG, "onNewIntent");
        handleIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogManager.getInstance().i(TAG, "onResp");
        if (baseResp != null) {
            LogManager.getInstance().i(TAG, "Resp Code: " + baseResp.errCode);
            //-6 Invalid authorization
            //-4 Authentication error
            switch (baseResp.errCode) {
                // Both codes lead to the same toast; any other code, including success, only logs
                // and finishes.
                case -4:
                case -6:
                    ToastUtil.showToastShort(getString(R.string.we_chat_auth_error));
                    break;
                default:
                    break;
            }
        }
        // Runs even when baseResp is null, so every response ends the activity.
        this.finish();
    }
}

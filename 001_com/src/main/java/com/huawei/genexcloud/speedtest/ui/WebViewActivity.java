/*
 * Shows a web page in a WebView, taking the URL and title from the launching intent under
 * "loadurl" and "title". initData accepts only http, https or file URLs, and startLoadingUrl adds
 * a connectivity check and a URI check before loading. The client reports page start, finish and
 * error through callbacks that show or hide a loading dialog, except for URLs containing "tool".
 * Back presses first try to step back within the page. The screen closes only when there is
 * nothing left to go back to.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.privacy.utils.IssueUrlUtil;
import com.huawei.genexcloud.speedtest.util.AutoBackWebViewClient;
import com.huawei.genexcloud.speedtest.view.LoadingDialog;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.net.URI;
import java.util.LinkedHashMap;

public class WebViewActivity extends APPBaseActivity {

    private static final String TAG = "WebViewActivity";

    /**
     * Substring that marks URLs loaded without the loading dialog.
     */
    private static final String TOOL = "tool";

    private WebView webView;

    private PageTitleView mTitleBack;

    private LoadingDialog mLoadingDialog;

    private String loadUrl;

    AutoBackWebViewClient mWebViewClient;

    private String title;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler();

    private boolean isTimeOut;

    /**
     * Page events are sent only when trial mode is unsupported and the privacy agreement has been
     * accepted; type 1 on resume, 2 on pause.
     */
    private void exposureOnEvent(int type) {
        if (!CacheData.getInstance().getIsTrialModeSupport()
                && PrivacyCacheData.getInstance().isPrivateAgree()) {
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
            linkedHashMap.put(
                    "pageid", "0221");
            linkedHashMap.put(
                    "pagename", "rules_page");
            linkedHashMap.put("activity", "");
            linkedHashMap.put("step", "");
            HiAnalyticsManager.getInstance()
                    .speedPageEvent(
                            "rules_page", linkedHashMap, type);
        }
    }

    /**
     * Safe to call repeatedly: it dismisses the dialog only if one exists and is showing.
     */
    private void finishLoading() {
        isTimeOut = false;
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        loadUrl = intent.getStringExtra("loadurl");
        title = intent.getStringExtra("title");
        LogManager.d(TAG, "jumpfrom=" + intent.getStringExtra("jumpfrom"));
        LogManager.d(TAG, "loadurl=" + loadUrl);
        // The prefix check rejects a missing URL or any other scheme and closes the screen; an
        // absent title becomes an empty title rather than a stale one.
        if (!TextUtils.isEmpty(loadUrl)
                && (loadUrl.startsWith("https://")
                        || loadUrl.startsWith("http://")
                        || loadUrl.startsWith("file:///"))) {
            if (!TextUtils.isEmpty(title)) {
                mTitleBack.setTitle(title);
            } else {
                mTitleBack.setTitle("");
            }
            startLoadingUrl();
        } else {
            LogManager.w(TAG, "loadUrl uri is incorrect format");
            finish();
        }
    }

    @Override
    public void initView() {
        mTitleBack = (PageTitleView) findViewById(R.id.webview_back);
        mTitleBack.setTitleCallBack(
                new PageTitleView.EventCallBack() {
                    @Override
                    public void leftBtnClick() {
                        pageGoBack();
                    }
                });
        webView = (WebView) findViewById(R.id.webview);
        WebSettings mWebSettings = webView.getSettings();
        // Local file access is turned off while JavaScript is turned on.
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        webView.setInitialScale(100);
        mWebSettings.setJavaScriptEnabled(true);
        mWebViewClient = new AutoBackWebViewClient();
        mWebViewClient.setWebPageLoad(
                new AutoBackWebViewClient.IOnWebPageLoad() {
                    @Override
                    public void onStart() {
                        // Pages whose URL contains "tool" load without the blocking dialog, but
                        // the WebView is still made visible.
                        if (!webView.getUrl().contains(TOOL)) {
                            showLoading();
                        }
                        showContentView();
                    }

                    @Override
                    public void onFinish() {
                        if (!webView.getUrl().contains(TOOL)) {
                            finishLoading();
                        }
                        showContentView();
                    }

                    @Override
                    public void onError(boolean isNet) {
                        // Only errors flagged as network errors produce a toast, and it is the
                        // request-failed message; in every case the dialog is dismissed.
                        showErrorView(isNet);
                    }
                });
        webView.setWebViewClient(mWebViewClient);
    }

    private void showContentView() {
        if (View.GONE == webView.getVisibility()) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    private void showErrorView(boolean isNet) {
        finishLoading();
        if (isNet) {
            showNetErr(false);
        }
    }

    /**
     * The dialog is created on first use and reused. The isDestroyed check prevents showing a
     * dialog for an activity that is already gone.
     */
    private void showLoading() {
        isTimeOut = true;
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.showTipsView(false);
        }

        if (!mLoadingDialog.isShowing() && !isDestroyed()) {
            mLoadingDialog.show();
        }
    }

    private void showNetErr(boolean isNet) {
        if (isNet) {
            ToastUtil.showToastShort(R.string.network_not_connected_hint);
        } else {
            ToastUtil.showToastShort(R.string.speed_map_reqfail);
        }
    }

    /**
     * With no network the user gets a toast and the screen stays open and empty. A URL that fails
     * validateUrl closes it instead. URI.create throws IllegalArgumentException on a malformed
     * string.
     */
    private void startLoadingUrl() {
        if (NetUtil.isNoNetwork()) {
            showNetErr(true);
            return;
        }
        if (!validateUrl(URI.create(loadUrl))) {
            finish();
            return;
        }
        showLoading();
        webView.loadUrl(loadUrl);
    }

    private boolean validateUrl(URI uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (IssueUrlUtil.getNoticeUrl().equals(uri.toString())) {
            return true;
        }
        return scheme != null && host != null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void onClick(View v) {}

    @Override
    public void onBackPressed() {
        // Routed through pageGoBack so the system back key steps back within the web page before
        // leaving.
        pageGoBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Dismisses any dialog still showing as the activity is destroyed.
        finishLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        exposureOnEvent(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        exposureOnEvent(1);
    }

    /**
     * Pops the client's last-page URL on every call, even on API 28 and later where the WebView
     * history is used instead. Returns true when it navigates within the page; otherwise it
     * finishes the activity and returns false.
     */
    public boolean pageGoBack() {
        if (mWebViewClient != null && webView != null) {
            String mLastPageUrl = mWebViewClient.popLastPageUrl();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            } else {
                // On API 27 and below, the popped URL is reloaded to go back; when it is null, the
                // activity finishes.
                if (mLastPageUrl != null) {
                    webView.loadUrl(mLastPageUrl);
                    return true;
                }
            }
            finish();
        }
        return false;
    }
}

/*
 * Keeps its own back history of http(s) pages for a WebView and reports load start, finish and
 * errors to an optional IOnWebPageLoad listener. onPageFinished pushes pages onto backStack
 * through recordUrl, which drops blank, non-http, repeated and just-redirected URLs.
 * popLastPageUrl then gives the page to go back to. shouldOverrideUrlLoading handles mailto links,
 * blocks other schemes, and stores redirect targets in mBeforeRedirectUrl. It also adds URLs
 * loaded from link clicks to loadUrls, so onReceivedError can tell the listener whether a failing
 * URL was one this client loaded itself.
 */
package com.huawei.genexcloud.speedtest.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

/** 自动后退的 WebViewClient */
public class AutoBackWebViewClient extends WebViewClient {
    /**
     * Appended before comparing URLs so that "a/b" and "a/b/" count as the same page.
     */
    public static final String SEPERATER = "/";
    private static final String TAG = "AutoBackWebViewClient";
    /**
     * The top is the current page and the entry below it is the previous page.
     */
    private final Stack<String> backStack = new Stack<>();
    private final Set<String> loadUrls = new HashSet<>();
    /**
     * Set when a request with no hit-test type reaches shouldOverrideUrlLoading, and cleared when
     * a finished page matches it.
     */
    private String mBeforeRedirectUrl;
    private IOnWebPageLoad webPageLoad;

    /** 返回上一页url */
    private synchronized String peeklastPageUrl() {
        if (backStack.size() > 0) {
            return backStack.peek();
        }
        return null;
    }

    private void pushUrlToStack(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (backStack.isEmpty()) {
            backStack.push(url);
            return;
        }

        // 判断最后一个页面和即将添加的页面的url是否一样（有可能多一个/）
        String lastUrl = backStack.peek();
        String lastNormalized = lastUrl.endsWith(SEPERATER) ? lastUrl : (lastUrl + SEPERATER);
        String currentNormalized = url.endsWith(SEPERATER) ? url : (url + SEPERATER);

        if (!lastNormalized.equals(currentNormalized)) {
            backStack.push(url);
        }
    }

    // 记录已加载页面的url
    private void recordUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // 与最近记录的url相同则不记录
        if (url.equalsIgnoreCase(peeklastPageUrl())) {
            return;
        }

        // startsWith("http") already matches "https", so any URL beginning with "http" gets
        // through.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return;
        }

        if (null != mBeforeRedirectUrl) {
            String urlRedirecr = mBeforeRedirectUrl.endsWith(SEPERATER) ? mBeforeRedirectUrl : (mBeforeRedirectUrl + SEPERATER);
            String urlNew = url.endsWith(SEPERATER) ? url : (url + SEPERATER);

            // A finished page that matches the recorded redirect target is not pushed, and the
            // marker is cleared so later visits are recorded. For example, a redirect to
            // ".../home" followed by a finish at ".../home/" is skipped.
            if (!TextUtils.isEmpty(urlRedirecr) && urlRedirecr.equals(urlNew)) {
                mBeforeRedirectUrl = null;
                return;
            }
        }

        // 过滤重复的url后压入堆栈
        pushUrlToStack(url);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        // A finished URL is no longer pending, so a later error for it reports isLoadUrl false.
        loadUrls.remove(s);
        recordUrl(s);
        if (null != webPageLoad) {
            webPageLoad.onFinish();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (null != webPageLoad) {
            webPageLoad.onStart();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (null != webPageLoad) {
            // Error details are gathered only when a listener is set; with no listener the
            // loadUrls entry is not removed here.
            String url = "";
            Uri allowedReq = request.getUrl();
            if (null != allowedReq) {
                url = allowedReq.toString();
            }

            int errorCode = -1;
            if (error != null) {
                errorCode = error.getErrorCode();
            }

            LogManager.i(TAG, "onReceivedError code:" + errorCode);

            boolean isLoadUrl = false;
            // True only for URLs added by shouldOverrideUrlLoading that have not finished yet; for
            // example, a failed sub-resource request reports false.
            if (!TextUtils.isEmpty(url) && loadUrls.contains(url)) {
                isLoadUrl = true;
            }
            webPageLoad.onError(isLoadUrl);
            loadUrls.remove(url);
        }
    }

    /**
     * 推出最近的历史记录
     *
     * @return 要返回的页面url，不足两条记录时为null
     */
    public String popLastPageUrl() {
        // Pops both the current page and the target, so loading the returned URL pushes it back
        // through onPageFinished. For example, [A,B,C] returns B and leaves [A]; after B loads,
        // the stack is [A,B]. With fewer than two entries it returns null and leaves the stack
        // unchanged.
        if (backStack.size() >= 2) {
            // 当前页
            backStack.pop();
            // 要返回的页面
            return backStack.pop();
        }
        return null;
    }

    public void setWebPageLoad(IOnWebPageLoad webPageLoad) {
        this.webPageLoad = webPageLoad;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        String requestUrl = webResourceRequest.getUrl().toString();
        // Hands mailto links to a mail app through ACTION_SENDTO, with fields parsed by MailTo. It
        // returns true even when there is no context, so the WebView never loads the link itself.
        if (webResourceRequest.getUrl().toString().startsWith("mailto:")) {
            Context context = webView.getContext();
            MailTo mailTo = MailTo.parse(webResourceRequest.getUrl().toString());
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(webResourceRequest.getUrl());
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
            intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
            intent.putExtra(Intent.EXTRA_CC, new String[]{mailTo.getCc()});
            intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
            if (context != null) {
                context.startActivity(intent);
                webView.reload();
            }
            return true;
        }
        // 判断当前地址前缀是否为http或https
        if (!requestUrl.startsWith("http") && !requestUrl.startsWith("https")) {
            // 非http(s)地址不加载
            return true;
        }
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        // 当前请求不是从页面上的链接跳转而来（比如重定向），记录后交由默认处理
        if (hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
            mBeforeRedirectUrl = requestUrl;
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
        // A link click is loaded explicitly and true is returned, so the WebView's default
        // handling does not load it a second time.
        loadUrls.add(requestUrl);
        webView.loadUrl(requestUrl);
        return true;
    }

    public interface IOnWebPageLoad {
        void onFinish();

        void onStart();

        void onError(boolean isLoadUrl);
    }
}

/*
 * Builds RequestParam bodies holding a urlList and issues EncrypUrlApi calls, either
 * asynchronously through doRxSubscribeResponse under a caller-chosen key or as an unexecuted
 * synchronous call for the caller to run.
 */
package com.huawei.genexcloud.speedtest.update;

import com.huawei.cloudtwopizza.storm.foundation.http.HttpResponse;
import com.huawei.cloudtwopizza.storm.foundation.mvp.presenter.HttpPresenter;
import com.huawei.cloudtwopizza.storm.foundation.mvp.view.IView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UrlPresenter extends DataPresenter {
    /**
     * Package-private; EncrypUrlHelper passes itself as the view.
     */
    UrlPresenter(IView view) {
        super(view);
    }


    /**
     * Single-URL request sent with singleThread true; the batch overload passes false.
     */
    void getEncrypUrl(String path, String url) {
        List<String> urls = new ArrayList<>(2);
        urls.add(url);

        getEncrypUrls(path, urls, true);
    }

    /**
     * 获取加密后的 urls
     *
     * @param path
     * @param urls
     */
    void getEncrypUrls(String path, List<String> urls) {
        getEncrypUrls(path, urls, false);
    }

    /**
     * 获取加密后的url
     * @param url
     * @return
     */
    public h.b_2<HttpResponse<Map<String, String>>> getUrlEncrypInfosSyn(String url) {
        RequestParam requestParam = new RequestParam();
        List<String> urls = new ArrayList<>(2);
        urls.add(url);
        requestParam.setUrlList(urls);
        // Returns the call without running it; EncrypUrlHelper executes it and blocks until the
        // reply.
        return HttpPresenter.http(EncrypUrlApi.class).getUrlEncrypInfosSyn(requestParam);
    }

    private void getEncrypUrls(String path, List<String> urls, boolean singleThread) {
        // The RequestParam is created inside the lambda passed to a, so it is built when that
        // lambda runs, not at this call.
        doRxSubscribeResponse(path, d.a.d_2.a("").a(s -> {
            RequestParam requestParam = new RequestParam();
            requestParam.setUrlList(urls);
            return HttpPresenter.http(EncrypUrlApi.class).getUrlEncrypInfos(requestParam);
        }), singleThread);
    }
}

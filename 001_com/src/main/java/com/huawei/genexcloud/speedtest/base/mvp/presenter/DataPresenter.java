/*
 * Presenter that unwraps HTTP responses before they reach the view. A response with result code
 * 200 goes to onSuccess with its payload. Any other code goes to onFailed with the code, payload
 * and description.
 */
package com.huawei.genexcloud.speedtest.base.mvp.presenter;

import com.huawei.cloudtwopizza.storm.foundation.http.HttpResponse;
import com.huawei.cloudtwopizza.storm.foundation.mvp.presenter.HttpPresenter;
import com.huawei.cloudtwopizza.storm.foundation.mvp.view.IView;

public class DataPresenter extends HttpPresenter<IView<Object>> {
    public DataPresenter(IView<Object> view) {
        super(view);
    }

    @Override
    protected boolean subscribeSuccess(String tag, Object data) {
        // Data that is not an HttpResponse is left to the parent class to handle.
        if (data instanceof HttpResponse) {
            HttpResponse httpResponse = (HttpResponse) data;
            if (httpResponse.getResultCode() == 200) {
                onSuccess(tag, httpResponse.getData());
            } else {
                onFailed(tag, httpResponse.getResultCode(), httpResponse.getData(), httpResponse.getResultDesc());
            }
            // Returning true marks the response as handled on both branches.
            return true;
        } else {
            return super.subscribeSuccess(tag, data);
        }
    }
}

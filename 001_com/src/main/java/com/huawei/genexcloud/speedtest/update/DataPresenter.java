/*
 * Base presenter that unwraps the HttpResponse envelope, so the presenter's onSuccess and onFailed
 * get the data payload instead of the envelope, while any other response type goes to
 * HttpPresenter's default handling.
 */
package com.huawei.genexcloud.speedtest.update;

import com.huawei.cloudtwopizza.storm.foundation.http.HttpResponse;
import com.huawei.cloudtwopizza.storm.foundation.mvp.presenter.HttpPresenter;
import com.huawei.cloudtwopizza.storm.foundation.mvp.view.IView;

/**
 * Dispatches an HttpResponse to onSuccess when resultCode is 200,
 * otherwise to onFailed with the result code and description.
 *
 */
public class DataPresenter extends HttpPresenter<IView<Object>> {
    public DataPresenter(IView<Object> view) {
        super(view);
    }

    @Override
    protected boolean subscribeSuccess(String key, Object response) {
        if (response instanceof HttpResponse) {
            HttpResponse httpResponse = (HttpResponse) response;
            if (httpResponse.getResultCode() == 200) {
                onSuccess(key, httpResponse.getData());
            } else {
                onFailed(key, httpResponse.getResultCode(), httpResponse.getData(), httpResponse.getResultDesc());
            }
            // Returning true marks an HttpResponse as handled here whether or not its code was
            // 200; for example, code 500 still returns true after onFailed.
            return true;
        }
        return super.subscribeSuccess(key, response);
    }
}

/*
 * Base presenter that holds its view until onDestroy clears it, so getmView returns null
 * afterwards. It resolves string resources through the application and leaves onIntercept to
 * subclasses, which decide whether a call for a function id is blocked.
 */
package com.huawei.cloudtwopizza.storm.foundation.arch.impl;

import com.huawei.cloudtwopizza.storm.foundation.arch.protocol.IfsFoundView;
import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;

/**
 * description FoundPresenter.
 */
public abstract class FoundPresenter {
    private IfsFoundView mView;

    public FoundPresenter(IfsFoundView view) {
        mView = view;
    }

    public abstract boolean onIntercept(String funcId);

    public String getString(int id) {
        return FoundEnvironment.getApplication().getString(id);
    }

    public IfsFoundView getmView() {
        return mView;
    }

    public void onDestroy() {
        mView = null;
    }
}

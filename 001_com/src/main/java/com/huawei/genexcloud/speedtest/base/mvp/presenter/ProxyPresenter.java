/*
 * View adapter that forwards each callback to an attached view, or drops it while none is
 * attached.
 */
package com.huawei.genexcloud.speedtest.base.mvp.presenter;

import com.huawei.cloudtwopizza.storm.foundation.mvp.view.IView;

public class ProxyPresenter implements IView<Object>{
    /**
     * Set by onAttachView and cleared by onDetachView; callbacks arriving after detach are
     * dropped.
     */
    private IView<Object> mView;

    public void onAttachView(IView<Object> view){
        mView=view;
    }

    public void onDetachView(){
        mView=null;
    }

    @Override
    public void onError(String tag, Throwable throwable) {
        // Each callback checks for null so late results after detach do nothing.
        if(mView!=null){
            mView.onError(tag, throwable);
        }
    }

    @Override
    public void onFailed(String tag, int resultCode, Object data, String msg) {
        if(mView!=null){
            mView.onFailed(tag, resultCode, data, msg);
        }
    }

    @Override
    public void onStart(String tag, String msg) {
        if(mView!=null){
            mView.onStart(tag, msg);
        }
    }

    @Override
    public void onSuccess(String tag, Object data) {
        if(mView!=null){
            mView.onSuccess(tag, data);
        }
    }
}

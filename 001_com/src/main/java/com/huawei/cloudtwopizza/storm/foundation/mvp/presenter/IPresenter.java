package com.huawei.cloudtwopizza.storm.foundation.mvp.presenter;

/**
 * 基础的P层接口
 */
public interface IPresenter {
}

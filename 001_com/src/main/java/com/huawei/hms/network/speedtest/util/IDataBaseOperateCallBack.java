package com.huawei.hms.network.speedtest.util;

/**
 * 数据库回调
 *
 */
public interface IDataBaseOperateCallBack<T> {
    /**
     * 处理数据库返回数据
     *
     * @param data 数据库返回信息
     */
    void onDBResult(T data);
}

package com.huawei.hms.network.speedtest.engine.db;

/**
 * 数据库操作
 *
 * @param <T> 类型
 */
public interface IDataBaseOperateCallBack<T> {
    /**
     * 数据库操作结果
     *
     * @param result 结果
     */
    void onDBResult(T result);
}

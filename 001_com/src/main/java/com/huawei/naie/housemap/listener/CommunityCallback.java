package com.huawei.naie.housemap.listener;

import com.huawei.naie.data.Community;

import java.util.List;

/**
 * 小区数据回调
 */
public interface CommunityCallback {
    /**
     * 获取成功
     * @param communities
     *            小区列表
     */
    void onSuccess(List<Community> communities);

    /**
     * 获取失败
     * @param code
     *            错误码
     */
    void onFail(String code);
}

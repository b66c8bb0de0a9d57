package com.huawei.naie.housemap.listener;

import com.huawei.naie.data.HouseData;

/**
 * 房屋3D数据回调
 */
public interface HouseDataCallback {
    /**
     * 获取成功
     * @param houseData
     *            房屋3D数据
     */
    void onSuccess(HouseData houseData);

    /**
     * 获取失败
     * @param code 错误码
     */
    void onFail(String code);
}

package com.huawei.naie.housemap.listener;

import com.huawei.naie.data.HouseImage;

/**
 * 房屋图片结果回调
 */
public interface HouseImageCallback {
    /**
     * 获取图片成功
     * @param houseImage
     *            房屋图片
     */
    void onSuccess(HouseImage houseImage);

    /**
     * 获取失败
     * @param code 错误码
     */
    void onFail(String code);
}

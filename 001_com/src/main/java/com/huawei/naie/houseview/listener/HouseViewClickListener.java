package com.huawei.naie.houseview.listener;

import com.huawei.naie.data.Point;

/**
 * 户型图点击监听
 */
public interface HouseViewClickListener {
    /**
     * 点击户型图上的点
     *
     * @param point 点击的点
     */
    void onClickListener(Point point);
}

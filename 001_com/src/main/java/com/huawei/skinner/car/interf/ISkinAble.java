/*
 * Single callback for restyling an object with the skin named.
 */
package com.huawei.skinner.car.interf;

public interface ISkinAble {
    void applySkin(String skinName);
}

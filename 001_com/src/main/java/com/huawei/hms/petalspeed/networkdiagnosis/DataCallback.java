/*
 * Generic single-method callback that hands a value of type T to its receiver.
 */
package com.huawei.hms.petalspeed.networkdiagnosis;

public interface DataCallback<T> {
    void callback(T data);
}

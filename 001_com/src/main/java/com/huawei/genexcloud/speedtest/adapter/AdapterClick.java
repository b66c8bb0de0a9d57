/*
 * Single-method callback that receives one clicked value of any type.
 */
package com.huawei.genexcloud.speedtest.adapter;

public interface AdapterClick<T> { 
	<T> void onClick(T res);
}

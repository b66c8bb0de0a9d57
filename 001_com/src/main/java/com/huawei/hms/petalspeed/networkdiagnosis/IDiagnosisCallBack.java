/*
 * Receiver interface for diagnosis results and live network events. Only conclusionCallback must
 * be implemented. The speed, connectivity, network type, signal strength and stability callbacks
 * have empty default bodies, so an implementer overrides just the events it wants and the rest are
 * ignored.
 */
package com.huawei.hms.petalspeed.networkdiagnosis;

import com.huawei.hms.petalspeed.networkdiagnosis.bean.CallbackDataCommonEvent;
import com.huawei.hms.petalspeed.networkdiagnosis.bean.CallbackDataConnectivityEvent;
import com.huawei.hms.petalspeed.networkdiagnosis.bean.CallbackDataNetworkTypeEvent;
import com.huawei.hms.petalspeed.networkdiagnosis.bean.DiagConclusionBean;

/**
 * Speed, signal and stability events share the CallbackDataCommonEvent payload, so the method
 * called, not the payload type, tells them apart.
 */
public interface IDiagnosisCallBack {
    /**
     * 当前接口返回诊断结果
     *
     * @param diagConclusion 返回当前网络诊断的结果
     */
    void conclusionCallback(DiagConclusionBean diagConclusion);

    /**
     * 当前接口返回用户网速变化
     *
     * @param speedEvent 返回当前网络速度结果
     */
    default void networkSpeedEventCallback(CallbackDataCommonEvent speedEvent) {
    }

    /**
     * 当前接口返回网络状态变化
     *
     * @param connEvent 返回当前显示网络状态结果
     */
    default void connectivityEventCallback(CallbackDataConnectivityEvent connEvent) {
    }

    /**
     * 返回当前访问网络的类型
     *
     * @param typeEvent 当前访问网络类型
     */
    default void networkTypeEventCallback(CallbackDataNetworkTypeEvent typeEvent) {
    }

    /**
     * 当前信号强度的变化
     *
     * @param signalEvent 当前访问网络信号的变化
     */
    default void signalStrengthEventCallback(CallbackDataCommonEvent signalEvent) {
    }

    /**
     * 当前网络的稳定性的变化
     *
     * @param stabilityEvent 当前访问网络稳定性的变化
     */
    default void networkStabilityEventCallback(CallbackDataCommonEvent stabilityEvent) {
    }
}

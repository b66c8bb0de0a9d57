package com.huawei.smartcare.scterminal.api;

import android.content.Context;

import com.huawei.smartcare.scterminal.engine.SCTerminalEngine;
import com.huawei.smartcare.scterminal.bean.SCCellInfo;
import com.huawei.smartcare.scterminal.bean.SCNearbyWifiInfo;
import com.huawei.smartcare.scterminal.bean.SCNeighborInfo;
import com.huawei.smartcare.scterminal.bean.SCSignalInfo;
import com.huawei.smartcare.scterminal.bean.SCWifiInfo;
import com.huawei.smartcare.scterminal.bean.SCWifiLanDevice;

import java.util.List;

/**
 * 终端层，管理所有搜集到的设备信息数据
 */
public class SCTerminalAPI {

    /**
     * 添加观察者到SCTerminalAPI
     *
     * @param observer 要添加的观察者
     */
    public static void addObserver(SCObserver observer) {
        // Every method in this class forwards to SCTerminalEngine and keeps no state of its own.
        // getSelectedNetwork is the only one that checks its argument first.
        SCTerminalEngine.addObserver(observer);
    }

    public static String getBaseBand() {
        return SCTerminalEngine.getBaseBand();
    }

    public static int getBatteryCapacity() {
        return SCTerminalEngine.getBatteryCapacity();
    }

    /**
     * 获取移动通信连接的小区信息
     *
     * @param cardIndex 蜂窝卡序号
     * @return 移动通信连接的小区信息
     */
    public static SCCellInfo getCellInfo(SimCardIndex cardIndex) {
        return SCTerminalEngine.getCellInfo(cardIndex);
    }

    public static int getChannelId() {
        return SCTerminalEngine.getChannelId();
    }

    public static int getChannelWidth() {
        return SCTerminalEngine.getChannelWidth();
    }

    /**
     * 获取预设的蜂窝卡序号
     *
     * @return 预设SIM卡序号
     */
    public static String getDefaultSelectedNetwork() {
        // Passes -1 rather than a card index; no SimCardIndex yields -1, as they give only 0 or 1.
        return SCTerminalEngine.getSelectedNetwork(-1);
    }

    public static String getImsi(SimCardIndex position) {
        return SCTerminalEngine.getImsi(position);
    }

    public static int getLinkSpeed() {
        return SCTerminalEngine.getLinkSpeed();
    }

    public static String getMcc(SimCardIndex simCardIndex) {
        return SCTerminalEngine.getMcc(simCardIndex);
    }

    public static String getMnc(SimCardIndex simCardIndex) {
        return SCTerminalEngine.getMnc(simCardIndex);
    }

    public static int getNRType(SimCardIndex cardIndex) {
        // Returns a plain int; compare it with NRType.getNrType().
        return SCTerminalEngine.getNRType(cardIndex);
    }

    public static int getNetworkType(SimCardIndex cardIndex) {
        return SCTerminalEngine.getNetworkType(cardIndex);
    }

    /**
     * 获取SIM卡的运营商名称
     *
     * @param cardIndex 卡槽
     * @return SIM卡的运营商名称
     */
    public static String getSIMCardCarrierName(SimCardIndex cardIndex) {
        return SCTerminalEngine.getSIMCardCarrierName(cardIndex);
    }

    /**
     * 获取移动通信连接的蜂窝卡序号
     *
     * @param cardIndex 被连接的SIM卡序号
     * @return 移动通信连接的SIM卡序号
     */
    public static String getSelectedNetwork(SimCardIndex cardIndex) {
        // A null slot returns "" without reaching SCTerminalEngine.
        if (cardIndex == null) {
            return "";
        }
        // Passes the int code, so UNKNOWN and SIM_CARD1 both arrive as 0.
        return SCTerminalEngine.getSelectedNetwork(cardIndex.getCardIndex());
    }

    /**
     * 获取信号信息
     *
     * @param cardIndex 卡槽
     * @return 信号信息
     */
    public static SCSignalInfo getSignalInfo(SimCardIndex cardIndex) {
        return SCTerminalEngine.getSignalInfo(cardIndex);
    }

    /**
     * 获取SIM卡卡槽上的运营商信息
     *
     * @param cardIndex 卡槽
     * @return 卡槽上的运营商信息
     */
    public static String getNetworkCarrierName(SimCardIndex cardIndex) {
        return SCTerminalEngine.getNetworkCarrierName(cardIndex);
    }

    /**
     * 获取邻区信息
     *
     * @param cardIndex 卡槽
     * @return 对应卡槽的邻区信息列表
     */
    public static List<SCNeighborInfo> getNeighborInfo(SimCardIndex cardIndex) {
        return SCTerminalEngine.getNeighborInfo(cardIndex);
    }

    /**
     * 返回所有频段的wifi设备 详细信息列表
     *
     * @return 全频段的wifi设备 详细信息列表
     */
    public static List<List<SCNearbyWifiInfo>> getNearbyWifiInfoList() {
        // Returns a list of lists rather than a flat list, so callers must walk both levels.
        return SCTerminalEngine.getNearbyWifiInfoList();
    }

    /**
     * 获取WiFi局域网设备列表
     *
     * @return WiFi局域网设备列表
     */
    public static List<SCWifiLanDevice> getWifiDeviceList() {
        return SCTerminalEngine.getWifiDeviceList();
    }

    /**
     * 获取当前的连接的Wifi信息
     *
     * @return 无线网络信息
     */
    public static SCWifiInfo getWifiInfo() {
        return SCTerminalEngine.getWifiInfo();
    }

    /**
     * 获取手机的Wifi的设备厂商
     *
     * @return Wifi的设备厂商
     */
    public static String getWifiVender() {
        return SCTerminalEngine.getWifiVender();
    }
    /**
     * 初始化
     *
     * @param context 上下文
     * @param burstRefreshFreq 刷新参数
     * @return 初始化结果
     */
    public static int init(Context context, int burstRefreshFreq) {
        // The int result is passed through unchanged, and burstRefreshFreq is not checked here.
        return SCTerminalEngine.init(context, burstRefreshFreq);
    }

    /**
     * 查看手机是否被root
     *
     * @return true：被root false：未被root
     */
    public static boolean isRoot() {
        return SCTerminalEngine.isRoot();
    }

    /**
     * 释放占用的资源
     */
    public static void release() {
        SCTerminalEngine.release();
    }

    /**
     * 删除所有的观察者
     */
    public static void removeAllObserver() {
        SCTerminalEngine.removeAllObserver();
    }

    /**
     * 从SCTerminalAPI中删除观察者
     *
     * @param observer 要删除的观察者
     */
    public static void removeObserver(SCObserver observer) {
        SCTerminalEngine.removeObserver(observer);
    }

    /**
     * 启动
     */
    public static void start() {
        SCTerminalEngine.start();
    }

    /**
     * 停止
     */
    public static void stop() {
        SCTerminalEngine.stop();
    }

}

package com.huawei.smartcare.scterminal.api;

import android.content.Context;

import com.huawei.smartcare.scterminal.b.a_2;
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
        // Every method in this class forwards to a_2 and keeps no state of its own.
        // getSelectedNetwork is the only one that checks its argument first.
        a_2.a(observer);
    }

    public static String getBaseBand() {
        return a_2.h();
    }

    public static int getBatteryCapacity() {
        return a_2.i();
    }

    /**
     * 获取移动通信连接的小区信息
     *
     * @param cardIndex 蜂窝卡序号
     * @return 移动通信连接的小区信息
     */
    public static SCCellInfo getCellInfo(SimCardIndex cardIndex) {
        return a_2.h(cardIndex);
    }

    public static int getChannelId() {
        return a_2.e();
    }

    public static int getChannelWidth() {
        return a_2.d();
    }

    /**
     * 获取预设的蜂窝卡序号
     *
     * @return 预设SIM卡序号
     */
    public static String getDefaultSelectedNetwork() {
        // Passes -1 rather than a card index; no SimCardIndex yields -1, as they give only 0 or 1.
        return a_2.a(-1);
    }

    public static String getImsi(SimCardIndex position) {
        return a_2.g(position);
    }

    public static int getLinkSpeed() {
        return a_2.f();
    }

    public static String getMcc(SimCardIndex simCardIndex) {
        return a_2.d(simCardIndex);
    }

    public static String getMnc(SimCardIndex simCardIndex) {
        return a_2.c(simCardIndex);
    }

    public static int getNRType(SimCardIndex cardIndex) {
        // Returns a plain int; compare it with NRType.getNrType().
        return a_2.b(cardIndex);
    }

    public static int getNetworkType(SimCardIndex cardIndex) {
        return a_2.a(cardIndex);
    }

    /**
     * 获取SIM卡的运营商名称
     *
     * @param cardIndex 卡槽
     * @return SIM卡的运营商名称
     */
    public static String getSIMCardCarrierName(SimCardIndex cardIndex) {
        return a_2.e(cardIndex);
    }

    /**
     * 获取移动通信连接的蜂窝卡序号
     *
     * @param cardIndex 被连接的SIM卡序号
     * @return 移动通信连接的SIM卡序号
     */
    public static String getSelectedNetwork(SimCardIndex cardIndex) {
        // A null slot returns "" without reaching a_2.
        if (cardIndex == null) {
            return "";
        }
        // Passes the int code, so UNKNOWN and SIM_CARD1 both arrive as 0.
        return a_2.a(cardIndex.getCardIndex());
    }

    /**
     * 获取信号信息
     *
     * @param cardIndex 卡槽
     * @return 信号信息
     */
    public static SCSignalInfo getSignalInfo(SimCardIndex cardIndex) {
        return a_2.i(cardIndex);
    }

    /**
     * 获取SIM卡卡槽上的运营商信息
     *
     * @param cardIndex 卡槽
     * @return 卡槽上的运营商信息
     */
    public static String getNetworkCarrierName(SimCardIndex cardIndex) {
        return a_2.f(cardIndex);
    }

    /**
     * 获取邻区信息
     *
     * @param cardIndex 卡槽
     * @return 对应卡槽的邻区信息列表
     */
    public static List<SCNeighborInfo> getNeighborInfo(SimCardIndex cardIndex) {
        return a_2.j(cardIndex);
    }

    /**
     * 返回所有频段的wifi设备 详细信息列表
     *
     * @return 全频段的wifi设备 详细信息列表
     */
    public static List<List<SCNearbyWifiInfo>> getNearbyWifiInfoList() {
        // Returns a list of lists rather than a flat list, so callers must walk both levels.
        return a_2.l();
    }

    /**
     * 获取WiFi局域网设备列表
     *
     * @return WiFi局域网设备列表
     */
    public static List<SCWifiLanDevice> getWifiDeviceList() {
        return a_2.j();
    }

    /**
     * 获取当前的连接的Wifi信息
     *
     * @return 无线网络信息
     */
    public static SCWifiInfo getWifiInfo() {
        return a_2.k();
    }

    /**
     * 获取手机的Wifi的设备厂商
     *
     * @return Wifi的设备厂商
     */
    public static String getWifiVender() {
        return a_2.c();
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
        return a_2.a(context, burstRefreshFreq);
    }

    /**
     * 查看手机是否被root
     *
     * @return true：被root false：未被root
     */
    public static boolean isRoot() {
        return a_2.g();
    }

    /**
     * 释放占用的资源
     */
    public static void release() {
        a_2.n();
    }

    /**
     * 删除所有的观察者
     */
    public static void removeAllObserver() {
        a_2.b();
    }

    /**
     * 从SCTerminalAPI中删除观察者
     *
     * @param observer 要删除的观察者
     */
    public static void removeObserver(SCObserver observer) {
        a_2.b(observer);
    }

    /**
     * 启动
     */
    public static void start() {
        a_2.a();
    }

    /**
     * 停止
     */
    public static void stop() {
        a_2.m();
    }

}

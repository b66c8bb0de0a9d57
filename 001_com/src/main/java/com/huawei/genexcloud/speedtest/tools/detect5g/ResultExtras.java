/*
 * Carries the extra details of one 5G check, a result code, a state code and seven optional groups
 * of device, network and per-generation (2G to 5G) cell data, and flattens them into an
 * insertion-ordered string map. Fields are package-visible and have no setters or checks.
 * getParamsMap is the only method; it reads the groups without changing them and skips any group
 * left null. Keys come from the constants at the end, several of which are used by more than one
 * group, so write order decides which value is kept.
 */
package com.huawei.genexcloud.speedtest.tools.detect5g;

import java.util.LinkedHashMap;

public class ResultExtras {
    // 检测结果
    int checkResult;
    // 检测状态
    int checkState;
    BaseInfo baseInfo;
    NetCommonInfo netCommonInfo;
    CommonMobileInfo commonMobileInfo;
    NetInfoFor2G netInfoFor2G;
    NetInfoFor3G netInfoFor3G;
    NetInfoFor4G netInfoFor4G;
    NetInfoFor5G netInfoFor5G;

    /**
     * Device, app, location and timing details; each field is written to the map under a key equal
     * to its own name.
     */
    public static class BaseInfo {
        // 版本号
        String appVersion;
        // 软件包名
        String appPackage;
        // 安卓版本
        String osVersion;
        // 品牌
        String brand;
        // 区域ID
        String geoId;
        // 型号
        String model;
        // testId
        String testId;
        // 区域标签
        int geoSize;
        // 定位类型
        int locationType;
        // 定位精度
        float locationAccuracy;
        // 时间戳
        long timestamp;
    }

    /**
     * Four int codes written as decimal strings; ints default to 0, so an unset code still appears
     * as "0".
     */
    public static class NetCommonInfo {
        // 业务属性
        int networkMode;
        // 业务属性
        int startNetworkMode;
        // 业务属性
        int endNetworkMode;
        // 网络制式
        int networkType;
    }

    /**
     * 2G cell fields; unlike the 3G group, getParamsMap passes them through String.valueOf, so a
     * null field becomes the text "null".
     */
    public static class NetInfoFor2G {
        // 物理区域标志
        String psc;
        // 绝对频点信息
        String arfcn;
        // 位置区域码
        String lac;
        // 基站标志
        String cellId;
    }

    /**
     * Readings common to every network generation; its rssi is overwritten in the map when a 4G
     * group is present.
     */
    public static class CommonMobileInfo {
        // ASU
        String asu;
        // 信号等级
        int level;
        // 信号强度
        int rssi;
        // 移动设备国家码
        String mcc;
        // 移动设备网络码
        String mnc;
        // 信号强度
        String dbm;
        // 归属运营商
        String homeCarrierName;
        // 拜访运营商
        String visitCarrierName;
        // 接入点
        String apn;
    }

    /**
     * Same keys as the 2G group except uarfcn; its values are put as they are, so a null field
     * stays null in the map.
     */
    public static class NetInfoFor3G {
        // 物理区域标志
        String psc;
        // 绝对频点信息
        String uarfcn;
        // 位置区域码
        String lac;
        // 基站标志
        String cellId;
    }

    /**
     * LTE cell data; its rssi, pci, tac, bands and cellId keys are shared with other groups.
     */
    public static class NetInfoFor4G {
        // 信道质量
        int cqi;
        // 信号强度
        int rssi;
        // LTE参考信号接收功率(RSRP)
        int rsrp;
        // 信号与干扰加噪声比
        int sinr;
        // LTE参考信号接收质量(RSRQ)
        int rsrq;
        // 下行绝对频点信息
        String earfcn;
        // 物理小区
        int pci;
        // 位置区域码
        String tac;
        // 频道
        String bands;
        // 基站标志
        String cellId;
    }

    /**
     * NR cell data; pci, tac, bands and cellId reuse the 4G keys and, being written last, their
     * values win.
     */
    public static class NetInfoFor5G {
        // SS参考信号接收功率
        int nrSsRsrp;
        // SS参考信号接收质量
        int nrSsRsrq;
        // SS信号与干扰加噪声比
        int nrSsSinr;
        // CSI参考信号接收功率
        int nrCsiRsrp;
        // CSI参考信号接收质量
        int nrCsiRsrq;
        // 信号与干扰加噪声比
        int nrCsiSinr;
        // 频点
        String nrarfcn;
        // 业务状态
        int nrState;
        // NR物理小区标识
        String nrPci;
        // NR小区标识
        String nci;
        // NR位置区域码
        String nrTac;
        // 物理小区
        int pci;
        // LTE位置区域码
        String tac;
        // 频道
        String bands;
        // 基站标志
        String cellId;
    }

    /**
     * Builds the flat map in a fixed group order: check result and state, base, common network,
     * 2G, common mobile, 3G, 4G, then 5G. checkResult and checkState are always present as decimal
     * ints; a null group adds no entries. Because keys are shared, a later group's put replaces an
     * earlier value but, in a LinkedHashMap, keeps the key at its first position.
     */
    public LinkedHashMap<String, String> getParamsMap() {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put(CHECKRESULT, String.valueOf(checkResult));
        paramsMap.put(CHECKSTATE, String.valueOf(checkState));
        if (baseInfo != null) {
            paramsMap.put(APPVERSION, baseInfo.appVersion);
            paramsMap.put(APPPACKAGE, baseInfo.appPackage);
            paramsMap.put(OSVERSION, baseInfo.osVersion);
            paramsMap.put(BRAND, baseInfo.brand);
            paramsMap.put(GEOID, baseInfo.geoId);
            paramsMap.put(MODEL, baseInfo.model);
            paramsMap.put(TESTID, baseInfo.testId);
            paramsMap.put(GEOSIZE, String.valueOf(baseInfo.geoSize));
            paramsMap.put(LOCATIONTYPE, String.valueOf(baseInfo.locationType));
            paramsMap.put(LOCATIONACCURACY, String.valueOf(baseInfo.locationAccuracy));
            paramsMap.put(TIMESTAMP, String.valueOf(baseInfo.timestamp));
        }
        if (netCommonInfo != null) {
            paramsMap.put(NETWORKMODE, String.valueOf(netCommonInfo.networkMode));
            paramsMap.put(STARTNETWORKMODE, String.valueOf(netCommonInfo.startNetworkMode));
            paramsMap.put(ENDNETWORKMODE, String.valueOf(netCommonInfo.endNetworkMode));
            paramsMap.put(NETWORKTYPE, String.valueOf(netCommonInfo.networkType));
        }
        if (netInfoFor2G != null) {
            paramsMap.put(PSC, String.valueOf(netInfoFor2G.psc));
            paramsMap.put(ARFCN, String.valueOf(netInfoFor2G.arfcn));
            paramsMap.put(LAC, String.valueOf(netInfoFor2G.lac));
            paramsMap.put(CELLID, String.valueOf(netInfoFor2G.cellId));
        }
        if (commonMobileInfo != null) {
            paramsMap.put(ASU, commonMobileInfo.asu);
            paramsMap.put(LEVEL, String.valueOf(commonMobileInfo.level));
            paramsMap.put(RSSI, String.valueOf(commonMobileInfo.rssi));
            paramsMap.put(MCC, commonMobileInfo.mcc);
            paramsMap.put(MNC, commonMobileInfo.mnc);
            paramsMap.put(DBM, commonMobileInfo.dbm);
            paramsMap.put(HOMECARRIERNAME, commonMobileInfo.homeCarrierName);
            paramsMap.put(VISITCARRIERNAME, commonMobileInfo.visitCarrierName);
            paramsMap.put(APN, commonMobileInfo.apn);
        }
        // When both 2G and 3G are present, psc, lac and cellId take the 3G values; with 2G psc
        // "12" and 3G psc null, the map ends with psc mapped to null.
        if (netInfoFor3G != null) {
            paramsMap.put(PSC, netInfoFor3G.psc);
            paramsMap.put(UARFCN, netInfoFor3G.uarfcn);
            paramsMap.put(LAC, netInfoFor3G.lac);
            paramsMap.put(CELLID, netInfoFor3G.cellId);
        }
        // rssi here replaces the common mobile rssi; earfcn, tac, bands and cellId go through
        // String.valueOf, so a null becomes "null".
        if (netInfoFor4G != null) {
            paramsMap.put(CQI, String.valueOf(netInfoFor4G.cqi));
            paramsMap.put(RSSI, String.valueOf(netInfoFor4G.rssi));
            paramsMap.put(RSRP, String.valueOf(netInfoFor4G.rsrp));
            paramsMap.put(SINR, String.valueOf(netInfoFor4G.sinr));
            paramsMap.put(RSRQ, String.valueOf(netInfoFor4G.rsrq));
            paramsMap.put(EARFCN, String.valueOf(netInfoFor4G.earfcn));
            paramsMap.put(PCI, String.valueOf(netInfoFor4G.pci));
            paramsMap.put(TAC, String.valueOf(netInfoFor4G.tac));
            paramsMap.put(BANDS, String.valueOf(netInfoFor4G.bands));
            paramsMap.put(CELLID, String.valueOf(netInfoFor4G.cellId));
        }
        // Example: 4G pci 100 then 5G pci 200 leave a single pci entry of "200", still at the
        // position 4G gave it; 5G strings such as nrarfcn and nci are put without conversion and
        // may be null.
        if (netInfoFor5G != null) {
            paramsMap.put(NRSSRSRP, String.valueOf(netInfoFor5G.nrSsRsrp));
            paramsMap.put(NRSSRSRQ, String.valueOf(netInfoFor5G.nrSsRsrq));
            paramsMap.put(NRSSSINR, String.valueOf(netInfoFor5G.nrSsSinr));
            paramsMap.put(NRCSIRSRP, String.valueOf(netInfoFor5G.nrCsiRsrp));
            paramsMap.put(NRCSIRSRQ, String.valueOf(netInfoFor5G.nrCsiRsrq));
            paramsMap.put(NRCSISINR, String.valueOf(netInfoFor5G.nrCsiSinr));
            paramsMap.put(NRARFCN, netInfoFor5G.nrarfcn);
            paramsMap.put(NRSTATE, String.valueOf(netInfoFor5G.nrState));
            paramsMap.put(PCI, String.valueOf(netInfoFor5G.pci));
            paramsMap.put(NCI, netInfoFor5G.nci);
            paramsMap.put(NRPCI, netInfoFor5G.nrPci);
            paramsMap.put(NRTAC, netInfoFor5G.nrTac);
            paramsMap.put(TAC, netInfoFor5G.tac);
            paramsMap.put(BANDS, netInfoFor5G.bands);
            paramsMap.put(CELLID, netInfoFor5G.cellId);
        }
        // A new map is built on each call; the holder objects are not changed.
        return paramsMap;
    }

    /**
     * Keys equal the field names; one constant serves every group with a same-named field, which
     * is what makes groups share map entries.
     */
    private static final String CHECKRESULT = "checkResult";
    private static final String CHECKSTATE = "checkState";
    private static final String APPVERSION = "appVersion";
    private static final String APPPACKAGE = "appPackage";
    private static final String OSVERSION = "osVersion";
    private static final String BRAND = "brand";
    private static final String GEOID = "geoId";
    private static final String MODEL = "model";
    private static final String TESTID = "testId";
    private static final String GEOSIZE = "geoSize";
    private static final String LOCATIONTYPE = "locationType";
    private static final String LOCATIONACCURACY = "locationAccuracy";
    private static final String TIMESTAMP = "timestamp";
    private static final String NETWORKMODE = "networkMode";
    private static final String STARTNETWORKMODE = "startNetworkMode";
    private static final String ENDNETWORKMODE = "endNetworkMode";
    private static final String NETWORKTYPE = "networkType";
    private static final String PSC = "psc";
    private static final String ARFCN = "arfcn";
    private static final String LAC = "lac";
    private static final String CELLID = "cellId";
    private static final String ASU = "asu";
    private static final String LEVEL = "level";
    private static final String RSSI = "rssi";
    private static final String MCC = "mcc";
    private static final String MNC = "mnc";
    private static final String DBM = "dbm";
    private static final String HOMECARRIERNAME = "homeCarrierName";
    private static final String VISITCARRIERNAME = "visitCarrierName";
    private static final String APN = "apn";
    private static final String UARFCN = "uarfcn";
    private static final String CQI = "cqi";
    private static final String RSRP = "rsrp";
    private static final String SINR = "sinr";
    private static final String RSRQ = "rsrq";
    private static final String EARFCN = "earfcn";
    private static final String PCI = "pci";
    private static final String TAC = "tac";
    private static final String BANDS = "bands";
    private static final String NRSSRSRP = "nrSsRsrp";
    private static final String NRSSRSRQ = "nrSsRsrq";
    private static final String NRSSSINR = "nrSsSinr";
    private static final String NRCSIRSRP = "nrCsiRsrp";
    private static final String NRCSIRSRQ = "nrCsiRsrq";
    private static final String NRCSISINR = "nrCsiSinr";
    private static final String NRARFCN = "nrarfcn";
    private static final String NRSTATE = "nrState";
    private static final String NCI = "nci";
    private static final String NRPCI = "nrPci";
    private static final String NRTAC = "nrTac";
}

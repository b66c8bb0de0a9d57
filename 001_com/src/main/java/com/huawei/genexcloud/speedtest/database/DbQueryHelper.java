/*
 * Static lookups over the bundled Room database held by MacDatabaseRoom: frequency rows by arfcn
 * or band, NR arfcn rows, carriers by mnc, and vendor brands by MAC prefix. initDateBase must run
 * first; until then every lookup returns null. Lookups run synchronously on the caller's thread.
 * The list-based ones keep only the first match, or return null when nothing matches.
 */
package com.huawei.genexcloud.speedtest.database;

import android.content.Context;

import java.util.List;

public class DbQueryHelper {

    /**
     * 初始化数据库
     *
     * @param context
     */
    public static void initDateBase(Context context) {
        // Later calls have no effect, because init returns as soon as an instance exists.
        MacDatabaseRoom.init(context);
    }

    /**
     * 根据频点号返回频段信息
     *
     * @param arfcn 频点号
     */
    public static TableLtefreq getLtefreqTableByArfcn(int arfcn) {
        MacDatabaseRoom databaseRoom = MacDatabaseRoom.getInstance();
        if (databaseRoom == null) {
            return null;
        }
        List<TableLtefreq> tables = databaseRoom.lteFreqDao().queryItemByArfcn(arfcn);
        if (tables.isEmpty()) {
            return null;
        } else {
            // When several rows share the arfcn, only the first row the DAO returns is used, so
            // the DAO query's order decides the result.
            return tables.get(0);
        }
    }

    /**
     * 根据频段信息返回频段信息
     *
     * @param band 频段信息
     */
    public static TableLtefreq getLtefreqTableByBand(int band) {
        MacDatabaseRoom databaseRoom = MacDatabaseRoom.getInstance();
        if (databaseRoom == null) {
            return null;
        }
        List<TableLtefreq> items = databaseRoom.lteFreqDao().getItemByBand(band);
        if (items.isEmpty()) {
            return null;
        }
        return items.get(0);
    }

    /**
     * 根据频点号查询nr_arfcn表
     *
     * @param arfcn 频点号
     */
    public static List<TableNrArfcn> getTableNrArfcnItems(int arfcn) {
        MacDatabaseRoom databaseRoom = MacDatabaseRoom.getInstance();
        if (databaseRoom == null) {
            return null;
        }
        // Unlike the other lookups, the DAO's list is returned without an empty check. Callers may
        // get an empty list, or null before initialisation.
        return databaseRoom.nrArfcnTableDao().getItems(arfcn);
    }

    /**
     * 根据mnc返回运营商信息
     *
     * @param mnc 移动网络代码
     */
    public static TableCarrier getCarrierTableItem(String mnc) {
        MacDatabaseRoom databaseRoom = MacDatabaseRoom.getInstance();
        if (databaseRoom == null) {
            return null;
        }
        return databaseRoom.carrierTableDao().getItem(mnc);
    }

    /**
     * 根据mac前缀返回设备厂商
     *
     * @param mac mac地址前8位，如 "00:E0:FC"
     */
    public static String queryBrandByMac(String mac) {
        MacDatabaseRoom databaseRoom = MacDatabaseRoom.getInstance();
        if (databaseRoom == null) {
            return null;
        }
        List<TableMacVendor> items = databaseRoom.vendorDao().getItem(mac);
        if (items.isEmpty()) {
            return null;
        }
        // Only the brand of the first matching vendor row is returned.
        return items.get(0).brand;
    }
}

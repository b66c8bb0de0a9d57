/*
 * Row type for macvendor: a brand and a MAC string, plus an id that only the DAO sets.
 */
package com.huawei.genexcloud.speedtest.database;

import java.util.List;

public class TableMacVendor {
    int id;

    String brand;

    String mac;

    /**
     * The constructor leaves id at 0, which the DAO's insert binds as NULL.
     */
    public TableMacVendor(String brandRecv, String macRecv)
    {
        brand = brandRecv;
        mac = macRecv;
    }

    public interface TableMacVendorDao
    {
        List<TableMacVendor> getAll();

        List<TableMacVendor> getItem(int userIds);

        List<TableMacVendor> getItem(String macAddress);

        void insert(TableMacVendor macvendor);

        void insertAll(TableMacVendor... macvendors);
    }
}

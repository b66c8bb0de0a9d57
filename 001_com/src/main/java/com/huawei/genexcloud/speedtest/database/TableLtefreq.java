/*
 * Row type for the ltefreq table: a band, its duplex mode, inclusive downlink and uplink EARFCN
 * ranges as ints, and matching frequency ranges as doubles. The fields are package-private and set
 * directly by the LteFreqDao implementation; only id also has a setter.
 */
package com.huawei.genexcloud.speedtest.database;

import java.util.List;

public class TableLtefreq
{
    int id = 0;

    int band;
    String duplexMode = "";
    int dlEarfcnMin;
    int dlEarfcnMax;
    int ulEarfcnMin;
    int ulEarfcnMax;
    double dlFreqMin;
    double dlFreqMax;
    double ulFreqMin;
    double ulFreqMax;

    /**
     * Both lookups return lists, so an empty list means that no row matched.
     */
    interface LteFreqDao
    {
        List<TableLtefreq> getItemByBand(int band);

        List<TableLtefreq> queryItemByArfcn(int arfcn);
    }

    public int getBand() {
        return band;
    }

    public int getDlEarfcnMax() {
        return dlEarfcnMax;
    }

    public int getDlEarfcnMin() {
        return dlEarfcnMin;
    }

    public double getDlFreqMax() {
        return dlFreqMax;
    }

    public double getDlFreqMin() {
        return dlFreqMin;
    }

    public String getDuplexMode() {
        return duplexMode;
    }

    public int getId() {
        return id;
    }

    public int getUlEarfcnMax() {
        return ulEarfcnMax;
    }

    public int getUlEarfcnMin() {
        return ulEarfcnMin;
    }

    public double getUlFreqMax() {
        return ulFreqMax;
    }

    public double getUlFreqMin() {
        return ulFreqMin;
    }

    public void setId(int idRecv)
    {
        id = idRecv;
    }

    @Override
    public String toString()
    {
        // Returns Object's default text, not the band or range values.
        return super.toString();
    }
}

/*
 * Row type for the nrfreq table: band, duplex mode, a freq value, int frequency bounds, double
 * EARFCN bounds, a step size and fRaster. Unlike TableLtefreq it has no id, and its int/double
 * split between frequency and EARFCN fields is the reverse of that class. The DAO sets the fields
 * directly, and only getters are public.
 */
package com.huawei.genexcloud.speedtest.database;

import java.util.List;

public class TableNrArfcn
{
    int freq;
    int band;
    String duplexMode = "";
    int dlFreqMin;
    int dlFreqMax;
    int ulFreqMin;
    int ulFreqMax;
    double dlEarfcnMin;
    double dlEarfcnMax;
    double ulEarfcnMin;
    double ulEarfcnMax;
    double stepSize;
    double fRaster;

    public interface NrArfcnTableDao
    {
        List<TableNrArfcn> getItems(int arfcn);
    }

    public int getBand() {
        return band;
    }

    public double getDlEarfcnMax() {
        return dlEarfcnMax;
    }

    public double getDlEarfcnMin() {
        return dlEarfcnMin;
    }

    public int getDlFreqMax() {
        return dlFreqMax;
    }

    public int getDlFreqMin() {
        return dlFreqMin;
    }

    public String getDuplexMode() {
        return duplexMode;
    }

    public int getFreq() {
        return freq;
    }

    public double getStepSize() {
        return stepSize;
    }

    public double getUlEarfcnMax() {
        return ulEarfcnMax;
    }

    public double getUlEarfcnMin() {
        return ulEarfcnMin;
    }

    public int getUlFreqMax() {
        return ulFreqMax;
    }

    public int getUlFreqMin() {
        return ulFreqMin;
    }

    public double getfRaster() {
        return fRaster;
    }
}

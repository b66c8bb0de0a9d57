/*
 * Carries the results from BandExtension. Integer.MIN_VALUE channels, frequencies of -126 and
 * empty strings mark fields the calculation did not fill.
 */
package com.huawei.genexcloud.speedtest.database.calculate;

public class DataArfcn {
    private int arfcnUl = Integer.MIN_VALUE;

    private int arfcnDl = Integer.MIN_VALUE;

    private float freqDl = -126;

    private float freqUl = -126;

    private String bandStr = "";

    private String bandMode = "";

    /**
     * The constructor and the setters are package-private, so only classes in this package create
     * and fill instances.
     */
    DataArfcn() {
    }

    public int getArfcnDl() {
        return arfcnDl;
    }

    public int getArfcnUl() {
        return arfcnUl;
    }

    public String getBandMode() {
        return bandMode;
    }

    public String getBandStr() {
        return bandStr;
    }

    public float getFreqDl() {
        return freqDl;
    }

    public float getFreqUl() {
        return freqUl;
    }

    void setArfcnDl(int arfcnDl) {
        this.arfcnDl = arfcnDl;
    }

    void setArfcnUl(int arfcnUl) {
        this.arfcnUl = arfcnUl;
    }

    void setBandMode(String bandMode) {
        this.bandMode = bandMode;
    }

    void setBandStr(String bandStr) {
        this.bandStr = bandStr;
    }

    void setFreqDl(float freqDl) {
        this.freqDl = freqDl;
    }

    void setFreqUl(float freqUl) {
        this.freqUl = freqUl;
    }

    /**
     * Gives Object's default identity string, not the field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}

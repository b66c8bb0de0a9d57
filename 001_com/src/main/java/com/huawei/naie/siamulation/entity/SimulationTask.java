/*
 * Carries the settings of one simulation request: the house id, grid size, plane heights, carrier
 * frequency and band, the sampled area and the devices to place. It is a plain bean whose setters
 * store the given references, so later changes to a passed array show through its getter.
 */
package com.huawei.naie.siamulation.entity;

/**
 * SimulationTask
 */
public class SimulationTask {
    private String houseId;

    private float gridSize;

    /**
     * One entry per plane height. The array is kept as passed.
     */
    private float[] planeHeight;

    /**
     * Nothing here keeps carrierFrequency consistent with frequencyBand, and each one is set on
     * its own.
     */
    private int carrierFrequency;

    private String frequencyBand;

    private SampleArea areaInfo;

    /**
     * Devices taking part in the simulation, one element each. Null stays null, since no default
     * is set.
     */
    private DeveiceInfo[] deviceInfo;

    public SampleArea getAreaInfo() {
        return areaInfo;
    }

    public int getCarrierFrequency() {
        return carrierFrequency;
    }

    public DeveiceInfo[] getDeviceInfo() {
        return deviceInfo;
    }

    public String getFrequencyBand() {
        return frequencyBand;
    }

    public float getGridSize() {
        return gridSize;
    }

    public String getHouseId() {
        return houseId;
    }

    public float[] getPlaneHeight() {
        return planeHeight;
    }

    public void setAreaInfo(SampleArea areaInfo) {
        this.areaInfo = areaInfo;
    }

    public void setCarrierFrequency(int carrierFrequency) {
        this.carrierFrequency = carrierFrequency;
    }

    public void setDeviceInfo(DeveiceInfo[] deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setFrequencyBand(String frequencyBand) {
        this.frequencyBand = frequencyBand;
    }

    public void setGridSize(float gridSize) {
        this.gridSize = gridSize;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public void setPlaneHeight(float[] planeHeight) {
        this.planeHeight = planeHeight;
    }
}

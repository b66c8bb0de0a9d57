package com.huawei.hms.petalspeed.networkdiagnosis.bean;

import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.networkdiagnosis.EventType;

/**
 * The type Network type event callback.
 *
 */
public class CallbackDataNetworkTypeEvent {
    /**
     * eventType.
     */
    private EventType eventType;

    /**
     * networkType.
     */
    private MobileNetworkType networkType;

    /**
     * networkName.
     */
    private String networkName;

    /**
     * Instantiates a new Network type event callback.
     *
     * @param eventType the event type
     * @param networkType the network type
     * @param networkName the network name
     */
    public CallbackDataNetworkTypeEvent(EventType eventType, MobileNetworkType networkType,
        String networkName) {
        // No argument is checked, so a null networkName is kept as is.
        this.eventType = eventType;
        this.networkType = networkType;
        this.networkName = networkName;
    }

    /**
     * Gets event type.
     *
     * @return the event type
     */
    public EventType getEventType() {
        return eventType;
    }

    /**
     * Gets network name.
     *
     * @return the network name
     */
    public String getNetworkName() {
        return networkName;
    }

    /**
     * Gets network type.
     *
     * @return the network type
     */
    public MobileNetworkType getNetworkType() {
        return networkType;
    }

    /**
     * Sets event type.
     *
     * @param eventType the event type
     */
    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    /**
     * Sets network name.
     *
     * @param networkName the network name
     */
    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    /**
     * Sets network type.
     *
     * @param networkType the network type
     */
    public void setNetworkType(MobileNetworkType networkType) {
        this.networkType = networkType;
    }

    /**
     * The label is "NetworkTypeCallbackData". Only networkName is wrapped in single quotes, so an
     * empty name shows as '' and a null one as 'null'.
     */
    @Override
    public String toString() {
        return "NetworkTypeCallbackData{" +
                "eventType=" + eventType +
                ", networkType=" + networkType +
                ", networkName='" + networkName + '\'' +
                '}';
    }
}

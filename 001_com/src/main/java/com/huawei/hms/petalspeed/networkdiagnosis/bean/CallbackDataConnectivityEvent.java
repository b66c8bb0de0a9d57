package com.huawei.hms.petalspeed.networkdiagnosis.bean;

import com.huawei.hms.petalspeed.networkdiagnosis.EventType;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.ConnectivityStatus;

/**
 * The type Connectivity event callback.
 *
 */
public class CallbackDataConnectivityEvent {
    /**
     * The Event type.
     */
    private EventType eventType;

    /**
     * The Connectivity status.
     */
    private ConnectivityStatus connectivityStatus;

    /**
     * Instantiates a new Connectivity event callback.
     *
     * @param eventType the event type
     * @param connectivityStatus the connectivity status
     */
    public CallbackDataConnectivityEvent(EventType eventType, ConnectivityStatus connectivityStatus) {
        // Both arguments are kept unchecked, so a null status is stored and later returned as
        // null.
        this.eventType = eventType;
        this.connectivityStatus = connectivityStatus;
    }

    /**
     * Gets connectivity status.
     *
     * @return the connectivity status
     */
    public ConnectivityStatus getConnectivityStatus() {
        return connectivityStatus;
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
     * Sets connectivity status.
     *
     * @param connectivityStatus the connectivity status
     */
    public void setConnectivityStatus(ConnectivityStatus connectivityStatus) {
        this.connectivityStatus = connectivityStatus;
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
     * The label reads "SignalEventCallback", not the class name, so searching logs for this object
     * needs that text.
     */
    @Override
    public String toString() {
        return "SignalEventCallback{" +
                "eventType=" + eventType +
                ", connectivityStatus=" + connectivityStatus +
                '}';
    }
}

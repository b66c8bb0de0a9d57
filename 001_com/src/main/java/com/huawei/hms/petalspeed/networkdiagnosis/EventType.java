package com.huawei.hms.petalspeed.networkdiagnosis;

/**
 * The steps of a network diagnosis. The event id is the number the callers switch on, in the order
 * the steps report: network type 1, signal 2, connectivity 3, speed 4, stability 5.
 */
public enum EventType {
    EVENT_NETWORK(1),
    EVENT_SIGNAL(2),
    EVENT_CONNECTED(3),
    EVENT_SPEED(4),
    EVENT_STABILITY(5);

    private final int eventId;

    EventType(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}

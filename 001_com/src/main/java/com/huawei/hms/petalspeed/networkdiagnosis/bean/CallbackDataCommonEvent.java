package com.huawei.hms.petalspeed.networkdiagnosis.bean;

import com.huawei.hms.petalspeed.networkdiagnosis.DiagnosisConstant;
import com.huawei.hms.petalspeed.networkdiagnosis.EventType;

/**
 * The type Common event callback.
 *
 */
public class CallbackDataCommonEvent {
    /**
     * The Event type.
     */
    private EventType eventType;

    /**
     * The Level.
     */
    private DiagnosisConstant.ELevel level;

    /**
     * Instantiates a new Common event callback.
     *
     * @param eventType the event type
     * @param level the level
     */
    public CallbackDataCommonEvent(EventType eventType, DiagnosisConstant.ELevel level) {
        // References are stored as given, with no null check, so either field may be null.
        this.eventType = eventType;
        this.level = level;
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
     * Gets level.
     *
     * @return the level
     */
    public DiagnosisConstant.ELevel getLevel() {
        return level;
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
     * Sets level.
     *
     * @param level the level
     */
    public void setLevel(DiagnosisConstant.ELevel level) {
        this.level = level;
    }

    /**
     * The label reads "EventCallback", not the class name. A null field prints as "null".
     */
    @Override
    public String toString() {
        return "EventCallback{" +
                "eventType=" + eventType +
                ", level=" + level +
                '}';
    }
}

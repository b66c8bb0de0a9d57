/*
 * A message carrying an int type code and any Object as its payload. Both fields can be changed
 * after the event is built.
 */
package com.huawei.cloudtwopizza.storm.foundation.entity;

/**
 * EventBus消息类
 */
public class EventBusEvent {
    /**
     * 获取最佳服务器事件
     */
    public static final int EVENT_GET_BEST_SERVER = 9;

    /**
     * checkBox选中事件
     */
    public static final int EVENT_CHECKBOX_CHANGE_SELECT = 14;

    /**
     * checkBox取消选中事件
     */
    public static final int EVENT_CHECKBOX_CHANGE_UNSELECT = 15;

    /**
     * 消息类型
     */
    private int type;

    /**
     * 消息数据
     */
    private Object data;

    /**
     * Leaves type at 0, which matches none of the event constants here, and data null.
     */
    public EventBusEvent() {
    }

    /**
     * Data stays null. Use this for events that carry only a type code.
     */
    public EventBusEvent(int type) {
        this.type = type;
    }

    public EventBusEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Relies on the data's own toString, and prints "null" when there is no payload.
     */
    @Override
    public String toString() {
        return "EventBusEvent{" + "type=" + type + ", data=" + data + '}';
    }
}

/*
 * Packages a diagnosis result as a reportable event. buildDataEvent wraps the caller's JSON text
 * in a DiagnosisEvent, puts that inside a DataCallback together with the event type, the network
 * type and the current time, and pairs the DataCallback with an event ID. getJsonContent
 * serializes only the DataCallback, so the event ID never appears in the JSON. The JSON keys come
 * from the @SerializedName names, and the diagnosis text is stored as a string, so it is written
 * as an escaped string value rather than as a nested object.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 数据上报的事件
 *
 */
public class DataEvent {
    /**
     * 事件ID
     */
    final int eventId;

    /**
     * 事件结构内容
     */
    final DataCallback diagnosisData;

    /**
     * Package-private; outside this package, buildDataEvent is the way to create an event.
     */
    DataEvent(int eventId, DataCallback diagnosisData) {
        this.eventId = eventId;
        this.diagnosisData = diagnosisData;
    }

    /**
     * 事件构建器
     *
     * @param mEventId            事件ID
     * @param mEventType          事件类型
     * @param mEventNetworkType   网络类型
     * @param diagnosisDataJsonStr 网络诊断数据
     * @return DataEvent
     */
    public static DataEvent buildDataEvent(int mEventId,
                                           int mEventType, String mEventNetworkType, String diagnosisDataJsonStr) {
        DataEvent.DiagnosisEvent eventResult = new DataEvent.DiagnosisEvent(diagnosisDataJsonStr);
        // The event time is fixed here, in epoch milliseconds when the event is built, not when it
        // is later serialized or sent.
        DataEvent.DataCallback callback = new DataEvent.DataCallback(mEventType, mEventNetworkType,
                System.currentTimeMillis(), eventResult);
        return new DataEvent(mEventId, callback);
    }

    public DataCallback getDiagnosisData() {
        return diagnosisData;
    }

    public int getEventId() {
        return eventId;
    }

    public String getJsonContent() {
        // Gson omits null fields by default, so a null network type or a null diagnosis string is
        // left out of the output instead of being written as null.
        Gson gson = new Gson();
        return gson.toJson(diagnosisData);
    }

    public static class DataCallback {
        /**
         * 事件类型
         */
        @SerializedName("EventType")
        private int eventType;

        /**
         * 网络类型
         */
        @SerializedName("NetworkType")
        private String networkType;

        /**
         * 事件发生时间
         */
        @SerializedName("EventTime")
        private long eventTime;

        /**
         * 事件结果数据
         */
        @SerializedName("EventResult")
        private DataEvent.DiagnosisEvent eventResult;

        DataCallback(int eventType, String networkType, long eventTime, DataEvent.DiagnosisEvent eventResult) {
            this.eventType = eventType;
            this.networkType = networkType;
            this.eventTime = eventTime;
            this.eventResult = eventResult;
        }

        public DataEvent.DiagnosisEvent getEventResult() {
            return eventResult;
        }

        public long getEventTime() {
            return eventTime;
        }

        public int getEventType() {
            return eventType;
        }

        public String getNetworkType() {
            return this.networkType;
        }
    }

    public static class DiagnosisEvent {
        /**
         * 诊断结果json文本
         */
        @SerializedName("DiagnosisEvent")
        private String diagnosisEvent;

        /**
         * Keeps the text exactly as given and never parses it, so malformed JSON is carried
         * through unchanged.
         */
        DiagnosisEvent(String diagnosisEvent) {
            this.diagnosisEvent = diagnosisEvent;
        }

        public String getDiagnosisEvent() {
            return diagnosisEvent;
        }
    }
}

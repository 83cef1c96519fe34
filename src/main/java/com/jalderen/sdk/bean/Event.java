/*
 * Holds one event to report: a name and an id, both set by the constructor, plus a creation
 * timestamp and an optional uid and currency that default to empty strings. EventReport reads
 * these through the getters when it builds a request body, and leaves an empty uid or currency out
 * of the sent parameters.
 */
package com.jalderen.sdk.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 事件信息
 */
public class Event implements Serializable {
    /**
     * 事件名
     */
    @NonNull
    private String eventName;
    /**
     * 唯一id
     */
    @NonNull
    private String eventId;
    /**
     * 事件发生时间戳(SDK使用)
     */
    private long ts = System.currentTimeMillis();
    /**
     * 唯一识别id
     */
    @Nullable
    private String uid = "";
    /**
     * 币种
     */
    @Nullable
    private String currency = "";

    /**
     * ts is already fixed by its field initializer, so it records when this object was made unless
     * setTs replaces it.
     */
    public Event(@NonNull String eventName, @NonNull String eventId) {
        this.eventName = eventName;
        this.eventId = eventId;
    }

    @Nullable
    public String getCurrency() {
        return currency;
    }

    @NonNull
    public String getEventId() {
        return eventId;
    }

    @NonNull
    public String getEventName() {
        return eventName;
    }

    public long getTs() {
        return ts;
    }

    @Nullable
    public String getUid() {
        return uid;
    }

    public void setCurrency(@Nullable String currency) {
        this.currency = currency;
    }

    public void setEventId(@NonNull String eventId) {
        this.eventId = eventId;
    }

    public void setEventName(@NonNull String eventName) {
        this.eventName = eventName;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setUid(@Nullable String uid) {
        this.uid = uid;
    }
}

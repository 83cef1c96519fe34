/*
 * Combines an Event with the channel code, the app and device identifiers and the send time that
 * EventReport gathers, giving the fields that getJson copies into the request body. The first
 * constructor copies name and id from the Event and moves a non-empty uid and currency into
 * eventParams. The second takes name and id directly and starts with empty eventParams. Neither
 * constructor sets the uid or idfa fields, so they stay null unless their setters are called.
 */
package com.jalderen.sdk.report;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalderen.sdk.bean.Event;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件内部信息
 */
class EventInternalBean implements Serializable {
    /**
     * 渠道唯一标识
     */
    @NonNull
    private String code;
    /**
     * 游戏id
     */
    @NonNull
    private String pn;
    /**
     * 包名
     */
    @NonNull
    private String pkg;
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
    private long ts;
    /**
     * 唯一识别id
     */
    @Nullable
    private String uid;
    /**
     * 商店id
     */
    @NonNull
    private String channel;
    /**
     * 设备id
     */
    @NonNull
    private String aid;
    /**
     * 谷歌广告id
     */
    @NonNull
    private String gaid;
    /**
     * 苹果设备广告id
     */
    @Nullable
    private String idfa;
    /**
     * 事件后台解析数据
     */
    @Nullable
    private JSONObject eventParams;

    /**
     * Time the request body is built, unlike ts, which is when the event was created.
     */
    private long timestamp;

    /**
     * Random string that getJson makes fresh for each request body.
     */
    private String nonce;

    /**
     * The uid field of this bean is not assigned here; the Event's uid goes only into eventParams,
     * so getUid returns null.
     */
    public EventInternalBean(@NonNull Event event, @NonNull String nonce,
                             @NonNull String code, @NonNull String pn, @NonNull String pkg,
                             @NonNull String channel, @NonNull String aid, @NonNull String gaid,
                             long ts, long timestamp) {
        this.eventName = event.getEventName();
        this.eventId = event.getEventId();
        this.ts = ts;
        this.code = code;
        this.pn = pn;
        this.pkg = pkg;
        this.channel = channel;
        this.aid = aid;
        this.gaid = gaid;
        // Created before the puts below so they have a target; getJson later adds its extra map
        // entries to this same object.
        this.eventParams = new JSONObject();
        this.timestamp = timestamp;
        this.nonce = nonce;
        // TextUtils.isEmpty treats null and "" alike, so an Event with its default uid adds no uid
        // key.
        if (!TextUtils.isEmpty(event.getUid())) {
            try {
                // put can throw only for a null name or a non-finite number; here the name is a
                // literal and the value a string.
                this.eventParams.put("uid", event.getUid());
            } catch (JSONException ignored) {
            }
        }
        if (!TextUtils.isEmpty(event.getCurrency())) {
            try {
                this.eventParams.put("currency", event.getCurrency());
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Takes no uid or currency, so eventParams stays empty until a caller fills it; note that
     * eventId comes before eventName here.
     */
    public EventInternalBean(@NonNull String eventId, @NonNull String eventName, @NonNull String nonce,
                             @NonNull String code, @NonNull String pn, @NonNull String pkg,
                             @NonNull String channel, @NonNull String aid, @NonNull String gaid,
                             long ts, long timestamp) {
        this.eventName     = eventName;
        this.eventId       = eventId;
        this.ts            = ts;
        this.code          = code;
        this.pn            = pn;
        this.pkg           = pkg;
        this.channel       = channel;
        this.aid           = aid;
        this.gaid          = gaid;

        this.timestamp     = timestamp;
        this.nonce         = nonce;

        this.eventParams = new JSONObject();
    }

    @NonNull
    public String getAid() {
        return aid;
    }

    @NonNull
    public String getChannel() {
        return channel;
    }

    @NonNull
    public String getCode() {
        return code;
    }

    @NonNull
    public String getEventId() {
        return eventId;
    }

    @NonNull
    public String getEventName() {
        return eventName;
    }

    @Nullable
    public JSONObject getEventParams() {
        // Returns the held object itself, so entries a caller puts into it change what this bean
        // later yields.
        return eventParams;
    }

    @NonNull
    public String getGaid() {
        return gaid;
    }

    @Nullable
    public String getIdfa() {
        return idfa;
    }

    public String getNonce(){
        return nonce;
    }

    @NonNull
    public String getPkg() {
        return pkg;
    }

    @NonNull
    public String getPn() {
        return pn;
    }

    public long getTimestamp(){
        return timestamp;
    }

    public long getTs() {
        return ts;
    }

    @Nullable
    public String getUid() {
        return uid;
    }

    public void setAid(@NonNull String aid) {
        this.aid = aid;
    }

    public void setChannel(@NonNull String channel) {
        this.channel = channel;
    }

    public void setCode(@NonNull String code) {
        this.code = code;
    }

    public void setEventId(@NonNull String eventId) {
        this.eventId = eventId;
    }

    public void setEventName(@NonNull String eventName) {
        this.eventName = eventName;
    }

    /**
     * Replaces the object that the constructors built, along with any uid and currency already put
     * into it.
     */
    public void setEventParams(@Nullable JSONObject eventParams) {
        this.eventParams = eventParams;
    }

    public void setGaid(@NonNull String gaid) {
        this.gaid = gaid;
    }

    public void setIdfa(@Nullable String idfa) {
        this.idfa = idfa;
    }

    public void setNonce( String nonce) {
        this.nonce = nonce;
    }

    public void setPkg(@NonNull String pkg) {
        this.pkg = pkg;
    }

    public void setPn(@NonNull String pn) {
        this.pn = pn;
    }

    public void setTimestamp(long timestamp){
        this.timestamp = timestamp;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setUid(@Nullable String uid) {
        this.uid = uid;
    }
}

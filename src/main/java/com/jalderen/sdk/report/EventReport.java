/*
 * Sends events to a report URL and keeps failed ones for retry. reportEvent and repostEvent hand
 * the work to the IO pool. There getJson builds the request body, and sendJsonData posts it and
 * delivers the callback through ThreadPools.mainHandler. A failed send is stored under its event
 * id, both in the in-memory eventCache and in the event_cache preferences. reportCache merges the
 * stored entries into memory and schedules one retry pass 20 seconds later; doReportCache then
 * removes each entry the server accepts. init must run first, because getJson and the cache code
 * read the stored context.
 */
package com.jalderen.sdk.report;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.customview.widget.EventReportParams;

import com.jalderen.sdk.bean.Event;
import sdk.net.HttpClient;
import sdk.net.ResponseCode;
import sdk.util.AdvertisingIdHelper;
import sdk.util.DeviceInfo;
import sdk.util.NamedThreadFactory;
import sdk.util.ParamHelper;
import sdk.util.PrefsCache;
import sdk.util.SdkParams;
import sdk.util.ThreadPools;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报类
 */
public class EventReport {



    public static final String TAG = "EventReport";

    private static final String LOCAL_CACHE_FILE_NAME = "event_cache";
    private Context mContext;
    private HttpClient request = new HttpClient();

    /**
     * True while a retry pass is scheduled and has not started; it stops reportCache from queuing
     * a second pass, and the pass clears it as it begins.
     */
    private volatile boolean isStartedScheduled = false;

    //SP进来的也会放在这里。用于统一处理。
    private ConcurrentHashMap<String,String> eventCache = new ConcurrentHashMap<>();

    private EventReport() {
    }

    /**
     * EventReportHolder calls this with null; the argument is unused and only separates this
     * signature from the private one.
     */
    public EventReport(PrivateConstructorMarker marker) {
        this();
    }

    /**
     * The instance is created when EventReportHolder is first initialised, which the JVM does
     * lazily and with thread-safe class initialisation.
     */
    public static EventReport getInstance() {
        return EventReportHolder.instance;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // Keeps the application context rather than the given one, so the singleton does not hold
        // a shorter-lived component.
        mContext = context.getApplicationContext();
        DeviceInfo.log("init");
    }

    /**
     * 获取JSON
     *
     * @param eventObject    事件对象
     * @param mCacheJsonObject 事件后台解析数据
     * @return 事件上报的JSON
     */
    private String getJson(Event eventObject, Map<String,Object> mCacheJsonObject) {
        // 设置配置
        final String nonce     = ParamHelper.randomString(8);
        // 读取渠道code，优先使用缓存
        final String code;
        // Locks on ParamHelper.class so that concurrent reports on the IO pool do not resolve and
        // store the code at the same time.
        synchronized (ParamHelper.class) {
            // Lookup order: the in-memory cachedCode, then the value saved under key_cached_code,
            // then the code parsed from apkComment, else an empty string; a parsed result is saved
            // so later calls skip the parse.
            if (TextUtils.isEmpty(ParamHelper.cachedCode)) {
                String cachedCode = ParamHelper.getParamCache().getString("key_cached_code");
                if (!TextUtils.isEmpty(cachedCode)) {
                    ParamHelper.cachedCode = cachedCode;
                    code = cachedCode;
                } else if (TextUtils.isEmpty(ParamHelper.apkComment)) {
                    code = "";
                } else {
                    ParamHelper.cachedCode = (String) ParamHelper.getValueFromComment(ParamHelper.apkComment, "code", String.class);
                    // A null parse result is saved as empty, but cachedCode stays null, so code
                    // can be null and the next call parses again.
                    ParamHelper.getParamCache().putString("key_cached_code", ParamHelper.cachedCode == null ? "" : ParamHelper.cachedCode);
                    DeviceInfo.log("code = " + ParamHelper.cachedCode);
                    code = ParamHelper.cachedCode;
                }
            } else {
                code = ParamHelper.cachedCode;
            }
        }
        // getParams builds a new EventReportParams on each call, so each of these lookups gets its
        // own instance.
        final String pn        = ((EventReportParams) getParams()).getPn();
        final String pkg       = mContext.getPackageName();
        final String channel   = ((EventReportParams) getParams()).getChannel();
        final String aid       = DeviceInfo.getAid();
        final String gaid      = AdvertisingIdHelper.getGaid();

        final long ts = eventObject.getTs();
        final long timestamp = System.currentTimeMillis();

        // 传入
        EventInternalBean internalBean = new EventInternalBean(
                eventObject, nonce, code, pn, pkg, channel, aid, gaid, ts, timestamp
        );
        // Map entries are merged after the constructor's uid and currency, so a map key uid or
        // currency overwrites them; a put that throws skips every entry after it.
        if (!mCacheJsonObject.isEmpty()) {
            JSONObject jsonObject = internalBean.getEventParams();
            try {
                for (Map.Entry<String,Object> entry : mCacheJsonObject.entrySet()) {
                    jsonObject.put(entry.getKey(),entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 转为JSONObject
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventId", internalBean.getEventId());
            jsonObject.put("eventName", internalBean.getEventName());
            jsonObject.put("code", internalBean.getCode());
            jsonObject.put("pn", internalBean.getPn());
            jsonObject.put("pkg", internalBean.getPkg());
            jsonObject.put("channel", internalBean.getChannel());
            jsonObject.put("aid", internalBean.getAid());
            jsonObject.put("gaid", internalBean.getGaid());

            jsonObject.put("ts", internalBean.getTs());
            // getUid is null here, and JSONObject.put with a null value removes the key, so the
            // top level carries no uid; uid travels inside eventParams.
            jsonObject.put("uid", internalBean.getUid());
            jsonObject.put("eventParams", internalBean.getEventParams());
            jsonObject.put("timestamp", internalBean.getTimestamp());
            jsonObject.put("nonce", internalBean.getNonce());

            // 加入 ext 里可选字段
            JSONObject ext = new JSONObject();
            ext.put("shareConfigId", ((EventReportParams) getParams()).getShareConfigId());
            // ext is sent as a JSON string inside the body, not as a nested object.
            jsonObject.put("ext", ext.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If a put above throws, the body keeps only the fields added before the failure.
        return jsonObject.toString();
    }

    /***
     * 仅执行缓存重试
     */
    private void doReportCache(){
        //串行操作
        for (String key : eventCache.keySet()){
            // Iterating a ConcurrentHashMap key set allows the removals below and new entries
            // written from other threads without a ConcurrentModificationException.
            final String json = eventCache.get(key);
            if (!TextUtils.isEmpty(json)) {
                try {
                    // HTTP请求服务器
                    String body = request.post(((EventReportParams) getParams()).getReportUrl(), json);
                    // 解析JSON
                    ResponseBean response = jsonToBean(body);
                    ResponseCode code = ResponseCode.valueOf(response.getCode());
                    // Only a success reply deletes the entry from memory and from the preferences;
                    // any other reply keeps it for a later pass.
                    if (code == ResponseCode.SUCCESS){
                        //remove --- 该key
                        eventCache.remove(key);
                        PrefsCache.getInstance(getContext(), LOCAL_CACHE_FILE_NAME).prefs.edit().remove(key).apply();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    DeviceInfo.log("reportCache exception:" + e.getMessage());
                }
            }
        }
    }

    /**
     * 保存本地缓存
     *
     * @param eventName 事件id
     * @param json      上报的JSON
     */
    private void saveLocalCache(String eventName, String json) {
        // The event id is the key, so a second failure for the same id replaces the earlier body.
        eventCache.put(eventName,json);
        PrefsCache.getInstance(getContext(), LOCAL_CACHE_FILE_NAME)
                .putString(eventName, json);
        // Schedules a retry pass unless one is already waiting.
        reportCache();
    }

    /**
     * 发送JSON
     *
     * @param eventName 事件id
     * @param json      上报的JSON(eventObject || Map)
     */
    private void sendJsonData(String eventName,
                              String json, ReportCallback callback) {
        ResponseCode code;
        try {
            // HTTP请求服务器
            String body = request.post(((EventReportParams) getParams()).getReportUrl(), json);
            // 解析JSON
            ResponseBean response = jsonToBean(body);
            code = ResponseCode.valueOf(response.getCode());
            // On a non-success reply, the failure callback and the cache write both run through
            // mainHandler, while an exception stores the event on the calling IO thread.
            Runnable runnable = () -> {
                if (code == ResponseCode.SUCCESS) {
                    //上报日志埋点成功
                    callback.onReportSuccess();
                } else {
                    //上报日志埋点失败
                    DeviceInfo.log("reportEvent failed name:" + code.name());
                    callback.onReportFailed();
                    saveLocalCache(eventName, json);
                }
            };
            ThreadPools.mainHandler.post(runnable);
        } catch (Exception e) {
            DeviceInfo.log("reportEvent map exception:" + e.getMessage());
            // The failure callback is posted before the event is cached, so it may run before or
            // after the cache write.
            ThreadPools.mainHandler.post(callback::onReportFailed);
            saveLocalCache(eventName, json);
            e.printStackTrace();
        }
    }

    /**
     * 合并SP持久化的缓存，并延时重试上报。
     */
    public synchronized void reportCache(){
        // Because the pass clears the flag before it sends, a call made during a pass can schedule
        // the next one.
        if (isStartedScheduled){
            return;
        }
        //new 对象从SP中取出cache并处理，确保能获取到重启前的数据。
        Map<String,?> cacheMap = PrefsCache.getInstance(getContext(), LOCAL_CACHE_FILE_NAME).prefs.getAll();
        DeviceInfo.log("resetReportCache SP cache size: "+cacheMap.size());
        for (String key : cacheMap.keySet()){
            final String json = (String) cacheMap.get(key);
            if (eventCache.containsKey(key)){
                continue;
            }
            if (!TextUtils.isEmpty(json)){
                eventCache.put(key,json);
            }
        }
        DeviceInfo.log("resetReportCache size: "+eventCache.size());
        // With nothing to retry, or with no report URL, the scheduled pool is shut down and the
        // flag cleared.
        if (eventCache.isEmpty()){
            if (!ThreadPools.scheduledPool.isShutdown()){
                ThreadPools.scheduledPool.shutdown();
            }
            isStartedScheduled = false;
            return;

        }
        if (TextUtils.isEmpty(((EventReportParams) getParams()).getReportUrl())){
            if (!ThreadPools.scheduledPool.isShutdown()){
                ThreadPools.scheduledPool.shutdown();
            }
            isStartedScheduled = false;
            return;
        }
        isStartedScheduled = true;
        Runnable reportCacheRunnable = ()->{
            isStartedScheduled = false;
            doReportCache();
        };
        // A pool shut down by an earlier call is replaced with a new four-thread pool before
        // scheduling.
        if (ThreadPools.scheduledPool.isShutdown()){
            ThreadPools.scheduledPool = Executors.newScheduledThreadPool(4,
                    new NamedThreadFactory("Taurus_ScheduledThreadPool", 0));
        }
        ThreadPools.scheduledPool.schedule(
                reportCacheRunnable, 20,
                TimeUnit.SECONDS
        );
    }

    /**
     * 事件上报
     *
     * @param eventObject 事件对象
     */
    @MainThread
    public void reportEvent(final Event eventObject,ReportCallback callback) {
        // Returns at once; the body is built and sent on the IO pool, and the callback runs later
        // through mainHandler.
        Runnable mDispatchRunnable = () -> doReportEvent(eventObject,callback);
        ThreadPools.ioPool.execute(mDispatchRunnable);
    }

    /**
     * 事件上报
     *
     * @param eventId   事件对象
     * @param map       补充Event底层缺失的参数
     */
    @MainThread
    public void repostEvent(final Event eventId,Map<String,Object> map,ReportCallback callback) {
        // Same as reportEvent, except that the map's entries are merged into eventParams.
        Runnable mDispatchRunnable = () -> doRepostEvent(eventId, map,callback);
        ThreadPools.ioPool.execute(mDispatchRunnable);
    }

    /**
     * 解析JSON字符串
     *
     * @param body JSON字符串
     * @return ResponseBean 实例
     */
    private ResponseBean jsonToBean(String body) {
        // If the body is not valid JSON or lacks msg or code, the bean has those fields unset,
        // since the exception is only printed.
        ResponseBean response = new ResponseBean();
        try {
            JSONObject obj = new JSONObject(body);
            if (obj.has("msg")) {
                response.setMsg(obj.getString("msg"));
            }
            if (obj.has("code")) {
                response.setCode(obj.getString("code"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * 发送eventObject
     *
     * @param mCacheJsonObject 事件对象
     */
    private void doReportEvent(Event mCacheJsonObject,ReportCallback callback) {
        // An empty map makes getJson skip the merge step.
        Map<String,Object> requestMap = new HashMap<>();
        String json = getJson(mCacheJsonObject,requestMap);
        sendJsonData(mCacheJsonObject.getEventId(), json,callback);
    }

    /**
     * 发送Map
     *
     * @param eventObject 事件对象
     * @param map         补充Event底层缺失的参数
     */
    private void doRepostEvent(Event eventObject, Map<String,Object> map,ReportCallback callback) {
        String json = getJson(eventObject,map);
        sendJsonData(eventObject.getEventId(), json,callback);
    }

    /**
     * 获取配置
     *
     * @return 配置
     */
    public SdkParams getParams() {
        // Returns a new EventReportParams on every call; nothing here caches it.
        return new EventReportParams();
    }

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    public Context getContext() {
        return mContext;
    }
}

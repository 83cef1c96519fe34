/*
 * Builds analytics events, enriches them with device and user values held in the static DeviceInfo
 * fields, and batches the resulting envelopes in pendingEvents. A login_app event updates
 * DeviceInfo before its envelope is built, so later events carry the same user values. When 100
 * envelopes have accumulated, the batch is serialized into one ReportTask for the dispatcher.
 * shutdown flushes what is left, stops the worker and shuts down the executor. pendingEvents,
 * dispatcher and endpoint must be assigned before events arrive.
 */
package app.analytics;

import android.util.Log;

import androidx.core.view.ReporterHandler;
import androidx.customview.widget.ReporterTask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.util.DeviceInfo;
import report.ReportSender;
import upload.ReportTask;
import worker.InstallReportCallback;
import worker.TaskQueueRunnable;

public final class AnalysisReporter
{
  public static AnalysisReporter instance;

  public ScheduledExecutorService executor;
  /**
   * Holds enveloped events awaiting a flush. It is replaced with a new array after each flush
   * rather than cleared, so the string already handed to ReportTask is unaffected.
   */
  public JSONArray pendingEvents;
  public TaskQueueRunnable worker;
  public InstallReportCallback dispatcher;
  public ReportSender endpoint;
  public static ReporterHandler handler;

  /**
   * Returns a template with both event and mainEvent set to the name. handleEvent requires
   * mainEvent and drops any event that lacks it. The campaign fields are always empty strings
   * here.
   */
  public static JSONObject buildEvent(String eventName)
      throws JSONException
  {
    final JSONObject object = new JSONObject();

    object.put("event", eventName);
    object.put("mainEvent", eventName);
    object.put("deviceID", DeviceInfo.androidId);
    object.put("deviceType", DeviceInfo.deviceType);
    object.put("os", DeviceInfo.os);
    object.put("networkType", DeviceInfo.networkType);
    object.put("appVersion", DeviceInfo.appVersion);
    object.put("adChannel", "");
    object.put("campaignGroupId", "");
    object.put("campaignGroupName", "");
    object.put("message", "success");
    return object;
  }

  /**
   * Does nothing on an empty batch. Otherwise the whole batch becomes one ReportTask payload
   * string and the batch starts over empty.
   */
  public synchronized final void flushEvents()
  {
    if (pendingEvents.length() > 0)
    {
      dispatcher.addEventTask(
          new ReportTask(endpoint, pendingEvents.toString())
      );
      pendingEvents = new JSONArray();
    }
  }

  /**
   * Parses the string, updates DeviceInfo, wraps the event in an envelope and queues it. Any
   * JSONException, for example malformed JSON or a missing mainEvent, is printed and the event is
   * dropped without being queued.
   */
  public final void handleEvent(String content)
  {
    try
    {
      JSONObject data = new JSONObject(content);
      if (data.has("event"))
      {
        String eventName = data.getString("event");

        // For login_app, each present, non-empty field overwrites its DeviceInfo value, and that
        // value persists for every later event. Absent or empty fields leave the earlier value in
        // place.
        if (eventName.equals("login_app"))
        {
          if (data.has("userUID") && !data.getString("userUID").isEmpty())
          {
            DeviceInfo.userId = data.getString("userUID");
          }
          if (
              data.has("phoneNumber")
                  && !data.getString("phoneNumber").isEmpty())
          {
            DeviceInfo.phoneNumber = data.getString("phoneNumber");
          }
          if (data.has("nickname") && !data.getString("nickname").isEmpty())
          {
            //用户昵称
            data.getString("nickname");
          }
          //login 用户渠道
          if (data.has("channel") && !data.getString("channel").isEmpty())
          {
            data.getString("channel");
          }
          if (data.has("actionTime") && !data.getString("actionTime").isEmpty())
          {
            DeviceInfo.time = data.getString("actionTime");
          }
          if (data.has("platform") && !data.getString("platform").isEmpty())
          {
            DeviceInfo.platform = data.getString("platform");
          }
          if (data.has("osType") && !data.getString("osType").isEmpty())
          {
            DeviceInfo.os = data.getString("osType");
          }
          if (data.has("appId") && !data.getString("appId").isEmpty())
          {
            DeviceInfo.appId = data.getString("appId");
          }
          if (data.has("source") && !data.getString("source").isEmpty())
          {
            DeviceInfo.source = data.getString("source");
          }
        }
      }
      // This runs after the login block, so when both actionTime "A" and time "B" are present,
      // DeviceInfo.time ends up as "B".
      if (data.has("time") && !data.getString("time").isEmpty())
      {
        DeviceInfo.time = data.getString("time");
      }
      // These defaults fill in keys that are present but empty. For example, {"os":""} receives
      // DeviceInfo.os, while an event with no os key stays without one. appVersion alone is also
      // added when absent.
      if (data.has("os") && data.getString("os").isEmpty())
      {
        data.put("os", DeviceInfo.os);
      }
      if (data.has("deviceID") && data.getString("deviceID").isEmpty())
      {
        data.put("deviceID", DeviceInfo.androidId);
      }
      if (data.has("deviceType") && data.getString("deviceType").isEmpty())
      {
        data.put("deviceType", DeviceInfo.deviceType);
      }
      if (!data.has("appVersion") || data.getString("appVersion").isEmpty())
      {
        data.put("appVersion", DeviceInfo.appVersion);
      }
      if (data.has("networkType") && data.getString("networkType").isEmpty())
      {
        data.put("networkType", DeviceInfo.networkType);
      }
      if (data.has("phoneNumber") && data.getString("phoneNumber").isEmpty())
      {
        data.put("phoneNumber", DeviceInfo.phoneNumber);
      }

      // getString throws JSONException when mainEvent is missing, so such an event is dropped
      // here.
      String mainEvent = data.getString("mainEvent");

      JSONObject json = new JSONObject();
      json.put("event", mainEvent);
      json.put("appId", DeviceInfo.appId);
      json.put("deviceID", DeviceInfo.androidId);
      json.put("deviceType", DeviceInfo.deviceType);
      json.put("os", DeviceInfo.os);
      json.put("networkType", DeviceInfo.networkType);
      // Once any event has set DeviceInfo.time, every later event reuses that value. Only while it
      // is still empty does each envelope get the current epoch milliseconds as a string.
      json.put("timestamp", DeviceInfo.time.isEmpty() ?
          String.valueOf(System.currentTimeMillis())
          : DeviceInfo.time);
      json.put("platform", DeviceInfo.platform);
      json.put("source", DeviceInfo.source);
      json.put("userId", DeviceInfo.userId);
      json.put("sessionId", "");
      json.put("package", DeviceInfo.packageName);
      json.put("sdkVersion", DeviceInfo.sdkVersion);
      json.put("userAgent", "");
      json.put("timezone", DeviceInfo.timezone);
      json.put("browser", "");
      json.put("browserVersion", "");
      json.put("adId", DeviceInfo.adId);
      json.put("serialNo", DeviceInfo.serialNo);
      json.put("uuid", DeviceInfo.uuid);
      // The enriched original event is nested whole, so its own keys travel alongside the envelope
      // fields.
      json.put("properties", data);
      pendingEvents.put(json);
      Log.i("morgan report", json.toString());
      // Below 100 envelopes nothing is sent. Smaller batches go out only through a later
      // flushEvents call, for example from shutdown.
      if (pendingEvents.length() >= 100)
      {
        Log.i("Y1 ANALYSIS queue flush", pendingEvents.toString());
        flushEvents();
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Clears worker and executor after use, so a second call skips both blocks.
   */
  public final void shutdown()
  {
    if (worker != null)
    {
      flushEvents();
      worker.stopRequested = true;
      InstallReportCallback workerDispatcher = worker.taskQueue;
      // Post a final task to the worker when its queue is empty.
      if (((LinkedBlockingQueue) workerDispatcher.payload).isEmpty())
      {
        workerDispatcher.addEventTask(new ReporterTask(11, worker));
      }
      worker = null;
    }
    if (executor != null)
    {
      executor.shutdown();
      executor = null;
    }
  }
}

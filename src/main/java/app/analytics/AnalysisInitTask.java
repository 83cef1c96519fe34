/*
 * Collects device identifiers into the static DeviceInfo fields and then reports an "appStart"
 * event through the given reporter. The identifiers are the Android ID, the build serial, a UUID
 * stored in private preferences and, when Play services is available, the advertising ID. They are
 * set before the event is built, so buildEvent and handleEvent read the fresh values.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;

import sdk.util.DeviceInfo;

public final class AnalysisInitTask implements Runnable
{
  public final AnalysisReporter reporter;
  public final Context context;

  public AnalysisInitTask(AnalysisReporter reporter, Context context)
  {
    this.reporter = reporter;
    this.context = context;
  }

  @Override
  public final void run()
  {
    DeviceInfo.androidId =
        Settings.Secure.getString(
            context.getContentResolver(),
            Settings.Secure.ANDROID_ID);
    DeviceInfo.serialNo = Build.SERIAL;
    SharedPreferences preferences =
        context.getSharedPreferences(
            "Y1ANALYSIS",
            Context.MODE_PRIVATE);
    // An empty stored value counts as absent, so a UUID is generated only on first run and then
    // reused on every later run.
    String deviceId = preferences.getString("Y1_UUID", "");
    if (deviceId.isEmpty())
    {
      SharedPreferences.Editor editor = preferences.edit();
      deviceId = String.valueOf(UUID.randomUUID());
      editor.putString("Y1_UUID", deviceId);
      // apply() writes to disk asynchronously, but the local deviceId is used right away, so the
      // in-memory value does not wait for the write.
      editor.apply();
    }
    DeviceInfo.uuid = deviceId;
    // 0 is ConnectionResult.SUCCESS. On any other result the advertising ID lookup is skipped and
    // DeviceInfo.adId keeps whatever it held before.
    if (GoogleApiAvailabilityLight.getInstance()
            .isGooglePlayServicesAvailable(context) == 0)
    {
      try
      {
        // getAdvertisingIdInfo is a blocking call, so run() belongs on a background thread. A
        // failure is only printed, which leaves adId unchanged.
        DeviceInfo.adId =
            AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
      }
      catch (GooglePlayServicesNotAvailableException
          | GooglePlayServicesRepairableException
          | IOException e)
      {
        e.printStackTrace();
      }
    }
    try
    {
      // Any JSONException while building the event is printed and the start event is dropped.
      // handleEvent catches its own parse errors.
      reporter.handleEvent(AnalysisReporter.buildEvent("appStart").toString());
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}

// Stand-in for the Adjust SDK's ActivityHandler (not the real SDK): keeps what the tasks send it, no network.
package com.adjust.sdk;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ActivityHandler implements IActivityHandler {
    public final AdjustConfig adjustConfig;
    public final String adid = UUID.randomUUID().toString();
    public final AdjustAttribution attribution = new AdjustAttribution();
    public boolean enabled;
    public boolean offlineMode;
    public boolean askingAttribution;
    public Boolean thirdPartySharingEnabled;
    public final List<AdjustEvent> trackedEvents = new ArrayList<>();
    public final List<AdjustAdRevenue> adRevenues = new ArrayList<>();
    /** Events and ad revenues held back until the first session is sent. */
    public final List<Object> pendingPackages = new ArrayList<>();
    public final Map<String, String> globalCallbackParameters = new LinkedHashMap<>();
    public final Map<String, String> globalPartnerParameters = new LinkedHashMap<>();
    public final List<AdjustPlayStorePurchase> purchases = new ArrayList<>();
    /** Purchases and events sent for verification. */
    public final List<Object> verifications = new ArrayList<>();
    public final List<AdjustThirdPartySharing> thirdPartySharings = new ArrayList<>();
    public final Map<String, Boolean> consents = new HashMap<>();
    public String pushToken;
    public boolean pushTokenPreSaved;
    public String externalDeviceId;
    public Uri lastDeeplink;
    public Intent lastDeeplinkIntent;
    public ReferrerDetails referrerDetails;
    public String referrerSource;

    public ActivityHandler(AdjustConfig config) {
        this.adjustConfig = config;
        String tracker = UUID.randomUUID().toString().replace("-", "");
        attribution.trackerToken = tracker.substring(0, 6);
        attribution.trackerName = "Organic";
        attribution.network = "Organic";
        attribution.adid = adid;
        if (config.costDataInAttribution) {
            attribution.costAmount = 0.0;
        }
        setEnabledI(config.startEnabled);
    }

    /** Sets the enabled state and saves it where Util.isEnabledFromActivityStateFile reads it. */
    public void setEnabledI(boolean enabled) {
        this.enabled = enabled;
        if (adjustConfig.context != null) {
            Util.prefs(adjustConfig.context).edit().putBoolean("enabled", enabled).apply();
        }
    }

    public void trackEventI(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public void setAskingAttributionI(boolean askingAttribution) {
        this.askingAttribution = askingAttribution;
    }

    /** Records the deeplink launched and caches it for AdjustInstance.getCachedDeeplink. */
    public void launchDeeplinkMain(Intent intent, Uri deeplink) {
        lastDeeplink = deeplink;
        lastDeeplinkIntent = intent;
        if (adjustConfig.context != null && deeplink != null) {
            Util.prefs(adjustConfig.context).edit().putString("deeplink_url", deeplink.toString()).apply();
        }
    }

    public void sendInstallReferrerI(ReferrerDetails details, String source) {
        referrerDetails = details;
        referrerSource = source;
    }

    public void addGlobalCallbackParameterI(String key, String value) {
        globalCallbackParameters.put(key, value);
    }

    public void addGlobalPartnerParameterI(String key, String value) {
        globalPartnerParameters.put(key, value);
    }

    public void removeGlobalCallbackParameterI(String key) {
        globalCallbackParameters.remove(key);
    }

    public void removeGlobalPartnerParameterI(String key) {
        globalPartnerParameters.remove(key);
    }

    public void removeGlobalCallbackParametersI() {
        globalCallbackParameters.clear();
    }

    public void removeGlobalPartnerParametersI() {
        globalPartnerParameters.clear();
    }

    @Override
    public Object getActivityState() {
        Map<String, Object> s = new HashMap<>();
        s.put("adid", adid);
        s.put("enabled", enabled);
        s.put("offline", offlineMode);
        s.put("askingAttribution", askingAttribution);
        return s;
    }

    @Override
    public AdjustConfig getAdjustConfig() {
        return adjustConfig;
    }

    @Override
    public Object getDeviceInfo() {
        Map<String, String> d = new HashMap<>();
        d.put("sdkVersion", Util.getSdkVersion());
        d.put("googleAdId", adjustConfig.context == null ? null : Util.getGoogleAdId(adjustConfig.context));
        return d;
    }

    @Override
    public Object getGlobalParameters() {
        Map<String, Map<String, String>> g = new HashMap<>();
        g.put("callback", new HashMap<>(globalCallbackParameters));
        g.put("partner", new HashMap<>(globalPartnerParameters));
        return g;
    }

    /** The packages waiting for the first session. */
    @Override
    public Object getFirstSessionDelayManager() {
        return new ArrayList<>(pendingPackages);
    }

    /** Tracks ad revenue. */
    public static void J(ActivityHandler h, AdjustAdRevenue revenue) {
        h.adRevenues.add(revenue);
    }

    /** Holds ad revenue until the first session. */
    public static void h(ActivityHandler h, AdjustAdRevenue revenue) {
        h.pendingPackages.add(revenue);
    }

    /** Tracks an event. */
    public static void k(ActivityHandler h, AdjustEvent event) {
        h.trackEventI(event);
    }

    /** Holds an event until the first session. */
    public static void q(ActivityHandler h, AdjustEvent event) {
        h.pendingPackages.add(event);
    }

    /** Switches offline mode. */
    public static void x(ActivityHandler h, boolean offline) {
        h.offlineMode = offline;
    }

    /** Reads whether the SDK is enabled. */
    public static void M(ActivityHandler h, OnIsEnabledListener listener) {
        listener.onIsEnabledRead(h.enabled);
    }

    /** Reads whether the SDK is sending (enabled and online). */
    public static void U(ActivityHandler h, OnIsEnabledListener listener) {
        listener.onIsEnabledRead(h.enabled && !h.offlineMode);
    }

    /** Reads whether attribution is being asked for. */
    public static void w(ActivityHandler h, OnIsEnabledListener listener) {
        listener.onIsEnabledRead(h.askingAttribution);
    }

    /** Adds a global callback parameter. */
    public static void f(String key, String value, ActivityHandler h) {
        h.addGlobalCallbackParameterI(key, value);
    }

    /** Adds a global partner parameter. */
    public static void I(String key, String value, ActivityHandler h) {
        h.addGlobalPartnerParameterI(key, value);
    }

    /** Verifies a Play Store purchase. */
    public static void L(ActivityHandler h, AdjustPlayStorePurchase purchase, OnPurchaseVerificationFinishedListener listener) {
        h.verifications.add(purchase);
        listener.onVerificationFinished(AdjustPurchaseVerificationResult.of("purchase " + purchase.productId, purchase.purchaseToken));
    }

    /** Tracks a Play Store purchase, then verifies it. */
    public static void T(ActivityHandler h, AdjustPlayStorePurchase purchase, OnPurchaseVerificationFinishedListener listener) {
        h.purchases.add(purchase);
        L(h, purchase, listener);
    }

    /** Verifies an event's purchase and tracks the event. */
    public static void A(ActivityHandler h, AdjustEvent event, OnPurchaseVerificationFinishedListener listener) {
        h.trackEventI(event);
        F(h, event, listener);
    }

    /** Verifies an event's purchase. */
    public static void F(ActivityHandler h, AdjustEvent event, OnPurchaseVerificationFinishedListener listener) {
        h.verifications.add(event);
        listener.onVerificationFinished(AdjustPurchaseVerificationResult.of("event", event.eventToken));
    }

    /** Sets the push token (preSaved: read back from storage). */
    public static void o(ActivityHandler h, boolean preSaved, String token) {
        h.pushToken = token;
        h.pushTokenPreSaved = preSaved;
    }

    /** Records a consent choice for a named purpose. */
    public static void t(ActivityHandler h, boolean granted, String purpose) {
        h.consents.put(purpose, granted);
    }

    /** Sets the external device id. */
    public static void p(String externalDeviceId, ActivityHandler h) {
        h.externalDeviceId = externalDeviceId;
    }

    /** Opens a deeplink given as text. */
    public static void j(String url, ActivityHandler h) {
        h.launchDeeplinkMain(null, Uri.parse(url));
    }

    /** Tracks a third-party sharing choice. */
    public static void R(AdjustThirdPartySharing sharing, ActivityHandler h) {
        h.thirdPartySharings.add(sharing);
    }
}

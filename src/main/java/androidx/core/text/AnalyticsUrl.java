package androidx.core.text;

/**
 * Holds the analytics data URL that batches are POSTed to; initAnalysis sets it from channel.json.
 */
public final class AnalyticsUrl {
    public static String dataUrl = "";
}

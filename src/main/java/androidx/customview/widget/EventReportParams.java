package androidx.customview.widget;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.util.ParamHelper;
import sdk.util.SdkParams;

/**
 * The install-report settings, read from the channel config JSON kept in the APK comment.
 */
public final class EventReportParams implements SdkParams {

    /** Game id. */
    public String getPn() {
        return read("pn");
    }

    /** Store channel. */
    public String getChannel() {
        return read("channel");
    }

    /** Share config id, sent in "ext". */
    public String getShareConfigId() {
        return read("shareConfigId");
    }

    /** Report URL. */
    public String getReportUrl() {
        return read("report_url");
    }

    /**
     * Parsed directly rather than through getValueFromComment, whose error path asks this method
     * and would recurse on a comment that is not JSON.
     */
    public boolean isDebugEnabled() {
        try {
            return new JSONObject(ParamHelper.apkComment).optBoolean("debug");
        } catch (JSONException e) {
            return false;
        }
    }

    private static String read(String key) {
        String value = (String) ParamHelper.getValueFromComment(ParamHelper.apkComment, key, String.class);
        return value == null ? "" : value;
    }
}

// Stand-in for the Adjust SDK's ReferrerDetails (not the real SDK): an install referrer and its times.
package com.adjust.sdk;

public class ReferrerDetails {
    public final String installReferrer;
    public final long referrerClickTimestampSeconds;
    public final long installBeginTimestampSeconds;

    public ReferrerDetails(String installReferrer, long referrerClickTimestampSeconds, long installBeginTimestampSeconds) {
        this.installReferrer = installReferrer;
        this.referrerClickTimestampSeconds = referrerClickTimestampSeconds;
        this.installBeginTimestampSeconds = installBeginTimestampSeconds;
    }
}

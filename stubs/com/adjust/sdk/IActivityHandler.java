// Stand-in for the Adjust SDK's IActivityHandler (not the real SDK): what the click handler reads back.
package com.adjust.sdk;

public interface IActivityHandler {
    Object getActivityState();

    AdjustConfig getAdjustConfig();

    Object getDeviceInfo();

    Object getGlobalParameters();

    Object getFirstSessionDelayManager();
}

// Stand-in for the Adjust SDK's IRunActivityHandler (not the real SDK): an action run on the ActivityHandler.
package com.adjust.sdk;

public interface IRunActivityHandler {
    void run(ActivityHandler handler);
}

// Stand-in for the Adjust SDK's ILogger (not the real SDK).
package com.adjust.sdk;

public interface ILogger {
    void setLogLevel(LogLevel level);

    void debug(String message);
}

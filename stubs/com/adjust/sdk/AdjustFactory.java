// Stand-in for the Adjust SDK's AdjustFactory (not the real SDK): hands out a logger printing via android.util.Log.
package com.adjust.sdk;

import android.util.Log;

public class AdjustFactory {
    private static final ILogger LOGGER = new ILogger() {
        private LogLevel level = LogLevel.INFO;

        @Override
        public void setLogLevel(LogLevel level) {
            this.level = level;
        }

        @Override
        public void debug(String message) {
            if (level.compareTo(LogLevel.DEBUG) <= 0) {
                Log.d("Adjust", message);
            }
        }
    };

    public static ILogger getLogger() {
        return LOGGER;
    }
}

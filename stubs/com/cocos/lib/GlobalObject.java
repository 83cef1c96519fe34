// Stand-in for the Cocos engine's GlobalObject (not the real engine): holds the current activity.
package com.cocos.lib;

import android.app.Activity;

public class GlobalObject {
    private static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity a) {
        activity = a;
    }
}

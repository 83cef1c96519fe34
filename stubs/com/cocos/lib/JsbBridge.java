// Stand-in for the Cocos engine's JsbBridge (not the real engine): the Java side of the script
// bridge. Script calls are delivered with dispatchScriptEvent; what Java sends to script is printed
// and recorded in SENT.
package com.cocos.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JsbBridge {
    /** Receives calls from script. */
    public interface ICallback {
        void onScript(String arg0, String arg1);
    }

    /** Every message sent to script, in order, each {arg0, arg1}. */
    public static final List<String[]> SENT = Collections.synchronizedList(new ArrayList<>());

    private static ICallback callback;

    public static void setCallback(ICallback cb) {
        callback = cb;
    }

    public static void sendToScript(String arg0, String arg1) {
        SENT.add(new String[] {arg0, arg1});
        System.out.println("[to script] " + arg0 + " " + arg1);
    }

    /** Engine side: delivers a script call to the callback; dropped when none is set. */
    public static void dispatchScriptEvent(String arg0, String arg1) {
        ICallback cb = callback;
        if (cb != null) {
            cb.onScript(arg0, arg1);
        }
    }
}

package com.cocos.utils.base;

import android.content.Context;

/** Handles one script event type; handle's result is sent back to script under getCallbackKey(). */
public interface IEventListener {
    String getEventType();

    String getCallbackKey();

    String handle(Context context, String content);
}

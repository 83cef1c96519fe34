package com.cocos.utils;

import com.cocos.utils.base.IEventListener;

import java.util.HashMap;
import java.util.Map;

/** The script event listeners, keyed by event type. */
public class JsbEventListenerManager {
    private static final JsbEventListenerManager INSTANCE = new JsbEventListenerManager();

    private final Map<String, IEventListener> listeners = new HashMap<>();

    public static JsbEventListenerManager instance() {
        return INSTANCE;
    }

    /** Binds the listener to its event type, replacing any earlier one. */
    public synchronized void register(IEventListener listener) {
        listeners.put(listener.getEventType(), listener);
    }

    /** The listener bound to the type, or null. */
    public synchronized IEventListener getEventListener(String type) {
        return listeners.get(type);
    }
}

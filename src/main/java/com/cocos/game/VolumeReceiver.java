/*
 * A broadcast receiver that turns volume-change broadcasts into a call on a one-method listener
 * interface. Intents with any other action are ignored.
 */
package com.cocos.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Tells its listener when the system volume changes. */
public class VolumeReceiver extends BroadcastReceiver {
    /**
     * Matched as a literal action string in onReceive, not as a public SDK constant. It is
     * package-private, so classes in this package can use the same string.
     */
    static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    public interface VolumeChangeListener {
        void onVolumeChanged();
    }

    private final VolumeChangeListener listener;

    public VolumeReceiver(VolumeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (VOLUME_CHANGED_ACTION.equals(intent.getAction())) {
            listener.onVolumeChanged();
        }
    }
}

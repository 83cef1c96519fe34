/*
 * Background task that reads the cached deeplink through AdjustInstance for the stored Context,
 * parses it into a Uri and hands the result to the listener.
 */
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;

import com.adjust.sdk.scheduler.AsyncTaskExecutor;

public final class LastDeeplinkTask extends AsyncTaskExecutor {
    public final Context context;
    public final AdjustInstance instance;
    public final OnLastDeeplinkReadListener listener;

    public LastDeeplinkTask(AdjustInstance instance, Context context, OnLastDeeplinkReadListener listener) {
        this.instance = instance;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        String deeplink = this.instance.getCachedDeeplink(this.context);
        try {
            return Uri.parse(deeplink);
        }
        catch(Exception ignored) {
            return null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        this.listener.onLastDeeplinkRead(((Uri)result));
    }
}

/*
 * Background read task whose id picks one of three reads: the enabled flag from the activity state
 * file, the SDK version, or the Google advertising id. The value is then handed to a listener of
 * the matching type.
 */
package com.adjust.sdk;

import android.content.Context;

import com.adjust.sdk.scheduler.AsyncTaskExecutor;

public final class AdjustReadTask extends AsyncTaskExecutor {
    public final int id;
    public final Object listener;

    public AdjustReadTask(int id, Object listener) {
        this.id = id;
        this.listener = listener;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // Id 0 and the default branch cast params to Context[] and read element 0, so they need at
        // least one Context; id 1 ignores params.
        switch(this.id) {
            case 0: {
                return Util.isEnabledFromActivityStateFile(((Context[])params)[0]);
            }
            case 1: {
                return Util.getSdkVersion();
            }
            default: {
                ILogger logger = AdjustFactory.getLogger();
                String googleAdId = Util.getGoogleAdId(((Context[])params)[0]);
                logger.debug("GoogleAdId read " + googleAdId);
                return googleAdId;
            }
        }
    }

    @Override
    public void onPostExecute(Object result) {
        switch(this.id) {
            case 0: {
                ((OnIsEnabledListener)this.listener).onIsEnabledRead(((Boolean)result));
                return;
            }
            case 1: {
                ((OnSdkVersionReadListener)this.listener).onSdkVersionRead(((String)result));
                return;
            }
            default: {
                OnGoogleAdIdReadListener googleAdIdListener = (OnGoogleAdIdReadListener)this.listener;
                // Only the advertising-id branch tolerates a null listener; in the other two a
                // null listener throws on the call, and one of the wrong type throws on the cast.
                if(googleAdIdListener != null) {
                    googleAdIdListener.onGoogleAdIdRead(((String)result));
                }
            }
        }
    }
}

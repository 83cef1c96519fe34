package com.cocos.game;

import com.adjust.sdk.OnAdidReadListener;

/** Stores the Adjust id in the current activity. */
public class AdidCallback implements OnAdidReadListener {
    @Override
    public void onAdidRead(String adid) {
        AppCcActivity.getInstance().adid = adid;
    }
}

// Stand-in for the Cocos engine's CocosActivity (not the real engine): a plain Activity that
// publishes itself as the engine's current activity.
package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;

public class CocosActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalObject.setActivity(this);
    }
}

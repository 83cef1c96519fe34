// Stand-in for Firebase's ComponentDiscoveryService (not the real SDK): an empty service whose
// manifest meta-data names the component registrars.
package com.google.firebase.components;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ComponentDiscoveryService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

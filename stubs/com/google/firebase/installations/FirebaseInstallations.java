// Stand-in for Firebase Installations (not the real SDK): b() performs the pending registration,
// recording a generated installation id.
package com.google.firebase.installations;

import java.util.UUID;

public final class FirebaseInstallations {
    /** Null until registered. */
    public String installationId;
    public int registrations;

    public static void b(FirebaseInstallations installations) {
        synchronized (installations) {
            if (installations.installationId == null) {
                installations.installationId = UUID.randomUUID().toString();
            }
            installations.registrations++;
        }
    }
}

/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), not the library itself:
 * only the members this app calls. There is no messaging server here, so no token is issued.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void setAutoInitEnabled(boolean enable) {
    }

    public Task<String> getToken() {
        // Always fails at once, while the library fetches a registration token.
        return Tasks.forException(new IOException("Firebase Messaging is not available in this build"));
    }
}

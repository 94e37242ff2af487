// Stand-in for the token call of Firebase Messaging. firebase-messaging is served and stays in the build (FirebaseMessagingService),
// but its getToken() needs Google Play services on the device and the deployment's Firebase project, which this host has neither of.
// Compiled ahead of the served class, this one issues the installation's own registration token, which the app then registers with its API.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}

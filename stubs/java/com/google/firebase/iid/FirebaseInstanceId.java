// Stand-in for Firebase Instance ID, which the package registries do not serve.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Gives this app instance's push token, made once per process.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }
}

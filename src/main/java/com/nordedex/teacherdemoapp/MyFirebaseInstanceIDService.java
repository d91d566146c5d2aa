/*
 * Listens for Firebase instance ID token updates. Each time onTokenRefresh runs, it reads the
 * current registration token and saves it into SessionData under USER_TOKEN, creating a new
 * SessionData for the call. A log line records that a token was received, without printing the
 * token itself.
 */
package com.nordedex.teacherdemoapp;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.nordedex.teacherdemoapp.utility.SessionData;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    private SessionData sessionData;

    @Override
    public void onTokenRefresh() {

        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.e(TAG, "Refreshed token received");
        System.out.println("===onTokenRefresh()");
        sessionData = new SessionData(getApplicationContext());
        sessionData.setObjectAsString(SessionData.USER_TOKEN, refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
    }
}

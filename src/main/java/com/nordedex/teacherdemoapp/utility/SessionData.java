package com.nordedex.teacherdemoapp.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Session values kept in the "Gcm_string" preferences. USER_TOKEN is the push token that logout
 * sends and GetAllStuff.Clear_GCM removes.
 */
public class SessionData {

    public static final String USER_TOKEN = "gcmstore_string";
    private SharedPreferences prefs;

    public SessionData(Context context) {
        prefs = context.getSharedPreferences("Gcm_string", Context.MODE_PRIVATE);
    }

    public void setObjectAsString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    // "" when nothing is stored
    public String getObjectAsString(String key) {
        return prefs.getString(key, "");
    }
}

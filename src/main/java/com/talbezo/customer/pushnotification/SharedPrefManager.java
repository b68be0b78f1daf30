/*
 * A single process-wide instance wraps a private preference file that holds one token entry.
 * getInstance must run before the save and read calls. The instance binds to the application
 * context, so the first caller's activity is not retained.
 */
package com.talbezo.customer.pushnotification;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the push token that onNewToken receives until the login registers it. */
public class SharedPrefManager {

    private static final String PREFS = "FCMSharedPref";
    private static final String KEY_TOKEN = "devicetoken";
    private static SharedPrefManager instance;
    private final SharedPreferences prefs;

    private SharedPrefManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefManager getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPrefManager(context);
        }
        return instance;
    }

    /**
     * commit writes synchronously and returns whether the write reached storage, so callers can
     * react to a failed save.
     */
    public boolean saveDeviceToken(String token) {
        return prefs.edit().putString(KEY_TOKEN, token).commit();
    }

    public String getDeviceToken() {
        // Returns null until a token has been saved.
        return prefs.getString(KEY_TOKEN, null);
    }
}

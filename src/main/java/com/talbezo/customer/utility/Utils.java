/*
 * Static helpers for activities: hiding the keyboard, showing short toasts, checking connectivity,
 * and giving the current date or time as text in fixed patterns.
 */
package com.talbezo.customer.utility;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the call is skipped.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isInternetOn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the check reads that as
        // offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The day, as stored to tell whether today's price files are already loaded. */
    public static String getDate() {
        return format("dd-MM-yyyy");
    }

    public static String getDateymd() {
        return format("yyyy-MM-dd");
    }

    public static String getTime() {
        return format("HH:mm:ss");
    }

    /**
     * Each call builds a new SimpleDateFormat because that class is not thread-safe; the English
     * locale keeps the digits ASCII whatever the device language.
     */
    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }
}

package com.telmerel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers that the privacy terms were accepted. MainActivity calls init at the end of both
 * accept paths, so every later launch finds the acceptance and skips the privacy screen.
 */
public class AdHelper {
    private static final String PREFERENCES = "privacy";
    private static final String ACCEPTED = "accepted";

    public static boolean isPrivacyAccepted(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(ACCEPTED, false);
    }

    public static void init(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(ACCEPTED, true).apply();
    }
}

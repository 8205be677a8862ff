/*
 * Assigns this install to A/B group "A" or "B" on first run and keeps it in the private "abtests"
 * preferences, so later runs reuse it. It logs the group, then hands control back through onReady
 * on the UI thread.
 */
package com.quanevo.abtests;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Random;
import java.util.concurrent.Callable;

/**
 * A/B tests: puts this install into a test group once, then lets the game go on.
 */
public class abtestsClass
{
    public static class staticFields
    {
        public static final String GROUP = "group";

        /**
         * Runs onReady on the UI thread once the install has its group.
         */
        public static void initClass(Activity activity, Callable<Void> onReady)
        {
            SharedPreferences prefs = activity.getSharedPreferences("abtests", Context.MODE_PRIVATE);
            // Only a missing key draws a group, at even odds. apply writes to disk in the
            // background, while the in-memory value is visible to the getString below at once.
            if (!prefs.contains(GROUP))
                prefs.edit().putString(GROUP, new Random().nextBoolean() ? "A" : "B").apply();
            Log.d("abtests", "group " + prefs.getString(GROUP, ""));

            activity.runOnUiThread(() -> {
                try {
                    onReady.call();
                } catch (Exception e) {
                    // The callback's checked exception is rethrown unchecked on the UI thread.
                    throw new RuntimeException(e);
                }
            });
        }
    }
}

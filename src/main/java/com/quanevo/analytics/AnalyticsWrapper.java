/*
 * Turns activity lifecycle points and the launch link into named events. All of them go through
 * logEvent, which writes one info line per event: the name, a space, then the parameter text.
 */
package com.quanevo.analytics;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

/**
 * The front of the analytics service: every event it is handed is written to the log under
 * "Analytics", where the service would receive it.
 */
public class AnalyticsWrapper
{
    public static final String TAG = "Analytics";

    public static void logEvent(String name, String params)
    {
        Log.i(TAG, name + " " + params);
    }

    public static void activityIsReady(Activity activity)
    {
        // SessionStart, Resume, Pause and SessionEnd each carry only the activity's class name
        // relative to its package.
        logEvent("SessionStart", activity.getLocalClassName());
    }

    /**
     * Reports the link the game was launched with, if any.
     */
    public static void requestDeepLink(Activity activity)
    {
        Uri link = activity.getIntent().getData();
        // A launch without intent data sends no DeepLink event.
        if (link != null)
            logEvent("DeepLink", link.toString());
    }

    public static void onResume(Activity activity)
    {
        logEvent("Resume", activity.getLocalClassName());
    }

    public static void onPause(Activity activity)
    {
        logEvent("Pause", activity.getLocalClassName());
    }

    public static void shutdown(Activity activity)
    {
        logEvent("SessionEnd", activity.getLocalClassName());
    }
}

/*
 * Receives the system's permission result for the activity. It calls
 * GameActivity.permissionIsGranted only when the result is non-empty and every entry is granted.
 */
package com.quanevo.bfg.placeholder;

import android.content.pm.PackageManager;

public class Permission
{
    private final GameActivity m_Activity;

    public Permission(GameActivity activity)
    {
        m_Activity = activity;
    }

    /**
     * Goes on with the game only when every permission asked for was granted; an empty result
     * means the request was cancelled.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (grantResults.length == 0)
            return;

        // A single denial, e.g. {GRANTED, DENIED}, returns without calling the activity.
        for (int result : grantResults)
            if (result != PackageManager.PERMISSION_GRANTED)
                return;

        m_Activity.permissionIsGranted();
    }
}

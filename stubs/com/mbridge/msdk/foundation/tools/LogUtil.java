// Stand-in for the ad SDK's LogUtil: debug lines go to android.util.Log.
package com.mbridge.msdk.foundation.tools;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) { Log.d(tag, msg); }
}

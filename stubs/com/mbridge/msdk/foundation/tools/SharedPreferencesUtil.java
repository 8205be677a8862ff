// Stand-in for the ad SDK's SharedPreferencesUtil: writes to the SDK's own preferences file.
package com.mbridge.msdk.foundation.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor e = context.getSharedPreferences("mbridge", Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) e.putInt(key, (Integer) value);
        else e.putString(key, String.valueOf(value));
        e.apply();
    }
}

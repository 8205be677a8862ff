/*
 * A value set by tests wins. Otherwise the build string is parsed with valueOf, which needs
 * exactly GOOGLE_PLAY or AMAZON_APPSTORE and throws IllegalArgumentException on anything else.
 */
package com.quanevo.bfg.placeholder;

import com.quanevo.cc5.R;

/**
 * The store this build is for: the per-build setting R.string.store_platform.
 */
public class StorePlatform
{
    public enum StorePlatformType { GOOGLE_PLAY, AMAZON_APPSTORE }

    /**
     * Set only by tests; null reads the build's setting.
     */
    static StorePlatformType s_eType;

    public static StorePlatformType getStorePlatformType()
    {
        if (s_eType != null)
            return s_eType;
        return StorePlatformType.valueOf(App.getApp().getString(R.string.store_platform));
    }
}

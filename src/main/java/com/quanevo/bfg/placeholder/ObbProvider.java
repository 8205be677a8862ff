/*
 * Resolves the resource source on every call: a value set by tests wins, otherwise the build
 * string is parsed as an enum name.
 */
package com.quanevo.bfg.placeholder;

import com.quanevo.cc5.R;

/**
 * Where this build's game resources come from: the per-build setting R.string.obb_provider.
 */
public class ObbProvider
{
    public enum ObbProviderType { INTERNAL_APK, EXTERNAL, GOOGLE, GOOGLE_PLAY_ASSET_DELIVERY }

    /**
     * Set only by tests; null reads the build's setting.
     */
    static ObbProviderType s_eType;

    public static ObbProviderType getObbProviderType()
    {
        if (s_eType != null)
            return s_eType;
        // valueOf needs an exact, case-sensitive constant name such as GOOGLE_PLAY_ASSET_DELIVERY
        // and throws IllegalArgumentException on anything else.
        return ObbProviderType.valueOf(App.getApp().getString(R.string.obb_provider));
    }

    public static String getObbProviderTypeString()
    {
        return getObbProviderType().name();
    }
}

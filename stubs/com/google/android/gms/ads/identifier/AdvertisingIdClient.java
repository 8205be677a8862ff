package com.google.android.gms.ads.identifier;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Stand-in for Play services' advertising id client. Play services are not on this device, so it
 * answers from Settings.Secure "advertising_id" and "limit_ad_tracking"; no id set: not available.
 */
public class AdvertisingIdClient
{
    public static class Info
    {
        private final String m_Id;
        private final boolean m_Limit;
        Info(String id, boolean limit) { m_Id = id; m_Limit = limit; }
        public String getId() { return m_Id; }
        public boolean isLimitAdTrackingEnabled() { return m_Limit; }
    }

    /**
     * No main-thread check, unlike Play services, which throws IllegalStateException there.
     */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException
    {
        ContentResolver cr = context.getContentResolver();
        String id = Settings.Secure.getString(cr, "advertising_id");
        if (id == null)
            throw new GooglePlayServicesNotAvailableException();
        return new Info(id, Settings.Secure.getInt(cr, "limit_ad_tracking", 0) != 0);
    }
}

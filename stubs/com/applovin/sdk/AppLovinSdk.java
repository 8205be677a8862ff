package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the AppLovin MAX SDK's entry point: one SDK per application, initialized
 * asynchronously (listener called on the main thread); ads load only once it is initialized.
 */
public final class AppLovinSdk
{
    public interface SdkInitializationListener { void onSdkInitialized(AppLovinSdkConfiguration configuration); }

    private static AppLovinSdk s_Sdk;
    private final Context m_App;
    private volatile boolean m_Initialized;

    private AppLovinSdk(Context app) { m_App = app; }

    public static synchronized AppLovinSdk getInstance(Context context)
    {
        Context app = context.getApplicationContext();
        if (s_Sdk == null || s_Sdk.m_App != app)
            s_Sdk = new AppLovinSdk(app);
        return s_Sdk;
    }

    /**
     * The provider is only logged.
     */
    public void setMediationProvider(String provider) { Log.d("AppLovinSdk", "mediation provider " + provider); }

    public static void initializeSdk(Context context, SdkInitializationListener listener)
    {
        AppLovinSdk sdk = getInstance(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            // Always succeeds on the next main-loop turn, with no network.
            sdk.m_Initialized = true;
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    public boolean isInitialized() { return m_Initialized; }
}

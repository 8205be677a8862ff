package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for the AppLovin MAX SDK's full-screen ad (base of interstitial and rewarded): loads
 * succeed once the SDK is initialized; showAd plays the loaded ad once. Callbacks on the main thread.
 */
abstract class FullscreenAd
{
    private final String m_AdUnitId;
    private final Activity m_Activity;
    private final Handler m_Main = new Handler(Looper.getMainLooper());
    MaxAdListener m_Listener;
    private MaxAd m_Loaded;

    FullscreenAd(String adUnitId, Activity activity) { m_AdUnitId = adUnitId; m_Activity = activity; }

    public void setListener(MaxAdListener listener) { m_Listener = listener; }

    public void loadAd()
    {
        boolean ready = AppLovinSdk.getInstance(m_Activity).isInitialized();
        m_Main.post(() -> {
            if (ready)
                m_Listener.onAdLoaded(m_Loaded = new MaxAd());
            else
                m_Listener.onAdLoadFailed(m_AdUnitId, new MaxError(-1, "SDK not initialized"));
        });
    }

    public void showAd()
    {
        MaxAd ad = m_Loaded;
        m_Loaded = null;
        m_Main.post(() -> {
            if (ad == null)
                m_Listener.onAdDisplayFailed(null, new MaxError(-24, "No ad loaded"));
            else
            {
                // Displayed, play and hidden run back to back in one main-thread task, without the
                // real ad's screen time.
                m_Listener.onAdDisplayed(ad);
                play(ad);
                m_Listener.onAdHidden(ad);
            }
        });
    }

    void play(MaxAd ad) {}
}

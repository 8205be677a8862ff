/*
 * Implements the VideoAdsService calls on top of AppLovin MAX by delegating to two listener
 * objects, one for interstitials and one for rewarded video. Both listeners are built in the
 * constructor and start loading at once, ahead of the SDK initialization that Create starts.
 * Placement names are logged but do not change which ad is shown.
 */
package com.quanevo.bfg.placeholder.videoAds.AppLovinMax;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.quanevo.bfg.placeholder.App;
import com.quanevo.bfg.placeholder.Util;
import com.quanevo.bfg.placeholder.videoAds.VideoAdsService;

public class AppLovinMaxService extends VideoAdsService
{
    private final String TAG = AppLovinMaxService.class.getSimpleName();

    private final String MAX_MEDIATION_PROVIDER = "max";

    private Activity m_Activity;
    private MaxAd m_Ad;

    private AppLovinMaxVideoListener m_VideoListener;
    private AppLovinMaxInterstitialListener m_InterstitialListener;

    /**
     * The activity argument is stored, but the listeners take their activity from
     * GameActivity.getGameActivity().
     */
    public AppLovinMaxService(Activity activity)
    {
        m_Activity = activity;
        m_VideoListener = new AppLovinMaxVideoListener();
        m_InterstitialListener = new AppLovinMaxInterstitialListener();
    }

    @Override
    public void Create()
    {
        // The SDK is set up with the application context. The provider is set before
        // initializeSdk, and the completion callback is empty, so nothing here waits for
        // initialization to finish.
        App app = App.getApp();

        // Set mediation provider value to "MAX"
        AppLovinSdk.getInstance(app).setMediationProvider(MAX_MEDIATION_PROVIDER);

        // Initialize AppLovin SDK
        AppLovinSdk.initializeSdk(app, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
            }
        });
    }

    @Override
    public void loadInterstitialAds()
    {
        Util.debugLog(TAG,"loadInterstitialAds");
        // Requests no ad: onAdLoaded only resets the listener's retry counter, and m_Ad stays null
        // here; loading happens inside the listeners themselves.
        m_InterstitialListener.onAdLoaded(m_Ad);
    }

    @Override
    public void showInterstitialAds()
    {
        Util.debugLog(TAG,"showInterstitialAds");
        m_InterstitialListener.showAd();
    }

    @Override
    public void showInterstitialAds(String placementName)
    {
        Util.debugLog(TAG,"showInterstitialAds with placement: " + placementName);
        // The placement is only logged; both overloads show the same interstitial.
        m_InterstitialListener.showAd();
    }

    @Override
    public void showVideoAds()
    {
        Util.debugLog(TAG,"showVideoAds");
        m_VideoListener.showAd();
    }

    @Override
    public void showVideoAds(String placementName)
    {
        Util.debugLog(TAG,"showVideoAds with placement: " + placementName);
        // The placement is only logged; both overloads show the same rewarded ad.
        m_VideoListener.showAd();
    }

}

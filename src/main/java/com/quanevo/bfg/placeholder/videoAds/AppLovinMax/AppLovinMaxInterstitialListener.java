/*
 * Owns one MAX interstitial ad for the game activity and keeps it loaded. The constructor starts
 * the first load, a hidden ad or a failed display triggers the next load, and a failed load
 * retries after an exponential delay. m_retryAttempt counts consecutive load failures, and
 * onAdLoaded resets it. showAd forwards to the SDK without checking whether an ad is ready.
 */
package com.quanevo.bfg.placeholder.videoAds.AppLovinMax;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.quanevo.bfg.placeholder.GameActivity;
import com.quanevo.bfg.placeholder.Util;

import java.util.concurrent.TimeUnit;

public class AppLovinMaxInterstitialListener implements MaxAdListener {
    private final String TAG = AppLovinMaxInterstitialListener.class.getSimpleName();

    private MaxInterstitialAd m_interstitialAd;
    private int m_retryAttempt;

    AppLovinMaxInterstitialListener()
    {
        Util.debugLog(TAG, "AppLovinMaxInterstitialListener with AD Unit: YOUR_INTERSTITIAL_AD_UNIT_ID");

        // Created against the activity from GameActivity.getGameActivity(), which must exist
        // before this listener is constructed.
        m_interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", GameActivity.getGameActivity());
        m_interstitialAd.setListener(this);

        // Load the first ad
        m_interstitialAd.loadAd();
    }

    @Override
    public void onAdLoaded(final MaxAd ad)
    {
        Util.debugLog(TAG, "onAdLoaded");

        // Reset retry attempt
        m_retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        Util.debugLog(TAG, "onAdLoadFailed with error: " + error.toString());

        // Interstitial ad failed to load
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)
        m_retryAttempt++;
        // The delay doubles with each failure and is capped at 2^6 seconds: attempt 1 waits 2 s,
        // attempt 3 waits 8 s, and attempt 6 and later wait 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, m_retryAttempt ) ) );

        // The no-argument Handler binds to the current thread's Looper, so the retry runs on the
        // thread that delivered this callback.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                m_interstitialAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayed(final MaxAd ad)
    {
        Util.debugLog(TAG, "onAdDisplayed");

    }

    @Override
    public void onAdHidden(final MaxAd ad)
    {
        Util.debugLog(TAG, "onAdHidden");

        // Interstitial ad is hidden. Pre-load the next ad
        m_interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd ad)
    {
        Util.debugLog(TAG, "onAdClicked");
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
    {
        Util.debugLog(TAG, "onAdDisplayFailed with error: " + error.toString());

        // Interstitial ad failed to display. Load the next ad
        m_interstitialAd.loadAd();
    }

    /**
     * The next load is started by onAdHidden or onAdDisplayFailed, not here.
     */
    public void showAd()
    {
        Util.debugLog(TAG, "showAd");

        if(m_interstitialAd == null)
        {
            return;
        }

        m_interstitialAd.showAd();
    }
}

/*
 * Keeps one MAX rewarded ad loaded for the game activity and reports finished videos to the game.
 * The constructor obtains the ad, registers itself as listener and starts the first load. Hidden
 * ads and failed displays trigger the next load, failed loads retry after an exponential delay,
 * and onAdLoaded resets m_retryAttempt. onRewardedVideoCompleted is the only callback that reaches
 * the game, by pushing message 8000 to the activity's native message processor; the other
 * callbacks log or reload.
 */
package com.quanevo.bfg.placeholder.videoAds.AppLovinMax;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.quanevo.bfg.placeholder.GameActivity;
import com.quanevo.bfg.placeholder.Util;

import java.util.concurrent.TimeUnit;

public class AppLovinMaxVideoListener implements MaxRewardedAdListener {
    private final String TAG = AppLovinMaxVideoListener.class.getSimpleName();

    private MaxRewardedAd m_rewardedAd;
    private int m_retryAttempt;

    AppLovinMaxVideoListener()
    {
        Util.debugLog(TAG, "AppLovinMaxVideoListener with AD Unit: YOUR_REWARDED_AD_UNIT_ID");

        // Obtained with getInstance rather than a constructor, unlike the interstitial; it also
        // needs GameActivity.getGameActivity() to be set.
        m_rewardedAd = MaxRewardedAd.getInstance("YOUR_REWARDED_AD_UNIT_ID", GameActivity.getGameActivity());
        m_rewardedAd.setListener(this);

        // Load the first ad
        m_rewardedAd.loadAd();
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

        // Rewarded ad failed to load
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)
        m_retryAttempt++;
        // Attempt 1 waits 2 s, attempt 2 waits 4 s, and attempt 6 and beyond stay at 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, m_retryAttempt ) ) );

        // The no-argument Handler uses the current thread's Looper, so the reload runs on the
        // thread that delivered this failure.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                m_rewardedAd.loadAd();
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

        // Rewarded Ad is hidden. Pre-load the next ad
        m_rewardedAd.loadAd();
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

        // Rewarded Ad failed to display. Load the next ad
        m_rewardedAd.loadAd();
    }

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward)
    {
        // Only logs; the game is notified when the video completes, not from this callback.
        Util.debugLog(TAG, "onUserRewarded");
    }

    @Override
    public void onRewardedVideoStarted(final MaxAd ad)
    {
        Util.debugLog(TAG, "onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoCompleted(final MaxAd ad)
    {
        Util.debugLog(TAG, "onRewardedVideoCompleted");

        // Reads the game activity's m_GameNativeMsgProcessor field directly, so the activity must
        // still exist when playback completes.
        GameActivity.getGameActivity().m_GameNativeMsgProcessor.pushMessage(8000);
    }

    /**
     * Forwards to the SDK without checking whether an ad is ready; onAdHidden or onAdDisplayFailed
     * starts the next load.
     */
    public void showAd()
    {
        Util.debugLog(TAG, "showAd");

        if(m_rewardedAd == null)
        {
            return;
        }

        m_rewardedAd.showAd();
    }
}

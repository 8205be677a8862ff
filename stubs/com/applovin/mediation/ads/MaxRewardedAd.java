package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/** Stand-in for the AppLovin MAX SDK's rewarded ad: playing it starts, completes and rewards. */
public class MaxRewardedAd extends FullscreenAd
{
    private MaxRewardedAd(String adUnitId, Activity activity) { super(adUnitId, activity); }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity)
    {
        return new MaxRewardedAd(adUnitId, activity);
    }

    @Override
    void play(MaxAd ad)
    {
        MaxRewardedAdListener l = (MaxRewardedAdListener) m_Listener;
        l.onRewardedVideoStarted(ad);
        l.onRewardedVideoCompleted(ad);
        // Always rewards, while the real ad rewards only a watched video.
        l.onUserRewarded(ad, new MaxReward());
    }
}

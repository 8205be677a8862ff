/*
 * Contract for an ad network: VideoAdsManager calls Create once the activity exists, then the show
 * methods, with or without a placement name.
 */
package com.quanevo.bfg.placeholder.videoAds;

/**
 * An ad network's rewarded videos and interstitials.
 */
public abstract class VideoAdsService
{
    public abstract void Create();

    public abstract void loadInterstitialAds();

    public abstract void showInterstitialAds();

    public abstract void showInterstitialAds(String placementName);

    public abstract void showVideoAds();

    public abstract void showVideoAds(String placementName);
}

/*
 * Listens to activity lifecycle events, builds and starts an AppLovinMaxService on CREATE, and
 * forwards the game's show calls to that service.
 */
package com.quanevo.bfg.placeholder.videoAds;

import com.quanevo.bfg.placeholder.billing.ActivityObservable;
import com.quanevo.bfg.placeholder.videoAds.AppLovinMax.AppLovinMaxService;

import java.util.Observable;
import java.util.Observer;

/**
 * Activity observer: builds and starts the ad service when the activity is created, then passes
 * the game's ad calls to it.
 */
public class VideoAdsManager implements Observer
{
    private VideoAdsService m_Service;

    @Override
    public void update(Observable o, Object arg)
    {
        // Other events are ignored, and each CREATE replaces the service with a new one.
        if (((ActivityObservable.Call) arg).event == ActivityObservable.Event.CREATE)
        {
            m_Service = new AppLovinMaxService(((ActivityObservable) o).getActivity());
            m_Service.Create();
        }
    }

    /**
     * m_Service is null until the first CREATE, so a show call before it throws
     * NullPointerException.
     */
    public void showInterstitialAds()
    {
        m_Service.showInterstitialAds();
    }

    public void showInterstitialAds(String placementName)
    {
        m_Service.showInterstitialAds(placementName);
    }

    public void showVideoAds(String placementName)
    {
        m_Service.showVideoAds(placementName);
    }
}

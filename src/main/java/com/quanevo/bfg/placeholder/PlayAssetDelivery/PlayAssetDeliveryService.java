/*
 * Checks whether the asset pack is installed and tells the activity when its files are usable. An
 * installed pack triggers onObbResourceReady at once; otherwise the pack is fetched, the activity
 * shows its download screen, and this listener waits for COMPLETED. getAssetsPathList gives the
 * pack's assets folder once it is installed.
 */
package com.quanevo.bfg.placeholder.PlayAssetDelivery;

import com.google.android.play.core.assetpacks.*;
import com.quanevo.bfg.placeholder.GameActivity;

import java.util.Collections;

/**
 * The game's resources as a Play Asset Delivery pack.
 */
public class PlayAssetDeliveryService implements AssetPackStateUpdateListener
{
    public static final String ASSET_PACK = "game_assets";

    private final GameActivity m_Activity;
    private final AssetPackManager m_PackManager;

    public PlayAssetDeliveryService(GameActivity activity)
    {
        m_Activity = activity;
        m_PackManager = AssetPackManagerFactory.getInstance(activity);
    }

    public void updateAssetState()
    {
        if (m_PackManager.getPackLocation(ASSET_PACK) != null)
        {
            m_Activity.onObbResourceReady();
            return;
        }
        // The listener is registered before fetch so no state update from this fetch is missed.
        m_PackManager.registerListener(this);
        m_PackManager.fetch(Collections.singletonList(ASSET_PACK));
        m_Activity.PlayAssetDelivelyUI();
    }

    @Override
    public void onStateUpdate(AssetPackState state)
    {
        if (state.name().equals(ASSET_PACK) && state.status() == AssetPackStatus.COMPLETED)
        {
            // Unregistering first keeps later updates from reporting ready a second time.
            m_PackManager.unregisterListener(this);
            m_Activity.onObbResourceReady();
        }
    }

    public String getAssetsPathList()
    {
        AssetPackLocation location = m_PackManager.getPackLocation(ASSET_PACK);
        return location != null ? location.assetsPath() : "";
    }
}

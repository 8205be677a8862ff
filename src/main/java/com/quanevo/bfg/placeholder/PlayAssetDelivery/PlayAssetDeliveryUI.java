/*
 * Listens to the asset pack manager from onCreate to onDestroy. On each state update it rewrites
 * one TextView with a percentage or a failure message.
 */
package com.quanevo.bfg.placeholder.PlayAssetDelivery;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.play.core.assetpacks.*;
import com.quanevo.cc5.R;

import java.util.Collections;

/**
 * Shows the asset pack's download; closes once it is installed.
 */
public class PlayAssetDeliveryUI extends Activity implements AssetPackStateUpdateListener
{
    private AssetPackManager m_PackManager;
    private TextView m_StateText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(m_StateText = new TextView(this));
        m_PackManager = AssetPackManagerFactory.getInstance(this);
        m_PackManager.registerListener(this);
        // reports the current state
        m_PackManager.fetch(Collections.singletonList(PlayAssetDeliveryService.ASSET_PACK));
    }

    @Override
    public void onStateUpdate(AssetPackState state)
    {
        // On failure the message stays and the screen stays open.
        if (state.status() == AssetPackStatus.FAILED)
        {
            m_StateText.setText(R.string.resources_failed);
            return;
        }
        // The max guards against a zero total. e.g. 30,000,000 of 120,000,000 bytes gives
        // 100*30,000,000/120,000,000 = 25, with integer division dropping any fraction.
        long nTotal = Math.max(1, state.totalBytesToDownload());
        m_StateText.setText(getString(R.string.resources_progress, 100 * state.bytesDownloaded() / nTotal));
        // Completion closes the screen after the last percentage is set.
        if (state.status() == AssetPackStatus.COMPLETED)
            finish();
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering here stops the manager calling back into a destroyed activity.
        m_PackManager.unregisterListener(this);
        super.onDestroy();
    }
}

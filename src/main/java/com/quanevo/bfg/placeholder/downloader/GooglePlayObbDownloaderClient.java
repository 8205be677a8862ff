/*
 * Decides at startup whether the main expansion file must be downloaded. If the file exists or the
 * download service needs no download, the activity is told at once that resources are ready.
 * Otherwise a stub is created and a progress TextView is added to the activity's layout. The stub
 * connects on start and resume and disconnects on stop; state updates either finish the flow or
 * show the failure text.
 */
package com.quanevo.bfg.placeholder.downloader;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Messenger;
import android.view.View;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.*;
import com.quanevo.bfg.placeholder.GameActivity;
import com.quanevo.bfg.placeholder.JProxy;
import com.quanevo.cc5.R;

import java.io.File;

/**
 * Gets a missing main expansion file from Google Play, showing the progress.
 */
public class GooglePlayObbDownloaderClient implements IDownloaderClient
{
    private IStub m_Stub;
    private TextView m_ProgressText;

    public void onCreate()
    {
        GameActivity activity = GameActivity.getGameActivity();
        // Starts as not required, so an existing file skips the service entirely.
        int nResult = DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED;
        if (!new File(JProxy.getExternalResourcesPathMainObb()).exists())
        {
            Intent intent = new Intent(activity, GameActivity.class);
            // Service: the app's DownloaderService subclass would need Play's licence key
            try
            {
                nResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(activity,
                        PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE), Service.class);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // The checked NameNotFoundException is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
        if (nResult == DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED)
        {
            activity.onObbResourceReady();
            return;
        }
        m_Stub = DownloaderClientMarshaller.CreateStub(this, Service.class);
        activity.getLayout().addView(m_ProgressText = new TextView(activity));
    }

    public void onStart()
    {
        if (m_Stub != null)
            m_Stub.connect(GameActivity.getGameActivity());
    }

    public void onResume()
    {
        onStart();
    }

    public void onStop()
    {
        if (m_Stub != null)
            m_Stub.disconnect(GameActivity.getGameActivity());
    }

    @Override
    public void onServiceConnected(Messenger m)
    {
    }

    @Override
    public void onDownloadStateChanged(int newState)
    {
        if (newState == STATE_COMPLETED && m_Stub != null)
        {
            // Disconnects and clears the stub, so onStart, onResume and onStop do nothing
            // afterwards.
            onStop();
            m_Stub = null;
            m_ProgressText.setVisibility(View.GONE);
            GameActivity.getGameActivity().onObbResourceReady();
        }
        else if (newState >= STATE_FAILED_UNLICENSED)
        {
            GameActivity.getGameActivity().hideProgressBar();
            m_ProgressText.setText(R.string.resources_failed);
        }
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress)
    {
        // e.g. 50,000,000 of 200,000,000 bytes shows 100*50,000,000/200,000,000 = 25. The max
        // keeps a zero total from dividing by zero.
        long nTotal = Math.max(1, progress.mOverallTotal);
        m_ProgressText.setText(m_ProgressText.getContext().getString(R.string.resources_progress, 100 * progress.mOverallProgress / nTotal));
    }
}

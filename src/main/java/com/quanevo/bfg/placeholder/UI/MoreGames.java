/*
 * Opens a WebView on the more-games site. If WebsiteDownloader already maps the URL to a local
 * file, it loads that and stops. Otherwise it loads the remote page and mirrors the site into
 * files/www on a background thread. Then, on the UI thread, it marks the cache ready in
 * GameActivity and reloads from the copy.
 */
package com.quanevo.bfg.placeholder.UI;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.quanevo.bfg.placeholder.GameActivity;
import com.quanevo.bfg.placeholder.Util;
import com.quanevo.bfg.placeholder.utils.WebsiteDownloader;
import com.quanevo.cc5.R;

import java.io.File;
import java.net.URL;

/**
 * Shows the more-games site's local copy (files/www), or the remote page while it is mirrored.
 */
public class MoreGames extends Activity
{
    private static final String TAG = "MoreGames";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final WebView webView = new WebView(this);
        setContentView(webView);

        final String sUrl = getString(R.string.more_games_site_url);
        final String sWwwDir = new File(getFilesDir(), "www").getPath();
        String sLocalUri = WebsiteDownloader.remoteUrlToLocalUri(sUrl, sWwwDir);
        webView.loadUrl(sLocalUri != null ? sLocalUri : sUrl);
        // Only a missing copy starts the mirror.
        if (sLocalUri != null)
            return;

        new Thread(() ->
        {
            try
            {
                new WebsiteDownloader(sWwwDir).DownloadFile(new URL(sUrl), true);
                runOnUiThread(() ->
                {
                    GameActivity.getGameActivity().setIsMoreGamesCacheReady(true);
                    webView.loadUrl(WebsiteDownloader.remoteUrlToLocalUri(sUrl, sWwwDir));
                });
            }
            catch (Exception e)
            {
                // On failure the remote page stays loaded and the cache flag is left as it was.
                Util.debugLog(TAG, "mirror failed: " + e);
            }
        }, TAG).start();
    }
}

/*
 * Fills the screen with a WebView that loads the URL held by ZendeskManager, so
 * ZendeskManager.init must have run before this activity is created.
 */
package com.quanevo.bfg.placeholder.support.Zendesk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.quanevo.bfg.placeholder.support.Zendesk.ZendeskManager;

/**
 * Shows the help centre set up by ZendeskManager.init.
 */
public class ZendeskActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(ZendeskManager.getInstance().getHelpCenterUrl());
    }
}

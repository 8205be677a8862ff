/*
 * Holds the help-centre URL in a shared singleton: init reads it from the string resources through
 * App, and ZendeskActivity loads it. Until init runs, getHelpCenterUrl returns null.
 */
package com.quanevo.bfg.placeholder.support.Zendesk;

import com.quanevo.bfg.placeholder.App;
import com.quanevo.cc5.R;

/**
 * Support settings. Zendesk's SDK is not served here, so the help centre is shown as a web page.
 */
public class ZendeskManager
{
    private static final ZendeskManager s_Instance = new ZendeskManager();

    private String m_HelpCenterUrl;

    public static ZendeskManager getInstance()
    {
        return s_Instance;
    }

    public void init()
    {
        m_HelpCenterUrl = App.getApp().getString(R.string.zendesk_help_center_url);
    }

    public String getHelpCenterUrl()
    {
        return m_HelpCenterUrl;
    }
}

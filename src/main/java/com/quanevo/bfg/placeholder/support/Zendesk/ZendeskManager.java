package com.quanevo.bfg.placeholder.support.Zendesk;

public class ZendeskManager
{
    private static final ZendeskManager s = new ZendeskManager();
    public static ZendeskManager getInstance() { return s; }
    public void init() {}
}

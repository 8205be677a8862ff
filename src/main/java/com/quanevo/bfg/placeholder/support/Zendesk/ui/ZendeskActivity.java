package com.quanevo.bfg.placeholder.support.Zendesk.ui;

public class ZendeskActivity extends android.app.Activity
{

}

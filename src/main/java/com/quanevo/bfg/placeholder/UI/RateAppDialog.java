package com.quanevo.bfg.placeholder.UI;

public class RateAppDialog extends android.app.Activity
{

}

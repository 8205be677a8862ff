package com.quanevo.bfg.placeholder.PlayAssetDelivery;

public class PlayAssetDeliveryUI extends android.app.Activity
{

}

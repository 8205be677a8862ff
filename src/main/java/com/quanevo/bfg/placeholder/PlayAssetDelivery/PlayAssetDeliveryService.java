package com.quanevo.bfg.placeholder.PlayAssetDelivery;

import com.quanevo.bfg.placeholder.GameActivity;

public class PlayAssetDeliveryService
{
    public PlayAssetDeliveryService(GameActivity a) {}
    public void updateAssetState() {}
    public String getAssetsPathList() { return ""; }
}

// Stand-in for the ad SDK's SdkController: holds the context the SDK was set up with.
package com.mbridge.msdk.foundation.controller;

import android.content.Context;

public class SdkController {
    private static final SdkController INSTANCE = new SdkController();
    private Context context;

    public static SdkController getInstance() { return INSTANCE; }

    public void init(Context context) { this.context = context; }

    public Context getContext() { return context; }
}

/*
 * Forwards each call straight to a GameEngine native method and keeps no state of its own.
 * Lifecycle and focus changes become short command strings, and onObbResourceReady starts the
 * engine with the main expansion file path from JProxy.
 */
package com.quanevo.bfg.placeholder;

import android.content.Context;
import android.view.View;

/**
 * The view the native game draws in. It hands the engine its message queue, the lifecycle and
 * focus changes, and starts it on the resources once they are ready.
 */
public class GameView extends View
{
    public GameInputProcessor m_GameInputProcessor = new GameInputProcessor();

    public GameView(Context context)
    {
        super(context);
    }

    public void SetGameNativeMsgProcessor(GameNativeMsgProcessor processor)
    {
        GameEngine.nativeSetMsgProcessor(processor);
    }

    public void onViewPermissionReady()
    {
        GameEngine.nativeLifecycle("permissionReady");
    }

    public void onObbResourceReady()
    {
        GameEngine.nativeStart(JProxy.getExternalResourcesPathMainObb());
    }

    public void onPause()
    {
        GameEngine.nativeLifecycle("pause");
    }

    public void onResume()
    {
        GameEngine.nativeLifecycle("resume");
    }

    public void onFocusChanged(boolean hasFocus)
    {
        // Sends "focus true" or "focus false".
        GameEngine.nativeLifecycle("focus " + hasFocus);
    }
}

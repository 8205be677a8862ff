/*
 * Key presses call GameEngine.nativeKey with true and releases with false, passing only the key
 * code.
 */
package com.quanevo.bfg.placeholder;

import android.view.KeyEvent;

/**
 * Hands the keys the activity receives to the native game.
 */
public class GameInputProcessor
{
    public void onKeyDown(int keyCode, KeyEvent event)
    {
        GameEngine.nativeKey(true, keyCode);
    }

    public void onKeyUp(int keyCode, KeyEvent event)
    {
        GameEngine.nativeKey(false, keyCode);
    }
}

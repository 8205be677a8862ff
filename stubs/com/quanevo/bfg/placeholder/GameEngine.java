package com.quanevo.bfg.placeholder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native game engine, the C++ library that GameView runs on a device and that is
 * not part of this project. It plays nothing: it keeps, in order, what the Java shell hands it
 * (lifecycle and focus calls, keys, the resource path it starts on, and the messages it takes from
 * GameNativeMsgProcessor) as lines that the start command and the tests read.
 */
public final class GameEngine
{
    private static final List<String> s_Received = new ArrayList<>();
    private static GameNativeMsgProcessor s_MsgProcessor;

    /**
     * A new game view attaches a new engine session, which starts with nothing received.
     */
    static synchronized void nativeSetMsgProcessor(GameNativeMsgProcessor processor)
    {
        s_MsgProcessor = processor;
        s_Received.clear();
    }

    static synchronized void nativeLifecycle(String event)
    {
        s_Received.add(event);
    }

    static synchronized void nativeKey(boolean bDown, int keyCode)
    {
        s_Received.add((bDown ? "keyDown " : "keyUp ") + keyCode);
    }

    static synchronized void nativeStart(String resourcePath)
    {
        s_Received.add("start " + resourcePath);
    }

    /**
     * What the engine has received; like each frame of the game, it first takes every queued
     * message, as "message <id> <args...>".
     */
    public static synchronized List<String> received()
    {
        for (String[] m; s_MsgProcessor != null && (m = s_MsgProcessor.pollMessage()) != null; )
            s_Received.add("message " + String.join(" ", m));
        return new ArrayList<>(s_Received);
    }
}

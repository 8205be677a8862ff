/*
 * Holds outgoing messages in a thread-safe FIFO queue. pushMessage packs an id and its string
 * arguments into one array, and the reader drains them with pollMessage until it returns null. The
 * IAPPurchaseState table turns a billing response code into the state number the game expects.
 */
package com.quanevo.bfg.placeholder;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queues the shell's messages for the native game, which takes them in order with pollMessage.
 * A message is its id followed by its arguments, e.g. {"6000", "1", "sku"}.
 */
public class GameNativeMsgProcessor
{
    /**
     * The purchase states the game understands, sent as the first argument of message 6000.
     */
    public static class IAPPurchaseState
    {
        public static final int PURCHASED = 1;
        public static final int CANCELED = 2;
        public static final int ALREADY_OWNED = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 11;

        /**
         * Maps a Google Play Billing response code (OK 0, USER_CANCELED 1, ITEM_UNAVAILABLE 4,
         * ITEM_ALREADY_OWNED 7); any other code is ERROR.
         */
        public static int FromInAppBillingResponceCodeToAPPurchaseState(int nResponseCode)
        {
            switch (nResponseCode)
            {
                case 0: return PURCHASED;
                case 1: return CANCELED;
                case 4: return ITEM_UNAVAILABLE;
                case 7: return ALREADY_OWNED;
                // e.g. Google's ERROR 6 and DEVELOPER_ERROR 5 both become ERROR 11.
                default: return ERROR;
            }
        }
    }

    /**
     * ConcurrentLinkedQueue lets pushMessage and pollMessage run on different threads without
     * locking.
     */
    private final Queue<String[]> m_Messages = new ConcurrentLinkedQueue<>();

    public void pushMessage(int nMsgId, String... args)
    {
        // With no arguments the array holds just the id, e.g. pushMessage(7) queues {"7"}.
        String[] message = new String[args.length + 1];
        message[0] = String.valueOf(nMsgId);
        System.arraycopy(args, 0, message, 1, args.length);
        m_Messages.add(message);
    }

    /**
     * The oldest queued message, or null when none is waiting.
     */
    public String[] pollMessage()
    {
        return m_Messages.poll();
    }
}

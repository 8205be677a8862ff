/*
 * Builds analytics events as small objects: each subclass fills the shared parameter map in its
 * constructor. sendEvent then passes the class's simple name and the map's text to
 * AnalyticsWrapper.logEvent. Nothing is sent until a caller invokes sendEvent after construction.
 */
package com.quanevo.analytics;

import android.os.Build;
import android.util.DisplayMetrics;

import com.quanevo.bfg.placeholder.GameActivity;
import com.quanevo.bfg.placeholder.JProxy;
import com.quanevo.bfg.placeholder.StorePlatform;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppAnalytics
{
    public static class Events
    {
        /**
         * An analytics event: its class name and what it carries.
         */
        public abstract static class Event
        {
            /**
             * Insertion order is kept, so a FirstStartEvent's text reads {game=…, store=…,
             * language=…} in the order of the puts.
             */
            protected final Map<String, Object> m_Params = new LinkedHashMap<>();

            public void sendEvent()
            {
                // The event name is the runtime class, e.g. FirstStartDeviceInfoEvent.
                AnalyticsWrapper.logEvent(getClass().getSimpleName(), m_Params.toString());
            }
        }

        /**
         * The last start did not reach the running game.
         */
        public static class FailedStartEvent extends Event
        {
            public FailedStartEvent(GameActivity activity)
            {
                // Reads the stored start count from GameActivity's shared preferences, or 0 when
                // none was ever stored.
                m_Params.put("start_count", GameActivity.m_SharedPreferences.getInt(GameActivity.m_StartCountID, 0));
            }
        }

        public static class FirstStartEvent extends Event
        {
            public FirstStartEvent(GameActivity activity)
            {
                m_Params.put("game", activity.getGameName());
                m_Params.put("store", StorePlatform.getStorePlatformType());
                m_Params.put("language", JProxy.getSystemLanguage());
            }
        }

        public static class FirstStartDeviceInfoEvent extends Event
        {
            public FirstStartDeviceInfoEvent(GameActivity activity)
            {
                DisplayMetrics metrics = activity.getMetrics();
                m_Params.put("device", Build.MANUFACTURER + " " + Build.MODEL);
                m_Params.put("os", "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
                // Width then height in pixels, e.g. 1080x1920.
                m_Params.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
                m_Params.put("tablet", activity.isTablet());
            }
        }
    }
}

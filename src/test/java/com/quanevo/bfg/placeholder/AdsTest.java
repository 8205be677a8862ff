/*
 * Robolectric tests of video and interstitial ads and of the advertising-id counter. Each test
 * starts GameActivity with a local HTTP server set as the JVM's proxy, so every plain-HTTP request
 * the app makes is recorded in m_Requests. Ad state is read from the AppLovinMax listener logs and
 * from the messages GameEngine received, and time moves by idling the main looper's clock.
 */
package com.quanevo.bfg.placeholder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
    private final List<String> m_Requests = new CopyOnWriteArrayList<>();
    private HttpServer m_Server;

    @Before
    public void setUp() throws Exception
    {
        // Port 0 takes any free port. The handler notes each request URI and answers 200 with no
        // body.
        m_Server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        m_Server.createContext("/", ex -> {
            m_Requests.add(ex.getRequestURI().toString());
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        m_Server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + m_Server.getAddress().getPort());
        Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void tearDown()
    {
        // Proxy settings are JVM-wide, so they must not outlive the test.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        m_Server.stop(0);
    }

    private static long count(List<String> lines, String part)
    {
        return lines.stream().filter(l -> l.contains(part)).count();
    }

    private static long logs(String listener, String msg)
    {
        return ShadowLog.getLogsForTag("AppLovinMax" + listener + "Listener").stream().filter(l -> l.msg.startsWith(msg)).count();
    }

    private static void idleFor(long ms)
    {
        // Runs main-looper tasks due within ms of fake time; 0 runs only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void loadedAdsPlayAndReload()
    {
        // Two seconds lets the first loads and the interstitial's retried load complete, so both
        // kinds are ready.
        idleFor(2000);
        JProxy.showVideoAds("x");
        idleFor(0);
        assertEquals(1, count(GameEngine.received(), "message 8000"));

        JProxy.showInterstitialAds();
        idleFor(0);
        JProxy.showInterstitialAds("y");
        idleFor(0);
        assertEquals(2, logs("Interstitial", "onAdDisplayed"));
        // Three loads: the retried first one plus a reload after each of the two displays.
        assertEquals(3, logs("Interstitial", "onAdLoaded"));
    }

    @Test
    public void showBeforeTheFirstLoadFailsAndFailedLoadsRetryAfterTwoSeconds()
    {
        // Nothing has loaded yet, so the video fails to show and the game gets no message 8000.
        JProxy.showVideoAds("x");
        idleFor(0);
        assertEquals(1, logs("Video", "onAdDisplayFailed"));
        assertEquals(1, logs("Video", "onAdLoaded"));
        assertEquals(0, count(GameEngine.received(), "message 8000"));

        assertEquals(1, logs("Interstitial", "onAdLoadFailed"));
        // The retry after the failed load waits exactly 2000 ms: nothing has loaded at 1999, and a
        // load comes at 2000.
        idleFor(1999);
        assertEquals(0, logs("Interstitial", "onAdLoaded"));
        idleFor(1);
        assertEquals(1, logs("Interstitial", "onAdLoaded"));
    }

    @Test
    public void advertisingIdIsCountedUnlessTrackingIsLimited() throws Exception
    {
        GameActivity a = GameActivity.getGameActivity();
        var cr = a.getContentResolver();
        Settings.Secure.putString(cr, "advertising_id", "limited-id");
        Settings.Secure.putInt(cr, "limit_ad_tracking", 1);
        // Waiting on get lets the limited-tracking task finish before the settings change.
        a.new GetGAIDTask().execute().get(5, TimeUnit.SECONDS);
        idleFor(0);
        Settings.Secure.putString(cr, "advertising_id", "gaid-1");
        Settings.Secure.putInt(cr, "limit_ad_tracking", 0);
        a.new GetGAIDTask().execute();
        // Polls up to 100 times at 50 ms, about five seconds, idling the main looper between
        // sleeps.
        for (int i = 0; i < 100 && count(m_Requests, "gaid-1") == 0; i++)
        {
            Thread.sleep(50);
            idleFor(0);
        }
        // Tasks run in turn: a request for the limited id would have come first.
        assertEquals(1, count(m_Requests, "/dev/index.php?idfa_counter=gaid-1&idfa_platform=google"));
        assertEquals(0, count(m_Requests, "limited-id"));
    }
}

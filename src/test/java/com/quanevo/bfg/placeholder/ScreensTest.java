/*
 * Robolectric tests of the screens GameActivity opens: the rate dialog, the more-games page with
 * its locally mirrored copy, the help centre, and the return-reminder notification. open idles the
 * main looper so queued launches happen, then builds the activity named by the next started
 * intent. content, click and webUrl reach into that activity's views, and waitForMirror waits for
 * the background mirror.
 */
package com.quanevo.bfg.placeholder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quanevo.bfg.placeholder.UI.MoreGames;
import com.quanevo.bfg.placeholder.UI.RateAppDialog;
import com.quanevo.bfg.placeholder.support.Zendesk.ui.ZendeskActivity;
import com.quanevo.bfg.placeholder.utils.WebsiteDownloaderTest;
import com.quanevo.cc5.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
    private static <T extends Activity> T open(GameActivity a, Class<T> type)
    {
        // Launches may be posted to the main looper, so they are run before the intent is taken.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View content(Activity activity, int i)
    {
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // A negative index returns the root view itself, such as the WebView.
        return i < 0 ? view : ((ViewGroup) view).getChildAt(i);
    }

    /** Button 1 Rate, 2 Never, 3 Later. */
    private static void click(Activity dialog, int nButton)
    {
        content(dialog, nButton).performClick();
        assertTrue(dialog.isFinishing());
    }

    private static String webUrl(Activity activity)
    {
        return shadowOf((WebView) content(activity, -1)).getLastLoadedUrl();
    }

    private static void waitForMirror() throws InterruptedException
    {
        // Joins any thread named MoreGames for up to five seconds, then runs what it posted to the
        // main looper. With no such thread it only idles.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals("MoreGames"))
                t.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateDialogLaterAsksAgainNeverStopsAskingRateOpensStore()
    {
        GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();
        JProxy.rateDialog();
        click(open(a, RateAppDialog.class), 3);
        // Later leaves the game unrated, so the next call opens the dialog again.
        assertFalse(a.isAppRated());

        JProxy.rateDialog();
        // peek leaves the intent queued for open and keeps a copy to reopen the dialog after
        // Never.
        Intent dialogIntent = shadowOf(a).peekNextStartedActivity();
        click(open(a, RateAppDialog.class), 2);
        JProxy.rateDialog();
        // Never marks the game rated, so rateDialog stops opening the dialog.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isAppRated());

        // A dialog rebuilt from the saved intent still opens the store page on Rate.
        click(Robolectric.buildActivity(RateAppDialog.class, dialogIntent).setup().get(), 1);
        assertEquals(a.getString(R.string.rate_game_inapp_url_google), shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreGamesShowsMirroredSiteOncePerProcess() throws Exception
    {
        // The local site serves an index that links a stylesheet and an image, so the mirror must
        // fetch both.
        HttpServer server = WebsiteDownloaderTest.serve(Map.of(
                "/moregames/index.html", "<link rel=\"stylesheet\" href=\"style.css\"><img src=\"logo.png\">",
                "/moregames/style.css", "p{}",
                "/moregames/logo.png", "png"));
        // This static flag limits the page to one showing per process. It is reset on entry and
        // exit.
        GameActivity.m_bIsMoregamesShowed = false;
        try
        {
            GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();
            a.showMoreGames2();
            MoreGames moreGames = open(a, MoreGames.class);
            // The second call opens nothing while the flag is set.
            a.showMoreGames2();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(a).getNextStartedActivity());

            waitForMirror();
            File site = new File(a.getFilesDir(), "www/moregames");
            // Once mirrored, the page is loaded from the local copy as a file URI.
            assertEquals(new File(site, "index.html").toURI().toString(), webUrl(moreGames));
            assertTrue(new File(site, "style.css").exists() && new File(site, "logo.png").exists());
            assertTrue(GameActivity.m_SharedPreferences.getBoolean(GameActivity.m_IsMoreGamesCacheReady, false));
        }
        finally
        {
            GameActivity.m_bIsMoregamesShowed = false;
            WebsiteDownloaderTest.stop(server);
        }
    }

    @Test
    public void moreGamesKeepsRemotePageWhenMirrorFails() throws Exception
    {
        // An empty site makes the mirror fail.
        HttpServer server = WebsiteDownloaderTest.serve(Map.of());
        try
        {
            GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();
            MoreGames moreGames = Robolectric.buildActivity(MoreGames.class).setup().get();
            waitForMirror();
            assertFalse(new File(a.getFilesDir(), "www/moregames/index.html").exists());
            // The WebView keeps the remote URL from the string resources, and the cache flag stays
            // false.
            assertEquals(a.getString(R.string.more_games_site_url), webUrl(moreGames));
            assertFalse(GameActivity.m_SharedPreferences.getBoolean(GameActivity.m_IsMoreGamesCacheReady, false));
        }
        finally
        {
            WebsiteDownloaderTest.stop(server);
        }
    }

    @Test
    public void zendeskShowsHelpCentre()
    {
        GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();
        a.showZendesk();
        assertEquals(a.getString(R.string.zendesk_help_center_url), webUrl(open(a, ZendeskActivity.class)));
    }

    @Test
    public void notificationScheduledInBackgroundCancelledOnReturn()
    {
        var controller = Robolectric.buildActivity(GameActivity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        controller.pause().stop();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 23 × 3600 × 1000 ms is 82,800,000 ms, so the reminder lies more than 23 hours ahead.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 23 * 3600 * 1000L);

        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        var notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // Tapping the notification opens GameActivity.
        assertEquals(GameActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        controller.start();
        // Coming back to the foreground cancels the pending alarm.
        assertNull(alarms.peekNextScheduledAlarm());
    }
}

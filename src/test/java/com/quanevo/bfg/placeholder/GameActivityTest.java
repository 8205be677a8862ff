/*
 * Robolectric tests of GameActivity as seen through JProxy, the messages GameEngine received,
 * saved preferences and the log. They cover start counting and failed-start reports, which
 * lifecycle steps reach observers and the game, key handling, the unlock state, paths and device
 * info, and the intents opened for store pages and mail. Static state lives on across activities
 * in one JVM, so each test builds fresh activities and m_nUnlockState is reset.
 */
package com.quanevo.bfg.placeholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import com.quanevo.bfg.placeholder.billing.ActivityObservable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest
{
    /**
     * Runs both before and after each test, so no test sees an unlock state left by another.
     */
    @Before
    @After
    public void reset()
    {
        GameActivity.m_nUnlockState = 0;
    }

    private static GameActivity start()
    {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * Counts log lines of any tag whose message contains text.
     */
    private static int countLogs(String text)
    {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.msg.contains(text))
                count++;
        return count;
    }

    @Test
    public void firstStartThenSecondStart()
    {
        GameActivity first = start();
        assertEquals(View.VISIBLE, first.mView.getVisibility());
        assertEquals(View.GONE, first.getLayout().getChildAt(1).getVisibility());
        assertTrue(GameEngine.received().contains("start main_9_com_quanevo_cc5.jet"));
        assertEquals(1, GameActivity.m_SharedPreferences.getInt(GameActivity.m_StartCountID, 0));
        // A default of 1 makes a missing key fail: the flag must be stored as 0 after a start that
        // reached the game.
        assertEquals(0, GameActivity.m_SharedPreferences.getInt(GameActivity.m_StartFailed, 1));
        assertEquals(1, countLogs("FirstStartEvent {game=Tales"));
        assertEquals(1, countLogs("FirstStartDeviceInfoEvent"));

        // The second activity reads the same shared preferences, so the count goes on from 1.
        start();
        assertEquals(2, GameActivity.m_SharedPreferences.getInt(GameActivity.m_StartCountID, 0));
        assertEquals(1, countLogs("FirstStartEvent"));
        assertEquals(0, countLogs("FailedStartEvent"));
    }

    @Test
    public void startThatNeverReachedTheGameIsReportedNextTime()
    {
        // A flag still at 1 marks a start that never reached the game. The next start reports it
        // along with the count stored so far, 1.
        start().getPreferences(Activity.MODE_PRIVATE).edit().putInt(GameActivity.m_StartFailed, 1).commit();
        start();
        assertEquals(1, countLogs("FailedStartEvent {start_count=1}"));
    }

    @Test
    public void lifecycleReachesObserversAnalyticsAndGameView()
    {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        List<ActivityObservable.Event> events = new ArrayList<>();
        // The observer is added after setup, so the launch's own lifecycle events are not
        // recorded.
        activity.m_Observable.addObserver((o, arg) -> events.add(((ActivityObservable.Call) arg).event));

        activity.onWindowFocusChanged(true);
        controller.pause().stop().restart().resume().newIntent(new Intent());
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();

        // Observers see every step. The engine below hears only permission, start, resume, focus
        // and pause; stop, restart, new intents and results are not passed on.
        assertEquals("[PAUSE, STOP, START, RESUME, NEW_INTENT, ACTIVITY_RESULT, PAUSE, STOP, DESTROY]", events.toString());
        assertEquals("[permissionReady, start main_9_com_quanevo_cc5.jet, resume, focus true, pause, resume, pause]",
                GameEngine.received().toString());
        // Analytics log a Pause for each of the two pauses and a single SessionEnd for the whole
        // run.
        assertTrue(countLogs("Pause com.quanevo") == 2 && countLogs("SessionEnd com.quanevo") == 1);
    }

    @Test
    public void backAndKeys()
    {
        GameActivity activity = start();
        // Back is forwarded as key 4 on both down and up, and it does not finish the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Menu is consumed and turned into message 1001 instead of keyDown 82. Other keys, such as
        // A with code 29, pass through as keyDown.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));

        List<String> received = GameEngine.received();
        assertTrue(received.containsAll(List.of("keyDown 4", "keyUp 4", "message 1001", "keyDown 29")));
        assertFalse(received.contains("keyDown 82"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unlockStateIsSavedAndToldToTheGameAtStart()
    {
        start();
        assertFalse(GameEngine.received().toString().contains("message 1000"));
        JProxy.saveUnlockState(GameActivity.GameUnlockState.COLLECTORS_EDITION);
        assertEquals(2, JProxy.getGameUnlockState());

        // Clearing the static field means the 2 read after the next start must come from what
        // saveUnlockState stored. That start tells the game with message 1000 2.
        GameActivity.m_nUnlockState = 0;
        start();
        assertEquals(2, JProxy.getGameUnlockState());
        assertTrue(GameEngine.received().contains("message 1000 2"));
    }

    @Test
    public void filesAndDevice() throws Exception
    {
        GameActivity activity = start();
        assertEquals(activity.getFilesDir().getAbsolutePath(), JProxy.getDocumentsPath());
        String images = JProxy.getExternalImagesPath();
        // The images folder is created on start, and its path ends in a separator so file names
        // can be appended directly.
        assertTrue(images.endsWith("/Pictures/Tales/") && new File(images).isDirectory());
        assertTrue(new File(JProxy.getLogsPath()).canWrite());
        assertNotNull(JProxy.getAssetManager());
        assertEquals(activity.getPackageCodePath(), JProxy.getApkPath());
        assertNotNull(JProxy.getApkPath());
        // An existing directory still reports false.
        assertFalse(JProxy.checkIfFileExist(images));
        assertTrue(JProxy.getSystemInfo().contains("OS API Level: " + Build.VERSION.SDK_INT));
        assertEquals("en", JProxy.getSystemLanguage());
        assertEquals("[Android. Version: VANILLA_ICE_CREAM]", activity.getVersionOS());
        assertTrue(activity.isTablet());
        // isTablet and isTabletWide differ on the same screen, so they use different criteria.
        assertFalse(activity.isTabletWide());
        assertEquals("Tales", activity.getGameName());
        assertTrue(activity.getInstalledGames().contains("com.quanevo.cc5"));

        // Only the first 3 of the 4 bytes are written.
        JProxy.setImageToGallery("shot.png", new byte[] { 1, 2, 3, 4 }, 3);
        assertEquals(3, new File(images + "shot.png").length());
        JProxy.DisableSleepTimer();
        assertTrue(activity.mView.getKeepScreenOn());
        JProxy.EnableSleepTimer();
        assertFalse(activity.mView.getKeepScreenOn());
        activity.ShowToast("hello", 0);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        JProxy.showVirtualKeyboard(true);
        JProxy.showVirtualKeyboard(false);
        // ExitGame kills the process; by then the firstrun flag in activity_pref is stored as
        // false.
        JProxy.ExitGame();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(activity.getSharedPreferences("activity_pref", 0).getBoolean("firstrun", true));
    }

    @Test
    public void storePagesAndMail()
    {
        GameActivity activity = start();
        JProxy.rateGame();
        JProxy.showPage("https://example.org/page");
        JProxy.showMoreGames("");
        JProxy.showDominiAppPage("");
        // Offer 1 both returns and opens its tracker URL, offer 3 opens the developer page, and
        // offer 4 returns empty and opens nothing.
        assertEquals("https://app.adjust.com/TRACKER_TOKEN?campaign=test&creative=trailer", JProxy.acceptAdsOffer(1));
        JProxy.acceptAdsOffer(3);
        assertEquals("", JProxy.acceptAdsOffer(4));
        JProxy.sendMail("support@example.org");

        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity gives the latest launch first, so adding each one at index 0
        // restores call order.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; )
            started.add(0, intent);
        String[] expected = {
                "market://details?id=com.quanevo.cc5", "https://example.org/page",
                "https://play.google.com/store/apps/dev?id=DEVELOPER_ID", "market://search?q=pub:Quanevo",
                "https://app.adjust.com/TRACKER_TOKEN?campaign=test&creative=trailer",
                "https://play.google.com/store/apps/dev?id=DEVELOPER_ID" };
        // The extra intent is the mail launch, a wrapper that carries the message/rfc822 intent in
        // EXTRA_INTENT.
        assertEquals(expected.length + 1, started.size());
        for (int i = 0; i < expected.length; i++)
        {
            assertEquals(Intent.ACTION_VIEW, started.get(i).getAction());
            assertEquals(Uri.parse(expected[i]), started.get(i).getData());
        }
        Intent mail = started.get(expected.length).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("support@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}

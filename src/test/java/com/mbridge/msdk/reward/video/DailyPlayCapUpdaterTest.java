/*
 * Robolectric tests of DailyPlayCapUpdater. Each run adds one play for the controller's unit in
 * the DailyPlayCapDao database, and type 1 also writes a value under the capping key in the
 * mbridge preferences. The second test shows the preference is still written when the database
 * cannot be reached.
 */
package com.mbridge.msdk.reward.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.db.DailyPlayCapDao;
import com.mbridge.msdk.foundation.db.DatabaseHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DailyPlayCapUpdaterTest
{
    private final Application m_App = RuntimeEnvironment.getApplication();

    /**
     * SdkController gets sdkContext while the controller keeps the application. Passing null is
     * how the second test leaves the DAO unfound.
     */
    private RewardVideoController controller(Context sdkContext)
    {
        SdkController.getInstance().init(sdkContext);
        RewardVideoController c = new RewardVideoController();
        c.context = m_App;
        c.unitId = "u1";
        c.cappingKey = "cap";
        c.playCount = 4;
        return c;
    }

    private SharedPreferences prefs()
    {
        return m_App.getSharedPreferences("mbridge", Context.MODE_PRIVATE);
    }

    @Test
    public void recordsPlaysAndStoresTypeOneCount()
    {
        RewardVideoController c = controller(m_App);
        new DailyPlayCapUpdater(c, 1).run();
        new DailyPlayCapUpdater(c, 1).run();
        DailyPlayCapDao dao = DailyPlayCapDao.getInstance(DatabaseHelper.getInstance(m_App));
        assertEquals(2, dao.getPlays("u1"));
        // Two type-1 runs still leave 5 with playCount at 4, so each run writes the same value
        // rather than adding to it.
        assertEquals(5, prefs().getInt("cap_1", -1));

        // Type 2 counts a play but writes no preference.
        new DailyPlayCapUpdater(c, 2).run();
        assertEquals(3, dao.getPlays("u1"));
        assertFalse(prefs().contains("cap_2"));
    }

    @Test
    public void noSdkContextIsOnlyLogged()
    {
        new DailyPlayCapUpdater(controller(null), 1).run();
        assertTrue(ShadowLog.getLogsForTag("RewardVideoController").stream()
                .anyMatch(l -> l.msg.equals("can't find DailyPlayCapDao")));
        assertEquals(5, prefs().getInt("cap_1", -1));
    }
}

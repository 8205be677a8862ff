// Stand-in for the ad SDK's DailyPlayCapDao: counts each unit's plays per day.
package com.mbridge.msdk.foundation.db;

import android.database.Cursor;
import java.time.LocalDate;

public class DailyPlayCapDao {
    private static DailyPlayCapDao instance;
    private final DatabaseHelper helper;

    private DailyPlayCapDao(DatabaseHelper helper) { this.helper = helper; }

    public static synchronized DailyPlayCapDao getInstance(DatabaseHelper helper) {
        if (instance == null || instance.helper != helper) instance = new DailyPlayCapDao(helper);
        return instance;
    }

    public synchronized void recordPlay(String unitId) {
        Object[] args = {unitId, LocalDate.now().toString()};
        helper.getWritableDatabase().execSQL("INSERT OR IGNORE INTO daily_play_cap VALUES (?, ?, 0)", args);
        helper.getWritableDatabase().execSQL("UPDATE daily_play_cap SET plays = plays + 1 WHERE unit_id = ? AND day = ?", args);
    }

    public int getPlays(String unitId) {
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT plays FROM daily_play_cap WHERE unit_id = ? AND day = ?",
                new String[] {unitId, LocalDate.now().toString()})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }
}

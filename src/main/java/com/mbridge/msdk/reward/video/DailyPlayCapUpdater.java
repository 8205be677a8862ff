/*
 * Runnable that records one play for the controller's unit in the database, creating and storing
 * the controller's database helper first if needed. For type 1 it also saves the next play count
 * to shared preferences.
 */
package com.mbridge.msdk.reward.video;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.db.DailyPlayCapDao;
import com.mbridge.msdk.foundation.db.DatabaseHelper;
import com.mbridge.msdk.foundation.tools.LogUtil;
import com.mbridge.msdk.foundation.tools.SharedPreferencesUtil;

// Records a play for the controller's unit and, for type 1, stores the incremented play count.
final class DailyPlayCapUpdater implements Runnable {
    final RewardVideoController controller;
    final int type;

    DailyPlayCapUpdater(RewardVideoController controller, int type) {
        this.controller = controller;
        this.type = type;
    }

    @Override
    public final void run() {
        try {
            // The helper is created once and kept on the controller, so later runs reuse it.
            if (this.controller.dbHelper == null) {
                this.controller.dbHelper = DatabaseHelper.getInstance(SdkController.getInstance().getContext());
            }
            DailyPlayCapDao dailyPlayCapDao = DailyPlayCapDao.getInstance(this.controller.dbHelper);
            if (dailyPlayCapDao != null) {
                dailyPlayCapDao.recordPlay(this.controller.unitId);
            }
        } catch (Throwable th) {
            LogUtil.d("RewardVideoController", "can't find DailyPlayCapDao");
        }
        if (this.type == 1) {
            // The key is cappingKey plus "_1", and a playCount of 4 stores 5. The controller's own
            // playCount field is not changed.
            SharedPreferencesUtil.put(this.controller.context, this.controller.cappingKey + "_" + this.type, this.controller.playCount + 1);
        }
    }
}

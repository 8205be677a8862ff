// Stand-in for the ad SDK's RewardVideoController: only the state DailyPlayCapUpdater uses.
package com.mbridge.msdk.reward.video;

import android.content.Context;
import com.mbridge.msdk.foundation.db.DatabaseHelper;

public class RewardVideoController {
    Context context;
    String unitId;
    String cappingKey;
    int playCount;
    DatabaseHelper dbHelper;
}

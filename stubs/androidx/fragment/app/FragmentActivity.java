package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for androidx.fragment's FragmentActivity, whose AARs need the Android Gradle build's R
 * classes. The game uses no fragments, so a plain Activity serves.
 */
public class FragmentActivity extends Activity
{
}

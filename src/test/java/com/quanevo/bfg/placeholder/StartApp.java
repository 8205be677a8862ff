/*
 * Launches GameActivity inside a Robolectric JUnit test and prints what it shows: the running
 * package and application class, then the visible view tree, then each line GameEngine.received()
 * reports. main hands the class to JUnitCore so it runs as a plain program, and exits with 0 when
 * the test passed and 1 otherwise, so a failed launch shows in the exit status.
 */
package com.quanevo.bfg.placeholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): launches GameActivity from the manifest under Robolectric and prints
 * what the screen shows and what the game engine stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    public static void main(String[] args)
    {
        boolean ok = JUnitCore.runClasses(StartApp.class).wasSuccessful();
        System.out.println(ok ? "launch OK" : "launch FAILED");
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void start()
    {
        // setup() drives the activity through create, start, resume and visible, so the decor view
        // already holds the laid-out content.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        System.out.println("=== " + activity.getLocalClassName() + " (package " + activity.getPackageName()
                + ", app " + activity.getApplication().getClass().getName() + ") ===");
        print(activity.getWindow().getDecorView(), "");
        System.out.println("=== the game engine received ===");
        for (String line : GameEngine.received())
            System.out.println(line);
    }

    private static void print(View view, String indent)
    {
        // Anything not VISIBLE, INVISIBLE included, is dropped with all its children, because the
        // recursion below never starts for it.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Buttons and other TextView subclasses print their text too.
        String text = view instanceof TextView ? ": \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}

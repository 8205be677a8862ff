/*
 * Turns lifecycle callbacks into one notification each. Every onX method calls send, which wraps
 * the event and its arguments in a Call and passes it to all observers in turn. Observers read the
 * event and call getActivity on the observable to reach the activity.
 */
package com.quanevo.bfg.placeholder.billing;

import android.app.Activity;
import android.content.Intent;

import java.util.Observable;

/**
 * Hands each lifecycle call of the activity to every observer, as a Call in update's argument.
 */
public class ActivityObservable extends Observable
{
    public enum Event { CREATE, START, RESUME, PAUSE, STOP, DESTROY, BACK_PRESSED, NEW_INTENT, ACTIVITY_RESULT }

    public static class Call
    {
        public final Event event;
        /**
         * NEW_INTENT: the intent; ACTIVITY_RESULT: request code, result code, intent.
         */
        public final Object[] args;

        /**
         * Events without arguments get an empty args array, never null.
         */
        Call(Event event, Object[] args)
        {
            this.event = event;
            this.args = args;
        }
    }

    private final Activity m_Activity;

    public ActivityObservable(Activity activity)
    {
        m_Activity = activity;
    }

    public Activity getActivity()
    {
        return m_Activity;
    }

    public void onCreate() { send(Event.CREATE); }

    public void onStart() { send(Event.START); }

    public void onResume() { send(Event.RESUME); }

    public void onPause() { send(Event.PAUSE); }

    public void onStop() { send(Event.STOP); }

    public void onDestroy() { send(Event.DESTROY); }

    public void onBackPressed() { send(Event.BACK_PRESSED); }

    public void onNewIntent(Intent intent) { send(Event.NEW_INTENT, intent); }

    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // The codes are boxed, so args is {Integer, Integer, Intent}.
        send(Event.ACTIVITY_RESULT, requestCode, resultCode, intent);
    }

    private void send(Event event, Object... args)
    {
        // Observable ignores notifyObservers unless setChanged was called first, so each send must
        // mark it again.
        setChanged();
        notifyObservers(new Call(event, args));
    }
}

/*
 * Observes the activity's lifecycle: STOP sets one alarm DELAY_MS ahead and START cancels it. Both
 * use the same broadcast PendingIntent, so the cancel matches what was set. When the alarm fires,
 * Receiver builds and posts a notification that opens GameActivity.
 */
package com.quanevo.bfg.placeholder.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.quanevo.bfg.placeholder.GameActivity;
import com.quanevo.bfg.placeholder.billing.ActivityObservable;
import com.quanevo.cc5.R;

import java.util.Observable;
import java.util.Observer;

/**
 * One local notification 24 h after the game goes to the background, cancelled when it comes back.
 */
public class NotificationsScheduler implements Observer
{
    /**
     * 24*60*60*1000 = 86,400,000 ms.
     */
    private static final long DELAY_MS = 24 * 60 * 60 * 1000L;
    private static final String CHANNEL_ID = "reminders";
    private static final int FLAGS = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;

    @Override
    public void update(Observable o, Object arg)
    {
        ActivityObservable.Event event = ((ActivityObservable.Call) arg).event;
        boolean bStop = event == ActivityObservable.Event.STOP;
        // Every other lifecycle event is ignored.
        if (!bStop && event != ActivityObservable.Event.START)
            return;

        Context context = ((ActivityObservable) o).getActivity().getApplicationContext();
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        // The same context, request code 0 and target class each time yield the same
        // PendingIntent. Setting it again replaces the pending alarm, so only the last stop
        // counts.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, new Intent(context, Receiver.class), FLAGS);
        if (bStop)
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + DELAY_MS, pending);
        else
            alarmManager.cancel(pending);
    }

    public static class Receiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            Notification.Builder builder;
            // Notification channels exist from Android 8.0 (API 26); older builders take no
            // channel ID.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            }
            else
                builder = new Notification.Builder(context);

            // NEW_TASK is needed because the activity is started from a broadcast receiver rather
            // than an activity.
            Intent open = new Intent(context, GameActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // AutoCancel removes the notification when it is tapped.
            builder.setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.notification_text))
                    .setContentIntent(PendingIntent.getActivity(context, 0, open, FLAGS))
                    .setAutoCancel(true);
            // With the fixed id 1, a newer reminder replaces one still showing.
            manager.notify(1, builder.build());
        }
    }
}

/*
 * Handles a broadcast by starting NetworkService and NotificationService after a short delay. It
 * also arms the first ReceiverAlarmManger alarm 10 seconds later, and from then on
 * ReceiverAlarmManger reschedules itself.
 */
package com.example.TestSplash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

public class ReceiverBoot extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.e("ReceiverBoot :***", "BroadcastReceiver");
        try {
            // The runnable runs after 100 ms on the Handler's looper, after onReceive has
            // returned. It starts NetworkService first and NotificationService second.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent(context, NetworkService.class);
                    context.startService(intent);
                    intent = new Intent(context, NotificationService.class);
                    context.startService(intent);
                }
            }, 100);
        } catch (Exception e) {}
        // Runs at once, without waiting for the posted runnable.
        scheduleAlarm(context);
    }

    public void scheduleAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent i = new Intent(context, ReceiverAlarmManger.class);
        // Same intent and request code 0 as ReceiverAlarmManger.scheduleAlarm, so with
        // FLAG_CANCEL_CURRENT both methods manage one shared alarm and each call replaces any
        // pending one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);

        // 10000 ms puts the first alarm 10 seconds out on every API level. Only the method
        // changes: it is Doze-capable from API 23, exact from API 19, and a plain set before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (10000), pi);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (10000), pi);
        else
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (10000), pi);
    }
}

/*
 * Runs each time its alarm fires. It starts NotificationService under a wake lock and then
 * schedules the next alarm for itself. Each delivery queues the following one, which makes a
 * repeating chain.
 */
package com.example.TestSplash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class ReceiverAlarmManger extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("ReceiverAlarmManger :***", "WakefulBroadcastReceiver");
        try {
            Intent intent1 = new Intent(context, NotificationService.class);
            // startWakefulService holds a wake lock while the service starts. A failure is
            // swallowed, so the rescheduling below still runs.
            startWakefulService(context, intent1);
        } catch (Exception e) {}

        scheduleAlarm(context);
    }

    public void scheduleAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent i = new Intent(context, ReceiverAlarmManger.class);
        // Uses the same target and request code 0 as ReceiverBoot, and FLAG_CANCEL_CURRENT, so
        // only one such alarm stays queued.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);

        // The delay is 5*60000*3 = 900000 ms, which is 15 minutes, on API 23 and up, and it may
        // fire in Doze. Below that it is 5*60000*2 = 600000 ms, which is 10 minutes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (5 * 60000 * 3), pi);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (5 * 60000 * 2), pi);
        else
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (5 * 60000 * 2), pi);
    }

}

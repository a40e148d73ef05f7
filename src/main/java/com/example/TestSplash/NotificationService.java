/*
 * Checks the server for a message after each start. A timer waits 5 seconds; then, if the device
 * is online, it posts the user ID and reads ID, MSG and Title from the JSON reply. Only ID 2
 * produces a system notification, built by showNotification, which opens NotificationList when
 * tapped. Afterwards the starting intent's wake lock is released through ReceiverAlarmManger,
 * whether the device was online or not.
 */
package com.example.TestSplash;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class NotificationService extends Service {

    @Override
    public void onCreate() {
        Log.e("******NotificationService--onCreate**********", "on show");
        super.onCreate();
    }

    public void onStart(Intent intent, int startId) {
        Log.e("******NotificationService**onStart********", "on show");
        super.onStart(intent, startId);
    }

    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.e("*****NotificationService***onStartCommand********", "on show");
        // Each start schedules a single run, which cancels the timer so that its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                Log.e("******NotificationService***TIMER TASK +++++++++++", "show");
                // When offline, no request is made, but the wake lock is still released below.
                if (General.isConnected(getBaseContext())) {
                    Log.e("+++++NotificationService++++= NETWORK +++++++++", "CONNECT");
                    // Stays empty unless POST returns, so the log below prints an empty string if
                    // the request throws.
                    String sResponse = "";
                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    try {
                        nameValuePairs.add(new BasicNameValuePair("UserID", Global.GetWebUserID(getApplicationContext())));
                        UrlEncodedFormEntity se = null;
                        try {
                            se = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
                        } catch (Exception e) {
                            General.LogE("+++Exception HttpEntity ::::", e.toString());
                        }
                        // A network failure, invalid JSON, or a missing ID, MSG or Title key all
                        // land in the catch below, so no notification is shown.
                        sResponse = General.POST(Global.mpooya.trim() + "notification.php", se, getBaseContext());
                        JSONObject jsonObject = new JSONObject(sResponse);
                        int id = jsonObject.getInt("ID");
                        String MSG = jsonObject.getString("MSG");
                        String Title = jsonObject.getString("Title");
                        // Only ID 2 triggers a notification; for example, the reply
                        // {"ID":2,"MSG":"m","Title":"t"} shows the title prefix plus "t" with the
                        // text "m", and any other ID shows nothing.
                        if (id == 2) {
                            showNotification(MSG,Title);
                        }
                    } catch (Exception e) {
                        Log.e("+++Exception Noficationservice ::::", e.toString());
                    }
                    General.LogE("++++++++++RESULT  ::::", sResponse);
                } else {
                    General.LogE("++++++++++++= NETWORK +++++++++", "DISCONNECT");
                }
                // Releases the wake lock that ReceiverAlarmManger took for this start, if any.
                ReceiverAlarmManger.completeWakefulIntent(intent);
            }
        }, 5000);
        // The service is not recreated after being killed.
        return START_NOT_STICKY;
    }

    /**
     * Vibrates, then posts under the fixed ID 1, so a new message replaces any earlier one still
     * shown and CancelNotification removes it.
     */
    public void showNotification(String MSG,String MSGTitle) {
        NotificationManager notificationManager= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        Intent intent = new Intent(this, NotificationList.class);
        // Uses request code 0 and FLAG_ONE_SHOT, so the pending intent can be sent only once, and
        // auto-cancel clears the notification on that tap.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder notificabuilder = new NotificationCompat.Builder(this);
        notificabuilder.setTicker("اطلاع رسانی مرکز آموزشی نمونه");
        notificabuilder.setContentText(MSG);
        notificabuilder.setContentTitle("مرکز آموزشی نمونه "+MSGTitle);
        notificabuilder.setWhen(System.currentTimeMillis());
        notificabuilder.setSmallIcon(R.mipmap.arm);
        notificabuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificabuilder.setContentIntent(contentIntent);
        notificabuilder.setAutoCancel(true);
        // Alternating off/on timings in ms, starting with a 100 ms delay: three 500 ms pulses
        // separated by 800 ms pauses, 3200 ms in total, and -1 plays it once.
        long[] pattern = {100, 500, 800, 500, 800, 500};
        v.vibrate(pattern,-1);
        Notification notification = notificabuilder.build();
        int notifyID = 1;
        notificationManager.notify(notifyID, notification);

    }

    /**
     * Uses the same ID 1 that showNotification posts with.
     */
    public void CancelNotification(){
        NotificationManager notificationManager= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }

    @Override
    public void onLowMemory() {
        General.LogE("**********onLowMemory************", "on show");
        super.onLowMemory();
    }

    public void onDestroy() {
        General.LogE("**********onDestroy************", "on show");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}

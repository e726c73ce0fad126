/*
 * Posts a notification when its broadcast arrives, saying that a heart is available, and sets
 * isHeartAvailable to true in the shared private preferences so the main screen can see it.
 * Tapping the notification opens MainActivity. It uses notification id 113, so it stays separate
 * from the cat and feed notifications.
 */
package goo.py.catcha.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.content.WakefulBroadcastReceiver;

import goo.py.catcha.R;
import goo.py.catcha.activity.MainActivity;
import goo.py.catcha.util.SharedPrefUtil;

public class HeartReceive extends WakefulBroadcastReceiver {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    public void onReceive(final Context context, Intent intent)
    {
        sharedPreferences = context.getSharedPreferences("meow", Context.MODE_PRIVATE);

        editor = sharedPreferences.edit();

        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(sharedPreferences, editor);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent_new = new Intent(context, MainActivity.class);

        intent_new.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 and the same MainActivity target match the other receivers, so with
        // FLAG_UPDATE_CURRENT they all resolve to one shared PendingIntent.
        PendingIntent pending_intent = PendingIntent.getActivity(context, 0, intent_new, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder mBuilder = new Notification.Builder(context);

        String notificationTitle = context.getResources().getString(R.string.heart_available);

        mBuilder.setAutoCancel(true);
        mBuilder.setSmallIcon(R.drawable.ic_favorite_black_24dp);
        mBuilder.setTicker(notificationTitle);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setContentTitle(notificationTitle);
        mBuilder.setContentText(context.getResources().getString(R.string.notification_heart_content));
        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        mBuilder.setContentIntent(pending_intent);

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {mBuilder.setColor(context.getResources().getColor(R.color.colorPrimary));}

        mBuilder.setPriority(Notification.PRIORITY_MAX);

        // Posting again with id 113 replaces an unread heart notification instead of adding a
        // second one.
        nm.notify(113, mBuilder.build());

        // The flag is written only after the notification is posted, and it stays true until other
        // code clears it.
        sharedPrefUtil.setSharedPrefBoolean("isHeartAvailable", true);
    }
}

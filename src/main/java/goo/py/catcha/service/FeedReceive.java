/*
 * Posts a notification when its broadcast arrives, telling the user that food is available, and
 * sets isFeedAvailable to true in the shared private preferences. Tapping the notification opens
 * MainActivity. It follows the same build steps as the other receivers but uses notification id
 * 112, so it neither replaces the cat or heart notifications nor is replaced by them.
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

public class FeedReceive extends WakefulBroadcastReceiver {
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

        // NEW_TASK is needed to start an activity from a receiver context. SINGLE_TOP reuses
        // MainActivity when it is already on top instead of stacking another copy.
        intent_new.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pending_intent = PendingIntent.getActivity(context, 0, intent_new, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder mBuilder = new Notification.Builder(context);

        String notificationTitle = context.getResources().getString(R.string.feed_available);

        mBuilder.setAutoCancel(true);
        mBuilder.setSmallIcon(R.drawable.food_lid);
        mBuilder.setTicker(notificationTitle);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setContentTitle(notificationTitle);
        mBuilder.setContentText(context.getResources().getString(R.string.notification_feed_content));
        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        mBuilder.setContentIntent(pending_intent);

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {mBuilder.setColor(context.getResources().getColor(R.color.colorCat));}

        mBuilder.setPriority(Notification.PRIORITY_MAX);

        nm.notify(112, mBuilder.build());

        // The flag is stored only after notify, through SharedPrefUtil, which calls apply on the
        // shared editor.
        sharedPrefUtil.setSharedPrefBoolean("isFeedAvailable", true);
    }
}

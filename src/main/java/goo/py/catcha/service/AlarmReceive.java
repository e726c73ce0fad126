/*
 * Runs when its broadcast arrives and posts a notification that, by a random draw, announces
 * either a cat or a thief. It then writes that outcome and the new game state to the private
 * preferences file that the other receivers also use. The main screen, which opens when the
 * notification is tapped, can read isThief, isCatEaten and fish_loaded from there. Each run
 * replaces any earlier notification with id 111 rather than adding another.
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

import java.util.Random;

public class AlarmReceive extends WakefulBroadcastReceiver
{
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Random rand_thief = new Random();
		
		sharedPreferences = context.getSharedPreferences("meow", Context.MODE_PRIVATE);
		
		editor = sharedPreferences.edit();
		
		SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(sharedPreferences, editor);
		
		// 10% of chance will be thief!!!
		
		boolean isThief = rand_thief.nextInt(100) >= 90;
		
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent intent_new = new Intent(context, MainActivity.class);

		intent_new.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent pending_intent = PendingIntent.getActivity(context, 0, intent_new, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Notification.Builder mBuilder = new Notification.Builder(context);
		
		String notificationTitle = context.getResources().getString(isThief ? R.string.oops_thief : R.string.cat_came);

		// The isNotifyFixed setting decides whether the user can swipe the notification away. A
		// missing key reads as false, so the notification can be dismissed by default.
		mBuilder.setOngoing(sharedPrefUtil.getSharedPrefBoolean("isNotifyFixed"));

		mBuilder.setAutoCancel(true);
		mBuilder.setSmallIcon(R.drawable.stat_icon);
		mBuilder.setTicker(notificationTitle);
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setContentTitle(notificationTitle);
		mBuilder.setContentText(context.getResources().getString(R.string.notification_content));
		mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
		mBuilder.setContentIntent(pending_intent);

		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {mBuilder.setColor(context.getResources().getColor(R.color.colorPrimary));}

		mBuilder.setPriority(Notification.PRIORITY_MAX);

		nm.notify(111, mBuilder.build());
		
		// These writes wait in the editor until the apply below, so the notification is already
		// showing before the state is stored.
		editor.putBoolean("isThief", isThief);
		
		editor.putBoolean("isCatEaten", true);

		editor.putBoolean("fish_loaded", false);
		editor.apply();
	}
}

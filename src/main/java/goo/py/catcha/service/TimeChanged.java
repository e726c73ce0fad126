/*
 * Receives a broadcast and returns at once, leaving preferences, notifications and app state
 * unchanged.
 */
package goo.py.catcha.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimeChanged extends BroadcastReceiver
{
	@Override
	public void onReceive(final Context context, Intent intent)
	{
		// Intentionally does nothing.
	}
}

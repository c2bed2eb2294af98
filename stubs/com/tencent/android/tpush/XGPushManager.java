// Replacement for XG push's manager (not served): the push server can't be had, so registering
// is only logged; local notifications are scheduled, shown and cleared for real.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class XGPushManager {
	private static final String TAG = "XGPushManager";
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	private static int lastId;

	public static void registerPush(Context context) {
		Log.i(TAG, "registerPush " + context.getPackageName());
	}

	/** Shows the message at its local date and time; a time already past shows it at once. */
	public static void addLocalNotification(final Context context, XGLocalMessage message) {
		final long when;
		try {
			when = new SimpleDateFormat("yyyyMMddHHmm", Locale.US).parse(message.date + message.hour + message.min).getTime();
		} catch (ParseException e) {
			Log.w(TAG, "bad date or time: " + e.getMessage());
			return;
		}
		final Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(message.title)
				.setContentText(message.content)
				.setWhen(when)
				.build();
		final int id = ++lastId;
		long delay = Math.max(0, when - System.currentTimeMillis());
		HANDLER.postAtTime(new Runnable() {
			@Override
			public void run() {
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(TAG, id, notification);
			}
		}, TAG, SystemClock.uptimeMillis() + delay);
	}

	/** Drops the local notifications not yet shown. */
	public static void clearLocalNotifications(Context context) {
		HANDLER.removeCallbacksAndMessages(TAG);
	}
}

/*
 * Runs the README's examples under Robolectric and prints what happens instead of asserting. app
 * drives MainActivity's payment and local push and the NotificationLxy plugin; crash installs the
 * crash agent and reports in four ways. Each input has a default that a system property of the
 * same name overrides, so an example can be rerun with other values.
 */
package com.evdeno.mainlabixiaoxin;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.alipay.pay.AliPayActivity;
import com.testin.agent.crash.CrashHandler;
import com.welvodex.unity.webview.NotificationLxy;
import com.welvodex.unity.webview.SecondActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The README's examples: Unity's part for the app, and a caller's part for the crash agent. */
@RunWith(RobolectricTestRunner.class)
public class Examples {
	/**
	 * For example, -Dprice=9.00 replaces 6.00.
	 */
	private static String arg(String name, String value) {
		return System.getProperty(name, value);
	}

	/** Prints the services and activities started since the last call, and the notifications shown. */
	private static void show(MainActivity activity) {
		System.out.println();
		// Drains started services first, since || tries the activity queue only when no service is
		// left; both queues are consumed, so a later call prints only what is new.
		for (Intent started; (started = shadowOf(activity.getApplication()).getNextStartedService()) != null
				|| (started = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
			System.out.println("started " + started + " " + started.getExtras());
		}
		for (StatusBarNotification posted : activity.getSystemService(NotificationManager.class).getActiveNotifications()) {
			Bundle extras = posted.getNotification().extras;
			System.out.println("notification " + posted.getId() + " tag " + posted.getTag() + ": " + extras.get("android.title") + " / " + extras.get("android.text"));
		}
	}

	@Test
	public void app() throws Exception {
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.pay(arg("order", "A1"), arg("subject", "Coins"), arg("body", "100 coins"), arg("price", "6.00"));
		// peek leaves the intent queued, so show below still prints it.
		Robolectric.buildActivity(AliPayActivity.class, shadowOf(activity).peekNextStartedActivity()).create();
		show(activity);
		// The second round schedules the same message again and clears it before the looper runs,
		// so only the first round's notification appears.
		for (int i = 0; i < 2; i++) {
			activity.localPushMsg(arg("title", "Energy"), arg("content", "Full again"), arg("date", "20270101"), arg("hour", "09"), arg("min", "30"));
			if (i == 1) {
				activity.clearLocalPushMsg();
			}
			// Runs every queued task, future ones included, and moves the clock ahead, so a
			// message dated ahead is shown now.
			shadowOf(Looper.getMainLooper()).runToEndOfTasks();
			show(activity);
		}
		NotificationLxy plugin = new NotificationLxy();
		int seconds = Integer.parseInt(arg("seconds", "2"));
		plugin.Init(seconds, arg("title", "Energy"), arg("content", "Full again"));
		// Half a second beyond the plugin's delay, waited in real time.
		Thread.sleep(seconds * 1000L + 500);
		show(activity);
		plugin.CleanAll(arg("package", activity.getPackageName()));
		// Started without an intent, it opens the package that CleanAll stored.
		Robolectric.buildActivity(SecondActivity.class).create();
		show(activity);
	}

	@Test
	public void crash() throws Exception {
		// Installed first, so that a crash the handler passes on is printed.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> System.out.println("previous handler got " + e));
		CrashHandler handler = CrashHandler.getInstance(RuntimeEnvironment.getApplication());
		Thread.setDefaultUncaughtExceptionHandler(handler);
		Thread crash = new Thread(() -> {
			throw new IllegalStateException(arg("crash", "boom"));
		});
		crash.start();
		// join waits until the crash has gone through the handler.
		crash.join();
		handler.submitSync(1, arg("message", "sync"), arg("extra", "level 3"));
		handler.submitAsync(2, arg("exception", "async"), arg("extra", "level 3"));
		CrashHandler.reportException(new Exception(arg("caught", "caught")));
		// Gives the background report time to finish before the test ends.
		Thread.sleep(1000);
	}
}

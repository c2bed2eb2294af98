package com.welvodex.unity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.evdeno.mainlabixiaoxin.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationLxyTest {
	private MainActivity activity;
	private NotificationManager notifications;
	private final NotificationLxy plugin = new NotificationLxy();

	@Before
	public void startApp() {
		activity = Robolectric.setupActivity(MainActivity.class);
		notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Waits up to five seconds for the timer's notification. */
	private StatusBarNotification awaitPosted() throws InterruptedException {
		for (int i = 0; i < 50 && notifications.getActiveNotifications().length == 0; i++) {
			Thread.sleep(100);
		}
		return notifications.getActiveNotifications()[0];
	}

	@Test
	public void initPostsAfterItsSecondsAndZeroPostsNothing() throws InterruptedException {
		plugin.Init(0, "Never", "zero seconds");
		long start = System.currentTimeMillis();
		plugin.Init(1, "Gift", "Come back for a gift");

		StatusBarNotification posted = awaitPosted();
		assertTrue(System.currentTimeMillis() - start >= 1000);
		assertEquals(1, notifications.getActiveNotifications().length);
		assertEquals(1, posted.getId());
		Notification notification = posted.getNotification();
		assertEquals(R.drawable.btn_close, notification.icon);
		assertEquals("Gift", notification.tickerText);
		assertEquals("Gift", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back for a gift", notification.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void cleanAllKeepsThePackageClearsAndDropsThePendingTimer() throws InterruptedException {
		notifications.notify(5, new Notification());
		plugin.Init(1, "Gift", "Come back for a gift");
		plugin.CleanAll("com.example.game");

		assertEquals("com.example.game", SecondActivity.PACKAGENAME);
		assertEquals(0, notifications.getActiveNotifications().length);
		Thread.sleep(1500);
		assertEquals(0, notifications.getActiveNotifications().length);
	}

	@Test
	public void tapOpensSecondActivityWhichLaunchesTheStoredPackage() throws InterruptedException {
		plugin.Init(1, "Gift", "Come back for a gift");
		Intent tap = shadowOf(awaitPosted().getNotification().contentIntent).getSavedIntent();
		assertEquals(SecondActivity.class.getName(), tap.getComponent().getClassName());

		plugin.CleanAll(activity.getPackageName());
		SecondActivity second = Robolectric.buildActivity(SecondActivity.class, tap).create().get();
		assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

		plugin.CleanAll("com.example.not.installed");
		second = Robolectric.buildActivity(SecondActivity.class, tap).create().get();
		assertNull(shadowOf(second).getNextStartedActivity());
	}
}

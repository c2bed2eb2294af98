/*
 * Robolectric tests of the app's Android side: MainActivity's start-up, menu, lifecycle
 * forwarding, Alipay hand-off and local push messages, and the NotificationLxy plugin's timed
 * notifications and tap handling. Each test gets a freshly set-up MainActivity and checks either
 * what the stubs log, through ShadowLog, or what the NotificationManager shows. Local push
 * messages run on the paused main looper, which the tests advance with idle and idleFor. The
 * plugin's notifications are awaited in real time.
 */
package com.evdeno.mainlabixiaoxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import com.alipay.pay.AliPayActivity;
import com.tencent.android.tpush.service.XGPushService;
import com.unity3d.player.UnityPlayer;
import com.welvodex.unity.webview.NotificationLxy;
import com.welvodex.unity.webview.SecondActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * JUnit makes a new AppTest for each test, so each test gets its own activity, already
	 * created, started and resumed by setup().
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();
	private final NotificationManager notifications = activity.getSystemService(NotificationManager.class);
	private final NotificationLxy plugin = new NotificationLxy();

	/**
	 * Joins every message logged under the tag, each one followed by ';', as in "init
	 * …;onResume;".
	 */
	static String logs(String tag) {
		StringBuilder messages = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.append(item.msg).append(';');
		}
		return messages.toString();
	}

	/**
	 * Gives the shown notifications as "title: text" in a sorted set, so posting order doesn't
	 * matter; none gives "[]".
	 */
	private String shown() {
		TreeSet<String> shown = new TreeSet<>();
		for (StatusBarNotification posted : notifications.getActiveNotifications()) {
			Bundle extras = posted.getNotification().extras;
			shown.add(extras.getString(Notification.EXTRA_TITLE) + ": " + extras.getString(Notification.EXTRA_TEXT));
		}
		return shown.toString();
	}

	/**
	 * Polls up to 50 times at 100 ms, about five seconds, then returns the first shown
	 * notification; if none came, the index throws and the test fails.
	 */
	private StatusBarNotification awaitPosted() throws InterruptedException {
		for (int i = 0; i < 50 && notifications.getActiveNotifications().length == 0; i++) {
			Thread.sleep(100);
		}
		return notifications.getActiveNotifications()[0];
	}

	@Test
	public void startRegistersThePluginsPushAndShare() {
		assertEquals(activity, UnityPlayer.currentActivity);
		assertEquals("init " + activity + ";onResume;", logs("PluginWrapper"));
		assertEquals("nativeLoadPlugins;", logs("AnySDKActivity"));
		assertEquals("registerPush com.evdeno.mainlabixiaoxin;", logs("XGPushManager"));
		assertEquals(XGPushService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals("prepare com.evdeno.mainlabixiaoxin;", logs("ShareSDKUtils"));
	}

	@Test
	public void optionsMenuHandlesSendJsonRequestOnly() {
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.send_json_request)));
		// An id one above the handled one stands for any other item, which must not be consumed.
		assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(R.id.send_json_request + 1)));
	}

	@Test
	public void lifecycleReachesPluginWrapper() {
		// RESULT_OK is -1, hence "onActivityResult 7 -1 null" in the log below.
		shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, null);
		controller.newIntent(new Intent("again")).pause().stop().restart().resume().pause().stop().destroy();
		assertEquals("init " + activity + ";onResume;onActivityResult 7 -1 null;onNewIntent Intent { act=again };"
				+ "onPause;onStop;onRestart;onResume;onPause;onStop;onDestroy;", logs("PluginWrapper"));
	}

	@Test
	public void payStartsAliPayWhichAnswersUnpaid() {
		activity.pay("A1", "Coins", "100 coins", "6.00");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AliPayActivity.class.getName(), intent.getComponent().getClassName());
		// The stub PayTask answers unpaid at once, so AliPayActivity finishes within onCreate and
		// logs the order number with that answer.
		assertTrue(Robolectric.buildActivity(AliPayActivity.class, intent).create().get().isFinishing());
		assertEquals("pay A1: resultStatus={6001};memo={unpaid};result={};", logs("AliPayActivity"));
	}

	@Test
	public void localPushShowsAtItsTimeAndClearDropsThoseToCome() {
		// Two minutes ahead, cut to the minute: at 10:00:40 this gives 10:02, due 80 s later,
		// inside the two-minute idleFor below.
		String[] at = new SimpleDateFormat("yyyyMMdd HH mm", Locale.US).format(System.currentTimeMillis() + 120000).split(" ");
		activity.localPushMsg("Energy", "Full again", at[0], at[1], at[2]);
		// A time long past is shown on the next idle.
		activity.localPushMsg("Past", "At once", "20200101", "08", "00");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[Past: At once]", shown());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertEquals("[Energy: Full again, Past: At once]", shown());
		// Scheduled but not yet run when it is cleared, because the looper is idled only
		// afterwards, so the later idle must show nothing new.
		activity.localPushMsg("Later", "Never shown", at[0], at[1], at[2]);
		activity.clearLocalPushMsg();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		assertEquals("[Energy: Full again, Past: At once]", shown());
	}

	@Test
	public void placeholderFragmentShowsFragmentMain() {
		// A null container is passed, so the view comes back unattached.
		TextView view = (TextView) new MainActivity.PlaceholderFragment().onCreateView(activity.getLayoutInflater(), null, null);
		assertEquals(activity.getString(R.string.hello_world), view.getText().toString());
	}

	@Test
	public void initPostsAfterItsSecondsAndZeroPostsNothing() throws InterruptedException {
		// Zero seconds must post nothing, and 2147484 s is 2,147,484,000 ms, just above
		// Integer.MAX_VALUE, so a millisecond count held in an int would wrap; neither may show
		// within the wait below.
		plugin.Init(0, "Never", "zero seconds");
		plugin.Init(2147484, "Later", "in 25 days");
		// Taken before the one-second Init, so the elapsed check below proves it waited at least
		// that second.
		long start = System.currentTimeMillis();
		plugin.Init(1, "Gift", "Come back for a gift");
		StatusBarNotification posted = awaitPosted();
		assertTrue(System.currentTimeMillis() - start >= 1000);
		assertTrue(posted.getNotification().when <= System.currentTimeMillis());
		assertEquals("[Gift: Come back for a gift]", shown());
		// The notification carries id 1, the plugin's close-button icon and the title as ticker
		// text, and a time no later than the moment it was seen.
		assertEquals(1, posted.getId());
		assertEquals(com.welvodex.unity.webview.R.drawable.btn_close, posted.getNotification().icon);
		assertEquals("Gift", posted.getNotification().tickerText);
	}

	@Test
	public void cleanAllKeepsThePackageClearsAndDropsThePendingTimer() throws InterruptedException {
		// An unrelated notification of the app, so CleanAll is seen to clear it too.
		notifications.notify(5, new Notification());
		plugin.Init(1, "Gift", "Come back for a gift");
		plugin.CleanAll("com.example.game");
		assertEquals("com.example.game", SecondActivity.PACKAGENAME);
		assertEquals("[]", shown());
		// Longer than the one-second timer, so an empty list proves CleanAll dropped the timer and
		// did not only clear what was shown.
		Thread.sleep(1500);
		assertEquals("[]", shown());
	}

	@Test
	public void tapOpensSecondActivityWhichLaunchesTheStoredPackage() throws InterruptedException {
		plugin.Init(1, "Gift", "Come back for a gift");
		// The tap's PendingIntent is read through its shadow without sending it.
		Intent tap = shadowOf(awaitPosted().getNotification().contentIntent).getSavedIntent();
		assertEquals(SecondActivity.class.getName(), tap.getComponent().getClassName());

		// With the stored package set to this app, SecondActivity starts its MainActivity.
		plugin.CleanAll(activity.getPackageName());
		SecondActivity second = Robolectric.buildActivity(SecondActivity.class, tap).create().get();
		assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

		// A package that is not installed gives nothing to start.
		plugin.CleanAll("com.example.not.installed");
		second = Robolectric.buildActivity(SecondActivity.class, tap).create().get();
		assertNull(shadowOf(second).getNextStartedActivity());
	}
}

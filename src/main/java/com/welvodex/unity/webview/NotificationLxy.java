/*
 * Shows one delayed local notification from Unity and clears notifications. Init reuses one shared
 * Timer, creating it if absent, and for a positive time schedules a task that posts a notification
 * with id equal to time. Tapping that notification opens SecondActivity. CleanAll stores the
 * package name that SecondActivity launches, cancels this app's notifications, and cancels and
 * drops the timer. Until CleanAll has run, SecondActivity has only the empty default name.
 */
package com.welvodex.unity.webview;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class NotificationLxy {
	
	/**
	 * Null before the first Init and again after CleanAll; all Init calls share it.
	 */
	private Timer timer;
	/**
	 * Holds only the latest task; earlier ones stay scheduled on the timer.
	 */
	private TimerTask task;
	private boolean dbug=false;
	
	public void CleanAll(String packageName){
		SecondActivity.PACKAGENAME = packageName;
		final Activity activity=UnityPlayer.currentActivity;
		try {
			if(dbug) Log.v("dcl", "CleanAll:"+packageName);
			
			
			NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancelAll();
			if(timer!=null) {
				if(dbug) Log.v("dcl", "Timer Canel:");
				// A cancelled Timer drops its pending tasks and accepts no new ones, so it is
				// nulled and the next Init builds a fresh one.
				timer.cancel();
				timer= null;
			}
		} catch (Exception e) {
			if(dbug) {
				Log.v("dcl", e.toString());
				Log.v("dcl", e.getMessage());
			}
		}
		
	}
	
	
	public void Init(final int time,final String title,final String content){
		try {
			if(dbug) Log.v("dcl", "Init:"+time+"::"+title+"::"+content);
			if(timer==null){
				if(dbug) Log.v("dcl", "new Timer");
				timer=new Timer();
			}
		} catch (Exception e) {
			if(dbug){
				Log.v("dcl", e.toString());
				Log.v("dcl", e.getMessage());
			}
		}
		
		
		// time is in seconds and also serves as the notification id. For example, 5 posts after
		// 5000 ms with id 5, and another Init with 5 replaces that notification. Zero or negative
		// values schedule nothing.
		if(time>0){
			task = new TimerTask( ) { 
				@Override
				public void run() { 
					try {
						final Activity activity=UnityPlayer.currentActivity;
						NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
						Notification notification = new Notification(); 
						notification.icon = R.drawable.btn_close;
						notification.tickerText = title;
						notification.when = System.currentTimeMillis();
						notification.defaults = Notification.DEFAULT_ALL;
						Intent intent = new Intent(activity, SecondActivity.class); 
						// Request code 0 with no flags, so every notification here shares the same
						// PendingIntent for SecondActivity.
						PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
						notification.setLatestEventInfo(activity, title, content, pendingIntent);
						if(notification!= null){
							if(dbug) Log.v("dcl", "notifacation is ok: "+time);
							mNotificationManager.notify(time, notification);
						}
					} catch (Exception e1) {
						if(dbug) {
							Log.v("dcl", e1.toString());
							Log.v("dcl", e1.getMessage());
						}
					}
				}
			};
			// The 1000L literal makes the multiplication long, so large second counts do not
			// overflow int.
			timer.schedule(task, time*1000L);
		}
	}
		
}

/*
 * Opened by the notification tap, this activity asks the package manager for the launch intent of
 * the package stored in the static PACKAGENAME, which NotificationLxy.CleanAll sets, and starts
 * that app.
 */
package com.welvodex.unity.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class SecondActivity extends Activity {
	private boolean dbug=false;
	public static String PACKAGENAME="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			if(dbug) Log.v("dcl", "into SecondActivity:"+PACKAGENAME);
			PackageManager packageManager = getPackageManager();  
	        Intent mainintent = packageManager.getLaunchIntentForPackage(PACKAGENAME);  
	        // An empty name or a package without a launch intent yields null, and nothing is
	        // started.
	        if(mainintent!=null)startActivity(mainintent);  
		} catch (Exception e) {
			if(dbug){
				Log.v("dcl", e.toString());
				Log.v("dcl", e.getMessage());
			}
		}
	}
	
}

// Stand-in for AnySDK's PluginWrapper (an ad, billing and sign-in service): it logs each call.
package com.anysdk.framework;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PluginWrapper {
	public static void init(Context activity) {
		Log.i("PluginWrapper", "init " + activity);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("PluginWrapper", "onActivityResult " + requestCode + " " + resultCode + " " + data);
	}

	public static void onStop() {
		Log.i("PluginWrapper", "onStop");
	}

	public static void onPause() {
		Log.i("PluginWrapper", "onPause");
	}

	public static void onDestroy() {
		Log.i("PluginWrapper", "onDestroy");
	}

	public static void onRestart() {
		Log.i("PluginWrapper", "onRestart");
	}

	public static void onResume() {
		Log.i("PluginWrapper", "onResume");
	}

	public static void onNewIntent(Intent intent) {
		Log.i("PluginWrapper", "onNewIntent " + intent);
	}
}

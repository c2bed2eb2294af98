// Stand-in for ShareSDK's Unity bridge (a sign-in and share service, not rebuilt): preparing it is
// only logged.
package cn.sharesdk.unity3d;

import android.content.Context;
import android.util.Log;

public class ShareSDKUtils {
	public static void prepare(Context context) {
		Log.i("ShareSDKUtils", "prepare " + context.getPackageName());
	}
}

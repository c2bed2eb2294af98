// Stand-in for AnySDK's Unity bridge (an ad, billing and sign-in service, not rebuilt): loading the
// plug-ins is only logged.
package com.anysdk.framework.unity;

import android.util.Log;

public class AnySDKActivity {
	public static void nativeLoadPlugins() {
		Log.i("AnySDKActivity", "nativeLoadPlugins");
	}
}

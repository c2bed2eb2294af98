/*
 * Hosts the Unity player activity and wires several third-party services into it. A static
 * initializer loads a native library when the class loads, before any instance exists. onCreate
 * then initializes the plugin wrapper, loads plugins, registers for push, starts the push service
 * and prepares sharing. Every lifecycle callback shown, plus onActivityResult and onNewIntent,
 * hands off to PluginWrapper first and calls super afterwards. pay, localPushMsg and
 * clearLocalPushMsg pass plain strings on to a payment activity or the push manager.
 */
package com.evdeno.mainlabixiaoxin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.unity3d.ShareSDKUtils;

import com.alipay.pay.AliPayActivity;
import com.anysdk.framework.PluginWrapper;
import com.anysdk.framework.unity.AnySDKActivity;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
	
	static {
		// Runs once per class load; if the library cannot be found, class initialization fails
		// with UnsatisfiedLinkError and the activity never starts.
		System.loadLibrary("PluginProtocol");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		// The wrapper receives the activity itself, while the push and share calls below receive
		// the application context.
		PluginWrapper.init(this);
		AnySDKActivity.nativeLoadPlugins();
		
		Context context = this.getApplicationContext();
		
		XGPushManager.registerPush(context); 
		context.startService(new Intent(context, XGPushService.class));
		ShareSDKUtils.prepare(context);
		
		System.out.println("===============hello world!===================");
		
	}

	public void pay(String orderNumber, String subject, String body, String price) {
		System.out.print("pay-----orderNumber=" + orderNumber + ", subject=" + subject + ", body=" + body + ", price=" + price);
		
		// The four values travel as String extras under these exact keys, with no validation here;
		// a null argument becomes a null extra.
		Intent intent = new Intent(this, AliPayActivity.class);
		intent.putExtra("orderNumber", orderNumber);
		intent.putExtra("subject", subject);
		intent.putExtra("body", body);
		intent.putExtra("price", price);
		
		this.startActivity(intent);
	}
	
	public void localPushMsg(String title, String content, String date, String hour, String min) {
		System.out.print("localPushMsg------title=" + title + ", content=" + content + ", date=" + date + ", hour=" + hour + ", min=" + min);
		// date, hour and min are forwarded as raw strings, so their format is left entirely to the
		// push library.
		XGLocalMessage localMessage = new XGLocalMessage();
		localMessage.setTitle(title);
		localMessage.setContent(content);
		localMessage.setDate(date);
		localMessage.setHour(hour);
		localMessage.setMin(min);
		Context context = this.getApplicationContext();
		XGPushManager.addLocalNotification(context, localMessage);
	}
	
	public void clearLocalPushMsg() {
		System.out.print("clearLocalPushMsg-----");
		Context context = this.getApplicationContext();
		XGPushManager.clearLocalNotifications(context);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Returning true marks this item handled, so super never sees it and no action is taken.
		case R.id.send_json_request:
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Plugins see the result before the superclass does, matching the forward-then-super order
        // used in each callback below.
        PluginWrapper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode,resultCode,data);
    }
	
	@Override
    protected void onStop() {
		PluginWrapper.onStop();
		super.onStop();
	}

	@Override
    protected void onPause() {
		PluginWrapper.onPause();
		super.onPause();
	}

	@Override
    protected void onDestroy() {
        PluginWrapper.onDestroy();
        super.onDestroy();
    }
	
	@Override
	protected void onRestart() {
		PluginWrapper.onRestart();
	    super.onRestart();
	}

    @Override
    protected void onResume() {
		PluginWrapper.onResume();
    	super.onResume();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		PluginWrapper.onNewIntent(intent);
		super.onNewIntent(intent);
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {

		/**
		 * Android recreates fragments through a public no-argument constructor, so this empty one
		 * must stay.
		 */
		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			View rootView = inflater.inflate(R.layout.fragment_main, container,
					false);
			return rootView;
		}
	}
	
	
	
}

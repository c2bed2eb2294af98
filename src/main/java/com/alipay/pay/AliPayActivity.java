/*
 * Runs the whole payment inside onCreate on the calling thread: it reads the order's extras, waits
 * for PayTask.pay's answer, then finishes.
 */
package com.alipay.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

/**
 * Pays the order that MainActivity.pay hands on, through Alipay, logs the answer and finishes.
 */
public class AliPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String orderNumber = intent.getStringExtra("orderNumber");
		// Pairs are joined with &, and a missing extra becomes the text null, as in subject=null.
		String orderInfo = "out_trade_no=" + orderNumber + "&subject=" + intent.getStringExtra("subject")
				+ "&body=" + intent.getStringExtra("body") + "&total_fee=" + intent.getStringExtra("price");
		String result = new PayTask(this).pay(orderInfo, true);
		Log.i("AliPayActivity", "pay " + orderNumber + ": " + result);
		finish();
	}
}

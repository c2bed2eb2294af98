// Stand-in for the Alipay SDK's pay call (a billing service, not rebuilt): every order is answered
// unpaid (resultStatus 6001) at once.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={unpaid};result={}";
	}
}

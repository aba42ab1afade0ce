/*
 * Stand-in for the Alipay SDK's PayTask (a billing service, which no registry serves and which is not
 * rebuilt here). pay(String) takes no payment and always answers unpaid, as the SDK does when the user
 * leaves the payment (status 6001), in the "resultStatus={..};memo={..};result={..}" form that
 * com.up72.pay.alipay.PayResult reads.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}

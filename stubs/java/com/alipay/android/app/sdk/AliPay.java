// Plain stand-in for the Alipay payment SDK (com.alipay.android.app.sdk.AliPay). It never takes money
// and cannot be made to: every order is answered unpaid, as when the user cancels the payment.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	public AliPay(Activity activity, Handler handler) {
	}

	/** Answers in the SDK's form; resultStatus 6001 is "the user cancelled". */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户取消支付};result={}";
	}
}

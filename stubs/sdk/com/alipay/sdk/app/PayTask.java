/* Stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask): no payment app is on this machine, so every payment answers unpaid (status 6001, cancelled); only a test's own call of setResultStatus answers otherwise. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile String sResultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** For tests only: the status the following payments answer ("9000" paid, "8000" pending). */
	public static void setResultStatus(String resultStatus) {
		sResultStatus = resultStatus;
	}

	/**
	 * Returns at once and ignores orderInfo; Alipay's pay works through that order and blocks
	 * until the payment ends.
	 */
	public String pay(String orderInfo, boolean showPayLoading) {
		return "resultStatus={" + sResultStatus + "};memo={};result={}";
	}
}

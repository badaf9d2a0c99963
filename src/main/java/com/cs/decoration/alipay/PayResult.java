/*
 * Splits the raw string on semicolons and keeps the values of resultStatus and result; any other
 * part, such as memo, is skipped, and empty input leaves both null.
 */
package com.cs.decoration.alipay;

import android.text.TextUtils;

/**
 * 支付宝 PayTask.pay 的同步返回结果，形如
 * resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result={")) {
				result = getValue(resultParam, "result");
			}
		}
	}

	// 取出 key={value} 中的 value
	private String getValue(String content, String key) {
		String prefix = key + "={";
		// Takes the text up to the last closing brace, e.g. "resultStatus={9000}" gives "9000"; a
		// part with no closing brace after the prefix gives "".
		int end = content.lastIndexOf("}");
		return end < prefix.length() ? "" : content.substring(prefix.length(), end);
	}

	/**
	 * @return 9000 支付成功，8000 处理中，其他为失败
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}

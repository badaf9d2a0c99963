/* Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt.sdk): an android.webkit.WebChromeClient whose events reach the X5-typed methods that the app overrides. */
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient extends android.webkit.WebChromeClient {
	public void onProgressChanged(WebView view, int newProgress) {
	}

	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return false;
	}

	@Override
	public void onProgressChanged(android.webkit.WebView view, int newProgress) {
		onProgressChanged((WebView) view, newProgress);
	}

	@Override
	public boolean onJsAlert(android.webkit.WebView view, String url, String message, final android.webkit.JsResult result) {
		return onJsAlert((WebView) view, url, message, new JsResult() {
			@Override
			public void confirm() {
				result.confirm();
			}
		});
	}
}

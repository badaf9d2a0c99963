/* Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt.sdk): an android.webkit.WebViewClient whose page events reach the X5-typed methods that the app overrides. */
package com.tencent.smtt.sdk;

public class WebViewClient extends android.webkit.WebViewClient {
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
		return shouldOverrideUrlLoading((WebView) view, url);
	}

	@Override
	public void onPageFinished(android.webkit.WebView view, String url) {
		onPageFinished((WebView) view, url);
	}
}

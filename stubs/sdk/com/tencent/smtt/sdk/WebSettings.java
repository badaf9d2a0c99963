/* Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt.sdk): web settings constants, the same values as android.webkit.WebSettings (the view's settings are Android's). */
package com.tencent.smtt.sdk;

public abstract class WebSettings {
	public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
}

/* Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt.sdk): the X5 core is not here, so the view is Android's own android.webkit.WebView, as X5 itself falls back to when its core is missing. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

public class WebView extends android.webkit.WebView {
	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Null: there is no X5 core, hence no X5 extension. */
	public IX5WebViewExtension getX5WebViewExtension() {
		return null;
	}
}

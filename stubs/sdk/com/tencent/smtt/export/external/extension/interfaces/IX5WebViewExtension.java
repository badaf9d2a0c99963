/* Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt.export.external.extension.interfaces): extra settings of an X5 core, which is not here. */
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewExtension {
	void setScrollBarFadingEnabled(boolean enabled);
}

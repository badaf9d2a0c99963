/* Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt.export.external.interfaces): the answer to a page's JavaScript dialog, handed on to Android's JsResult. */
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
	void confirm();
}

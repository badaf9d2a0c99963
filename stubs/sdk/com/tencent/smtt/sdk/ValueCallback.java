/* Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt.sdk): a value callback, the same as Android's. */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}

/*
 * Single-method callback through which a Handler Message is passed to an implementer.
 */
package com.talmevan.common;

import android.os.Message;

public interface HandlerCallBack {

	void handlerCallBack(Message msg);

}

/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim.aop.custom): customisation base of the IM's tribe member picker; the picker itself is not here. */
package com.alibaba.mobileim.aop.custom;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;

public abstract class IMSelectTribeAtMemeberPageUI {
	public IMSelectTribeAtMemeberPageUI(Pointcut pointcut) {
	}

	/** The title bar of the picker; null keeps the picker's own. */
	public View getCustomTitle(Activity activity, Context context, LayoutInflater inflater) {
		return null;
	}
}

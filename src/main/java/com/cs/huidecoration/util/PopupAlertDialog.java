/*
 * A dialog in the PopupDialog style that slides in at the bottom of the screen, spans the full
 * display width, closes on an outside touch, and can toggle the soft keyboard shortly after it is
 * shown.
 */
package com.cs.huidecoration.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.talmevan.common.R;

public class PopupAlertDialog extends Dialog {
	private boolean mInputAutoToggle = false;

	public PopupAlertDialog(Context context) {
		super(context, R.style.PopupDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(true);
		getWindow().setWindowAnimations(R.style.AnimBottom);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	/**
	 * Must be set before show(), which is the only place the flag is read.
	 */
	public void setInputAutoToggle(boolean flag) {
		mInputAutoToggle = flag;
	}

	@Override
	public void show() {
		super.show();
		DisplayMetrics dm = getContext().getApplicationContext().getResources()
				.getDisplayMetrics();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = dm.widthPixels;
		getWindow().setAttributes(lp);
		if (mInputAutoToggle) {
			openSoftInput();
		}
	}

	private void openSoftInput() {
		// The handler posts to the looper of the thread that calls show(); toggleSoftInput flips
		// the keyboard's state, so a keyboard that is already open gets hidden.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				getContext();
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 100);
	}
}

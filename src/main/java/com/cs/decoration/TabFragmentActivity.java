/*
 * Adds each instance to the application object's tab activity list when it is created. It also
 * turns the back key into a double-press exit: the first press shows a toast, and a second press
 * within two seconds asks the application to exit.
 */
package com.cs.decoration;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.cs.decoration.R;
import com.talmevan.common.RootFragmentActivity;

public class TabFragmentActivity extends RootFragmentActivity {

	private long mFirstTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppApplication app = (AppApplication) getApplication();
		app.addTabActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long nowTime = System.currentTimeMillis();
			// mFirstTime starts at 0, so the first press always lands here. For example, presses
			// at 10000 and 11500 ms exit, while presses at 10000 and 12500 ms just show the toast
			// again.
			if (nowTime - mFirstTime > 2000) {
				Toast.makeText(this, R.string.exist_label, Toast.LENGTH_SHORT).show();
				mFirstTime = nowTime;
			} else {
				existApp();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * 关闭应用
	 */
	private void existApp() {
		AppApplication app = (AppApplication) getApplication();
		app.exit();
	}
}

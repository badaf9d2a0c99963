/*
 * Base for activities shown inside the main tabs. Each instance registers itself with the
 * application on creation. Unless mIsAlone is set, pressing Back twice within two seconds exits
 * the whole app.
 */
package com.cs.decoration;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.cs.decoration.R;

/**
 * @ClassName: TabContentActivity
 * @Description: 主页面TabContent内的Activity基类，在此实现退出应用时的逻辑判断
 */
public class TabContentActivity extends AppRootActivity {

	/**
	 * When true, Back behaves normally for this activity instead of starting the exit check.
	 */
	public boolean mIsAlone = false;

	/**
	 * Time of the last Back press that showed the exit hint. It starts at 0, so the first press
	 * always shows the hint.
	 */
	private long mFirstTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppApplication app = (AppApplication) getApplication();
		app.addTabActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = true;
		// Example: a press at time t shows the hint and stores t. A second press at t+1500 ms
		// exits, while one at t+2500 ms shows the hint again and resets the timer.
		if (keyCode == KeyEvent.KEYCODE_BACK && !mIsAlone) {// 应用退出，需做判断
			long secondTime = System.currentTimeMillis();
			if (secondTime - mFirstTime > 2000) { // 如果两次按键时间间隔大于2秒，不退出应用
				Toast.makeText(this, R.string.exist_label, Toast.LENGTH_SHORT)
						.show();
				mFirstTime = secondTime;
			} else {
				existApp();
			}
		} else {
			// Keys other than Back, and Back when mIsAlone is set, fall through to the default
			// handling.
			isConsumed = super.onKeyDown(keyCode, event);
		}
		return isConsumed;
	}

	/**
	 * Exit goes through the application object, which holds the tab activities registered in
	 * onCreate.
	 */
	private void existApp() {
		AppApplication application = (AppApplication) getApplication();
		application.exit();
	}

}

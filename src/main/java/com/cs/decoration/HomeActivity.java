/*
 * Shows the "me" home screen for a visitor: the log-in and register buttons open LoginActivity or
 * RegisterActivity, and the back area closes the screen.
 */
package com.cs.decoration;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talmevan.common.RootActivity;
import com.talmevan.common.util.IntentUtil;

/**
 * 我界面主页
 * 
 */
public class HomeActivity extends RootActivity {

	private Button logButton;
	private Button registerButton;
	/**
	 * The back control is a whole LinearLayout, so a tap anywhere in that layout finishes the
	 * activity.
	 */
	private LinearLayout backLinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_home);
		findViews();
		addListeners();
	}

	private void addListeners() {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_back:
					finish();
					break;
				case R.id.btn_me_register:
					// Both buttons pass true to IntentUtil.redirect, while HelpDetailActivity
					// passes false for its own screens.
					IntentUtil.redirect(HomeActivity.this,
							RegisterActivity.class, true, null);
					break;
				case R.id.btn_me_log:
					IntentUtil.redirect(HomeActivity.this, LoginActivity.class,
							true, null);
					break;
				default:
					break;
				}
			}
		};

		logButton.setOnClickListener(listener);
		registerButton.setOnClickListener(listener);
		backLinearLayout.setOnClickListener(listener);

	}

	private void findViews() {
		logButton = (Button) findViewById(R.id.btn_me_log);
		registerButton = (Button) findViewById(R.id.btn_me_register);
		backLinearLayout = (LinearLayout) findViewById(R.id.iv_back);
	}
}

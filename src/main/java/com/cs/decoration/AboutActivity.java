/*
 * Shows an about screen with a fixed middle title, and a text view that displays the installed
 * app's version name. The layout must be set before the views are looked up, and the views found
 * before the version is filled in.
 */
package com.cs.decoration;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.talmevan.common.TemplateRootActivity;

/**
 * 关于我们
 */
public class AboutActivity extends TemplateRootActivity {

	private TextView versionTextView;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMiddleTitle("关于绘装");
		setMainLayout(R.layout.activity_about);
		findViews();
		initViews();
	}

	private void findViews() {
		versionTextView = (TextView) findViewById(R.id.tv_app_version);
	}

	private void initViews() {
		PackageManager pm = getPackageManager();
		try {
			// Looks up this app's own package; flag 0 asks for no extra info, which is enough to
			// read versionName.
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			versionTextView.setText("当前版本:v" + packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, only the stack trace is printed and the text view keeps its
			// layout text.
			e.printStackTrace();
		}
	}
}

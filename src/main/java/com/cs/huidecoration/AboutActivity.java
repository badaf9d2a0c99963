/*
 * Shows the About screen: it sets the title and layout, binds the version label, then fills it
 * with the installed package's versionName after a fixed Chinese prefix.
 */
package com.cs.huidecoration;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.cs.decoration.R;
import com.talmevan.common.TemplateRootActivity;

public class AboutActivity extends TemplateRootActivity {
	
	private TextView versionTextView;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMiddleTitle(getString(R.string.about));
		setMainLayout(R.layout.activity_about);
		findViews();
		initViews();
	}
	
	private void initViews() {
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		try {
			// Looks up this app's own package with no extra flags; if it throws
			// NameNotFoundException, the label keeps whatever text the layout gave it.
			pi = pm.getPackageInfo(getPackageName(), 0);
			versionTextView.setText("版本"+pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		  
	}

	private void findViews() {
		versionTextView = (TextView) findViewById(R.id.tv_app_version);
	}

}

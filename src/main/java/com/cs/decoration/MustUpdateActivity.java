/*
 * Mandatory-update screen: onCreate reads a tips string and a download URL from the launching
 * intent's extras, then sets up the update button so that a tap opens that URL for viewing.
 */
package com.cs.decoration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.cs.decoration.R;
import com.talmevan.common.TemplateRootActivity;

public class MustUpdateActivity extends TemplateRootActivity {

	private Button mUpdateBtn;
	private ProgressBar mDownloadProgressBar;
	
	private String mTips; 
	private String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.must_update);
		
		Bundle bundle = getIntent().getExtras();
		mTips = bundle.getString("tips");
		mUrl = bundle.getString("url");
		
		onFindViews();
	}

	private void onFindViews() {
		mUpdateBtn = (Button) findViewById(R.id.update_now);
		mUpdateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent(Intent.ACTION_VIEW,Uri.parse(mUrl));
		        it.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
		        // The built-in browser is tried first; if no installed activity matches that
		        // component, clearing it lets the system pick any app that can view the URL, so
		        // startActivity does not fail.
		        if (it.resolveActivity(getPackageManager()) == null) {
		        	it.setComponent(null);
		        }
		        startActivity(it);
			}
		});
	}
}

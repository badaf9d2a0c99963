/*
 * Shows one person's profile text. show packs a name and a description into a bundle. When the
 * activity is created it reads them back, using the name as the title and the description as the
 * body text.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.cs.decoration.R;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.util.IntentUtil;

public class PersonalProfileActivity extends TemplateRootActivity {
	
	
	private TextView infoTextView;
	private String info,name;
	
	public static void show(Context context, String name, String info){
		Bundle bundle = new Bundle();
		bundle.putString("personName", name);
		bundle.putString("personInfo", info);
		IntentUtil.redirect(context, PersonalProfileActivity.class, false, bundle);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_about_self_info);
		// These keys must match the ones show writes, or the title and body get whatever
		// getStringExtra returns for a missing extra.
		name = getIntent().getStringExtra("personName");
		info = getIntent().getStringExtra("personInfo");
		setMiddleTitle(name);
		findViews();
		initViews();
	}
	
	private void findViews(){
		infoTextView = (TextView) findViewById(R.id.tv_about_info);
	}
	
	private void initViews(){
		infoTextView.setText(info);
	}
}

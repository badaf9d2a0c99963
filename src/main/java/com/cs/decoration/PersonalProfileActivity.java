/*
 * Shows one person's name as the screen title and their profile text in a single view, both passed
 * in by show.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.util.IntentUtil;

public class PersonalProfileActivity extends TemplateRootActivity {

	private TextView infoTextView;
	private String name;
	private String info;
	
	/**
	 * The keys written here are the ones onActivityCreate reads; a missing info gives null, which
	 * the TextView shows as empty.
	 */
	public static void show(Context context, String name, String info){
		Bundle b=  new Bundle();
		b.putString("personName", name);
		b.putString("personInfo", info);
		IntentUtil.redirect(context, PersonalProfileActivity.class, false, b);
	}
	
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_about_self_info);
		
		name = getIntent().getStringExtra("personName");
		info = getIntent().getStringExtra("personInfo");
		
		setMiddleTitle(name);
		// findViews must run before initViews, which writes into the view it finds.
		findViews();
		initViews();
	}
	
	private void findViews(){
		infoTextView = (TextView)findViewById(R.id.tv_about_info);
	}
	
	private void initViews(){
		infoTextView.setText(info);
	}
}

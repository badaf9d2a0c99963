/*
 * First step of phone binding. It reuses activity_login with the logo and login-style sections
 * hidden, takes cate, username and openid from its intent, and asks for a phone number. A number
 * counts as valid only with exactly 11 characters and no "12" prefix. The text watcher applies
 * that rule to recolor the submit button, and the click handler applies it again before passing
 * the number and the three extras to BindCodeActivity.show. The activity also registers itself
 * with the application through addPayActivity.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.util.IntentUtil;

/**
 * 绑定手机号
 */
public class BindMobileActivity extends TemplateRootActivity {
	
	private LinearLayout bindLinearLayout,styleLinearLayout,styleInfoLinearLayout;
	private ImageView logoImageView;
	private TextView hintTextView,infoTextView,userNameTextView;
	private EditText phoneEditText;
	private TextView webTextView,nextTextView;
	/**
	 * Filled by initData and forwarded unchanged to BindCodeActivity.
	 */
	private String cate,username,openid;
	
	/**
	 * Keys must match those read in initData.
	 */
	public static void show(Context context,String cate,String username,String openid){
		Bundle bundle=new Bundle();
		bundle.putString("cate", cate);
		bundle.putString("username", username);
		bundle.putString("openid", openid);
		IntentUtil.redirect(context, BindMobileActivity.class, true, bundle);
	}
	
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_login);
		setMiddleTitle("登录绑定");
		AppApplication appApplication=(AppApplication)getApplication();
		// Registers this screen on the application, where BindCodeActivity later calls
		// exitPayActivity.
		appApplication.addPayActivity(this);
		initData();
		findViews();
	}
	
	private void initData() {
		cate=getIntent().getStringExtra("cate");
		username=getIntent().getStringExtra("username");
		openid=getIntent().getStringExtra("openid");
	}



	private void findViews() {
		logoImageView=(ImageView) findViewById(R.id.iv_logo);
		bindLinearLayout=(LinearLayout) findViewById(R.id.ll_bind_info);
		styleInfoLinearLayout=(LinearLayout) findViewById(R.id.ll_login_styleinfo);
		styleLinearLayout=(LinearLayout) findViewById(R.id.ll_login_style);
		hintTextView=(TextView) findViewById(R.id.tv_hint);
		infoTextView=(TextView) findViewById(R.id.tv_regnier_info);
		phoneEditText=(EditText) findViewById(R.id.login_phone_et);
		userNameTextView=(TextView) findViewById(R.id.tv_user_name);
		nextTextView=(TextView) findViewById(R.id.login_submit_tv);
		webTextView=(TextView) findViewById(R.id.tv_regnier);
		
		logoImageView.setVisibility(View.GONE);
		bindLinearLayout.setVisibility(View.VISIBLE);
		styleInfoLinearLayout.setVisibility(View.GONE);
		styleLinearLayout.setVisibility(View.GONE);
		infoTextView.setText("绑定手机号表示您同意并接受");
		phoneEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String code=phoneEditText.getEditableText().toString();
				// Example: "13800000000" has 11 characters and no "12" prefix, so it turns green.
				// "12345678901" and the 10-character "1380000000" stay gray.
				if(code.length()==11&&!code.startsWith("12")){
					nextTextView.setBackground(getResources().getDrawable(R.drawable.btn_login_green));
				}else{
					nextTextView.setBackground(getResources().getDrawable(R.drawable.btn_login_gray));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		userNameTextView.setText(username);
		nextTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneString = phoneEditText.getEditableText().toString();
				// On failure only the hint text changes and nothing is launched.
				if(phoneString.length()==11&&!phoneString.startsWith("12")){
					BindCodeActivity.show(BindMobileActivity.this, phoneString,cate,username,openid);
				}else{
					hintTextView.setText("请填写正确的手机号");
				}
			}
		});
		webTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WebDetailActivity.show(BindMobileActivity.this, "详情", "http://m.site.example/userTerms.html");
			}
		});
	}
	private void showToast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Lets the logged-in user send a text message to another user. show() sends a user whose stored id
 * is not positive to the login screen; otherwise it passes the target id and name as extras, which
 * initData reads back and uses as the title. Tapping the submit view trims the input, rejects
 * empty text, shows a progress dialog and posts the sender id, target id and text. Success hides
 * the keyboard and finishes the screen, while a network failure or server error dismisses the
 * dialog and shows a message.
 */
package com.cs.huidecoration;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.SoftInputUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 私信
 * */
public class PrivateLetterActivity extends TemplateRootActivity {

	private int mTargetUID;
	private String mTargetUserName;

	private EditText mInputET;
	private TextView mSubmitTv;	

	public static void show(Context context, int toUserID, String userName) {
		// A stored user id of zero or below is treated as not logged in.
		if (SearchPF.getInstance().getUserID() <= 0) {
			IntentUtil.redirect(context, LoginActivity.class, false, null);
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("uid", toUserID);
			bundle.putString("userName", userName);
			IntentUtil.redirect(context, PrivateLetterActivity.class, false, bundle);
		}
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);

		setMainLayout(R.layout.activity_privateletter);

		initData();
		findViews();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mTargetUID = bundle.getInt("uid");
			mTargetUserName = bundle.getString("userName");
			// The title is set only when extras exist; without them mTargetUID stays 0 and the
			// name null.
			setMiddleTitle(mTargetUserName);
		}
	}

	private void findViews() {
		mInputET = (EditText) findViewById(R.id.private_et);
		mSubmitTv = (TextView) findViewById(R.id.submit_tv);

		mSubmitTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		// Trimming means input made only of spaces counts as empty and is rejected below.
		String content = mInputET.getText().toString().trim();
		if(TextUtils.isEmpty(content)) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		} else {
			// No title, indeterminate and cancelable, so the user can dismiss the dialog while the
			// request still runs; every callback shown dismisses it as well.
			final ProgressDialog dialog = ProgressDialog.show(this, null, "正在发布，请等待", true, true);
			HashMap<String, String> params = new HashMap<String, String>();
			// The parameter map holds strings, so the int ids are turned into text by
			// concatenating with an empty string.
			params.put("uid", SearchPF.getInstance().getUserID() + "");
			params.put("targetUid", mTargetUID + "");
			params.put("msgtxt", content);
			HttpDataManager.getInstance().privateLetter(params, new NetDataResult() {
				
				@Override
				public void success(NetReponseData poData, JSONObject result) {
					dialog.dismiss();
					// Hides the soft keyboard before the screen finishes.
					SoftInputUtil.closeSoftInput(PrivateLetterActivity.this);
					Toast.makeText(PrivateLetterActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
					finish();
				}
				
				@Override
				public void start() {
				}
				
				@Override
				public void failed(int statusCode) {
					dialog.dismiss();
					Toast.makeText(PrivateLetterActivity.this, PrivateLetterActivity.this.getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void error(String erroCode, NetReponseErrorData errorData) {
					dialog.dismiss();
					// Shows the message text that the server returned in its error data.
					Toast.makeText(PrivateLetterActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
				}
			});
			
		}
	}
}

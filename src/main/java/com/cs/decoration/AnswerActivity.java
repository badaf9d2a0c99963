/*
 * Lets a signed-in user post an answer to a question. show sends anyone without a positive user id
 * to LoginActivity, and otherwise passes askId and askContext as extras. submit trims and
 * validates the input and disables the button while answerQuestion is pending. It finishes the
 * activity on success and re-enables the button on failure or error.
 */
package com.cs.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class AnswerActivity extends TemplateRootActivity {
	private EditText inputEditText;
	private TextView  submitTextView;
	/**
	 * uid is read from SearchPF and askId from the intent; askId is 0 when the extra is missing.
	 */
	private int uid, askId;
	private String askContext;

	public static void show(Context context, int askId, String askContext) {
		// A user id of 0 or below counts as not signed in.
		if (SearchPF.getInstance().getUserID() <= 0)
			IntentUtil.redirect(context, LoginActivity.class, false, null);
		else{
			Bundle bundle = new Bundle();
			bundle.putInt("askId", askId);
			bundle.putString("askContext", askContext);
			IntentUtil.redirect(context, AnswerActivity.class, false, bundle);
		}
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMiddleTitle("我来回答");
		setMainLayout(R.layout.activity_answer_question);
		findViews();
		// findViews must run first because initViews sets the hint on inputEditText.
		initViews();
		addListeners();
	}

	private void findViews() {
		inputEditText = (EditText) findViewById(R.id.input_et);
		submitTextView = (TextView) findViewById(R.id.submit_btn);
	}

	private void initViews() {
		uid = SearchPF.getInstance().getUserID();
		askId = getIntent().getIntExtra("askId", 0);
		askContext = getIntent().getStringExtra("askContext");
		// The question text becomes the input's hint, not its content.
		inputEditText.setHint(askContext);
	}

	private void addListeners() {
		submitTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	@SuppressLint("NewApi")
	private void submit() {
		String input = inputEditText.getText().toString().trim();
		// Checks run on the trimmed text: all-blank input counts as empty, and the 400 limit
		// counts characters after trimming, so 401 is rejected.
		if(input.isEmpty())
			showToast("回答内容不能为空");
		else if(input.length() > 400)
			showToast("回答内容不能超过400字");
		else{
			// Disabling clicks blocks a second submit while the request is pending.
			submitTextView.setClickable(false);
			HashMap<String, String> param = new HashMap<>();
			param.put("uid", uid + "");
			param.put("qid", askId + "");
			param.put("replytxt", input);
			HttpDataManager.getInstance().answerQuestion(param, new NetDataResult() {

				@Override
				public void success(NetReponseData data, JSONObject mSourceData) {
					showToast("回答问题成功");
					// Success closes the screen, so the button is not re-enabled.
					finish();
				}

				@Override
				public void start() {

				}

				@Override
				public void failed(int errorState) {
					showToast(getString(R.string.net_error));
					submitTextView.setClickable(true);
				}

				@Override
				public void error(String errorState, NetReponseErrorData data) {
					showToast(data.mContent);
					submitTextView.setClickable(true);
				}
			});
		}
	}

	private void showToast(CharSequence text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

}

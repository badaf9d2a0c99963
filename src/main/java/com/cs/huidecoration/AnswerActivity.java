/*
 * Lets a logged-in user write a reply to a question and send it. show routes to LoginActivity
 * instead when the stored user id is 0 or less; otherwise the question id and text travel in the
 * Intent, and the text becomes the input's hint. submit checks the trimmed input and disables the
 * submit button while the request is out. On success it closes the screen; on failure or error it
 * re-enables the button.
 */
package com.cs.huidecoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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

import java.util.HashMap;

import org.json.JSONObject;

public class AnswerActivity extends TemplateRootActivity {
	private EditText inputEditText;
	private TextView submitTextView;
	
	private String askContext;
	/**
	 * User id read once in initViews from SearchPF and sent as uid with the reply.
	 */
	private int uid;
	private int askId;
	
	public static void show(Context context, int qid, String askContext){
		if (SearchPF.getInstance().getUserID()<=0) {
			IntentUtil.redirect(context, LoginActivity.class, false, null);
		}else {
			Bundle dt = new Bundle();
			dt.putInt("askId", qid);
			dt.putString("askContext", askContext);
			IntentUtil.redirect(context, AnswerActivity.class, false, dt);
		}
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMiddleTitle("我来回答");
		setMainLayout(R.layout.activity_answer_question);
		findViews();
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
		// The question text is shown as the hint; it is null if the caller passed none.
		inputEditText.setHint(askContext);
	}

	private void addListeners() {
		submitTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				submit();
			}
		});
	}
	
	@SuppressLint("NewApi")
	private void submit(){
		// The input is trimmed, so text of only spaces counts as empty.
		String input = inputEditText.getText().toString().trim();
		if(input.isEmpty()){
			showToast("回答内容不能为空");
			return;
		}
		// The limit counts the chars of the trimmed text: 400 passes and 401 is refused.
		if(input.length()>400){
			showToast("回答内容不能超过400字");
			return;
		}
		
		// Blocks repeat taps so one tap sends one request; only the failure paths turn the button
		// back on, since success closes the screen.
		submitTextView.setClickable(false);
		HashMap<String, String> indata = new HashMap<String,String>();
		// All values are sent as strings in the request map.
		indata.put("uid", ""+uid);
		indata.put("qid", ""+askId);
		indata.put("replytxt", input);
		HttpDataManager.getInstance().answerQuestion(indata, new NetDataResult() {
			
			@Override
			public void success(NetReponseData dt, JSONObject json_object) {
				showToast("回答问题成功");
				// Closing returns to the previous screen; if that is AnswerInfoActivity, its
				// onRestart reloads the reply list from page 1.
				finish();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int status_code) {
				showToast(getString(com.talmevan.common.R.string.net_error));
				submitTextView.setClickable(true);
			}
			
			@Override
			public void error(String error_code, NetReponseErrorData error_dt) {
				showToast(error_dt.mContent);
				submitTextView.setClickable(true);
			}
		});
	}
	
	private void showToast(CharSequence content){
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
}

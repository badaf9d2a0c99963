/*
 * Edits the user's self-description: it loads the current resume for the logged-in user's role
 * into the text box and, on save, returns the trimmed text to the caller as the "about" extra with
 * RESULT_OK. Nothing is sent to the server here, so the caller must apply the result. The save
 * button only becomes active once loading has succeeded.
 */
package com.cs.decoration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.UserSelfInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.HashMap;

import org.json.JSONObject;

public class UserIdeaActivity extends RootFragmentActivity {
	private TextView saveTextView;
	private EditText aboutEditText;
	private ImageView backImageView;
	private View.OnClickListener clickListener;

	/**
	 * The context is cast to Activity, so it must be one; the result comes back to it under
	 * requestCode.
	 */
	public static void show(Context context, int requestCode) {
		Intent intent = new Intent(context, UserIdeaActivity.class);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stylist_idea);
		findViews();
		addListeners();
		initData();
	}

	private void findViews() {
		backImageView = (ImageView) findViewById(R.id.btn_back);
		saveTextView = (TextView) findViewById(R.id.tv_save);
		aboutEditText = (EditText) findViewById(R.id.et_me_about);
	}

	private void addListeners() {
		clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.btn_back:
					UserIdeaActivity.this.finish();
					break;
				case R.id.tv_save:
					String about = aboutEditText.getText().toString().trim();
					// Text over 100 characters only shows a toast and keeps the screen open;
					// otherwise the result is set before finishing.
					if (about.length() > 100) {
						ShowToast("超过100个字符");
					} else {
						Intent intent = new Intent();
						intent.putExtra("about", about);
						setResult(RESULT_OK, intent);
						UserIdeaActivity.this.finish();
					}
					break;

				default:
					break;
				}
			}
		};

		// Only the back button is wired here; the save listener is attached by initData's success
		// callback.
		backImageView.setOnClickListener(clickListener);
	}

	private void initData() {
		int uid = SearchPF.getInstance().getUserID();
		int roleId = SearchPF.getInstance().getLoginUserStatus();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", uid);
		UserSelfInfoData userSelfInfoData = new UserSelfInfoData();

		// Role 1 maps to stylist, 2 to foreman and 5 to supervisor; any other role leaves the key
		// unset.
		switch (roleId) {
		case 1:
			userSelfInfoData.setKey("stylist");
			break;
		case 2:
			userSelfInfoData.setKey("foreman");
			break;
		case 5:
			userSelfInfoData.setKey("supervisor");
			break;

		default:
			break;
		}

		HttpDataManager.getInstance().getUserSelfInfo(params, userSelfInfoData,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						UserSelfInfoData userSelfInfoData = (UserSelfInfoData) data;

						aboutEditText.setText("" + userSelfInfoData.getResume());
						// saving is only possible once the current text has loaded
						saveTextView.setOnClickListener(clickListener);

					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {
						ShowToast(getString(R.string.net_error));
					}

					@Override
					public void error(String status,
							NetReponseErrorData data) {
						ShowToast(data.mContent);
					}
				}

		);

	}

	private void ShowToast(CharSequence contentString) {
		Toast.makeText(this, contentString, Toast.LENGTH_SHORT).show();
	}

}

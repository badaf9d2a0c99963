/*
 * Invites a member to a construction site by mobile number. show() passes the project name,
 * project id and role id as extras. onActivityCreate reads them before setting the title, because
 * both the title and the mobile hint are built from roleName(). invite() rejects an empty number
 * and disables the button while the request runs. It re-enables the button on either failure path
 * and closes the screen on success.
 */
package com.cs.decoration.creatconstruction;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 邀请成员加入工地：按手机号邀请业主（0）、设计师（1）或工长（2）。
 */
public class InviteActivity extends TemplateRootActivity {

	private String mProjectName;
	/**
	 * If the extras are missing, mProjectID and mRoleID stay 0, and roleName() reads role 0 as the
	 * owner.
	 */
	private int mProjectID;
	private int mRoleID;

	private TextView mProjectNameTv;
	private EditText mMobileEt;
	private TextView mSubmitBtn;

	public static void show(Context context, String projectName, int projectID, int roleID) {
		Bundle bundle = new Bundle();
		bundle.putString("projname", projectName);
		bundle.putInt("projid", projectID);
		bundle.putInt("roleid", roleID);
		IntentUtil.redirect(context, InviteActivity.class, false, bundle);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// The extras are read before setMiddleTitle because the title depends on mRoleID.
		if (bundle != null) {
			mProjectName = bundle.getString("projname");
			mProjectID = bundle.getInt("projid");
			mRoleID = bundle.getInt("roleid");
		}
		setMainLayout(R.layout.activity_invite);
		setMiddleTitle("邀请" + roleName());
		findViews();
	}

	/**
	 * Maps roles 0, 1 and 2 to their labels. Any other id gives an empty label, so the title and
	 * the hint read only their fixed prefix text.
	 */
	private String roleName() {
		switch (mRoleID) {
		case 0:
			return "业主";
		case 1:
			return "设计师";
		case 2:
			return "工长";
		default:
			return "";
		}
	}

	private void findViews() {
		mProjectNameTv = (TextView) findViewById(R.id.tv_project_name);
		mMobileEt = (EditText) findViewById(R.id.et_invite_mobile);
		mSubmitBtn = (TextView) findViewById(R.id.publish_tv);
		// The name is only displayed on screen; the request identifies the site by mProjectID
		// alone.
		mProjectNameTv.setText(mProjectName);
		mMobileEt.setHint("请输入" + roleName() + "的手机号");
		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				invite();
			}
		});
	}

	private void invite() {
		// The number is trimmed, so a number made only of spaces is rejected; no other format
		// check is made here.
		String mobile = mMobileEt.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			showToast("请输入手机号");
			return;
		}
		// Blocks repeated taps while the request is in flight.
		mSubmitBtn.setClickable(false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		// Ids are sent as decimal strings. For example, project 12 with role 2 becomes "12" and
		// "2".
		params.put("projid", mProjectID + "");
		params.put("roleid", mRoleID + "");
		params.put("mobile", mobile);
		HttpDataManager.getInstance().projectInvite(params, new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject result) {
				showToast("邀请已发送");
				finish();
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int httpCode) {
				mSubmitBtn.setClickable(true);
				showToast(getString(R.string.net_error));
			}

			@Override
			public void error(String errCode, NetReponseErrorData errorInfo) {
				mSubmitBtn.setClickable(true);
				showToast(errorInfo.mContent);
			}
		});
	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}

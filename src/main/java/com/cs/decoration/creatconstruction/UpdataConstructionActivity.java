/*
 * Reuses the create form to edit an existing site. It reads the project id and name from the
 * extras and fills in the name at once. It then fetches the full record and, if that succeeds,
 * overwrites all six fields. Saving goes through the parent's checks in create(). There, send()
 * adds the project id and calls the update endpoint, and doneText() supplies the edit message.
 */
package com.cs.decoration.creatconstruction;

import android.content.Context;
import android.os.Bundle;

import com.cs.decoration.R;
import com.cs.decoration.data.ProjectUpdataData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改工地：载入工地现有信息，修改名称、小区、户型、面积、风格和预算后保存。
 */
public class UpdataConstructionActivity extends CreatConstructionActivity {

	/**
	 * The project id taken from the extras; it stays 0 if none were passed.
	 */
	private long mProjectID;
	private String mProjectName;

	public static void show(Context context, long projectID, String projectName) {
		Bundle bundle = new Bundle();
		bundle.putLong("projid", projectID);
		bundle.putString("projname", projectName);
		IntentUtil.redirect(context, UpdataConstructionActivity.class, false, bundle);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		// super sets the layout and binds the views, so the form fields exist before they are
		// filled below.
		super.onActivityCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mProjectID = bundle.getLong("projid");
			mProjectName = bundle.getString("projname");
		}
		setMiddleTitle("编辑工地");
		// Shows the passed name right away; it is replaced when the fetched record arrives.
		mProjectNameEt.setText(mProjectName);
		getProjectInfo();
	}

	private void getProjectInfo() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// This map holds Objects, so uid and projid go in without string conversion, unlike the
		// String map that send() receives.
		params.put("uid", SearchPF.getInstance().getUserID());
		params.put("projid", mProjectID);
		HttpDataManager.getInstance().getProjectInfo(params, new ProjectUpdataData(), new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject result) {
				ProjectUpdataData info = (ProjectUpdataData) data;
				mProjectNameEt.setText(info.getProjname());
				mHomeNameET.setText(info.getVillage());
				mHouseStyleTv.setText(info.getHouseType());
				mHomeAreaET.setText(info.getHouseArea());
				mDecoStyleTv.setText(info.getDecoStyle());
				mBudgetTv.setText(info.getPrice());
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int httpCode) {
				// On a failed fetch the form keeps only the name filled in earlier; the user can
				// still edit the fields and save.
				showToast(getString(R.string.net_error));
			}

			@Override
			public void error(String errCode, NetReponseErrorData errorInfo) {
				showToast(errorInfo.mContent);
			}
		});
	}

	@Override
	protected void send(HashMap<String, String> params, NetDataResult result) {
		// Adds the project id to the parent's checked parameters so that the update is aimed at
		// this site.
		params.put("projid", mProjectID + "");
		HttpDataManager.getInstance().updataProjectInfo(params, result);
	}

	@Override
	protected String doneText() {
		return "修改成功";
	}
}

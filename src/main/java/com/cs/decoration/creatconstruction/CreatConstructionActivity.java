/*
 * Collects a construction site's name, estate, house type, area, style and budget, then submits
 * them. The three pick fields can be set only by choosing from a dictionary list shown in a
 * dialog, while the others are typed. create() checks every field in order and stops at the first
 * empty one with a toast. It then disables the submit button and hands the parameters to send().
 * send() and doneText() are the hooks a subclass overrides to reuse the same form and flow for
 * editing.
 */
package com.cs.decoration.creatconstruction;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.CommonDialog;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 创建工地：填写工地名称、小区、户型、面积、风格和预算后提交。
 */
public class CreatConstructionActivity extends TemplateRootActivity {

	/**
	 * These are protected so that a subclass can fill the form with values it has loaded.
	 */
	protected EditText mProjectNameEt;
	protected EditText mHomeNameET;
	protected EditText mHomeAreaET;
	private RelativeLayout mHouseStyleLayout;
	protected TextView mHouseStyleTv;
	private RelativeLayout mDecoStyleLayout;
	protected TextView mDecoStyleTv;
	private RelativeLayout mBudgetLayout;
	protected TextView mBudgetTv;
	protected TextView mSubmitBtn;

	/**
	 * Opens an empty form; no extras are passed.
	 */
	public static void show(Context context) {
		IntentUtil.redirect(context, CreatConstructionActivity.class, false, null);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// The layout must be set before findViews(), which looks up and wires every view.
		setMainLayout(R.layout.activity_creat_construction);
		setMiddleTitle("创建工地");
		findViews();
	}

	private void findViews() {
		mProjectNameEt = (EditText) findViewById(R.id.project_name_et);
		mHomeNameET = (EditText) findViewById(R.id.home_name_et);
		mHomeAreaET = (EditText) findViewById(R.id.home_area_et);
		mHouseStyleLayout = (RelativeLayout) findViewById(R.id.house_style_layout);
		mHouseStyleTv = (TextView) findViewById(R.id.house_style_show_tv);
		mDecoStyleLayout = (RelativeLayout) findViewById(R.id.decoStyle_layout);
		mDecoStyleTv = (TextView) findViewById(R.id.decoStyle_show_tv);
		mBudgetLayout = (RelativeLayout) findViewById(R.id.budget_layout);
		mBudgetTv = (TextView) findViewById(R.id.house_budget_show_tv);
		mSubmitBtn = (TextView) findViewById(R.id.publish_tv);

		// Each pick row opens the dictionary dialog for its own key and writes the choice into its
		// own TextView.
		mHouseStyleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChooseDialog("房屋户型", "house", mHouseStyleTv);
			}
		});
		mDecoStyleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChooseDialog("期望风格", "style", mDecoStyleTv);
			}
		});
		mBudgetLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChooseDialog("预算", "budget", mBudgetTv);
			}
		});
		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				create();
			}
		});
	}

	private void create() {
		// All six values are trimmed, so input made only of spaces counts as empty in the checks
		// below.
		String projname = mProjectNameEt.getText().toString().trim();
		String village = mHomeNameET.getText().toString().trim();
		String houseType = mHouseStyleTv.getText().toString().trim();
		String houseArea = mHomeAreaET.getText().toString().trim();
		String decoStyle = mDecoStyleTv.getText().toString().trim();
		String price = mBudgetTv.getText().toString().trim();
		// The checks run in form order and only the first empty field is reported. For example,
		// with both the name and the estate blank, only the name toast appears.
		if (TextUtils.isEmpty(projname)) {
			showToast("您没填写工地名称");
			return;
		}
		if (TextUtils.isEmpty(village)) {
			showToast("您没填写小区名");
			return;
		}
		if (TextUtils.isEmpty(houseType)) {
			showToast("房屋户型没有选择");
			return;
		}
		if (TextUtils.isEmpty(houseArea)) {
			showToast("房屋面积没有填写");
			return;
		}
		if (TextUtils.isEmpty(decoStyle)) {
			showToast("期望风格没有选择");
			return;
		}
		if (TextUtils.isEmpty(price)) {
			showToast("预算没有选择");
			return;
		}
		// 提交期间不可再点，失败后恢复
		mSubmitBtn.setClickable(false);
		HashMap<String, String> params = new HashMap<String, String>();
		// The user id is turned into a String by concatenation, so every parameter value in the
		// map is a String.
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("projname", projname);
		params.put("village", village);
		params.put("houseType", houseType);
		params.put("houseArea", houseArea);
		params.put("decoStyle", decoStyle);
		params.put("price", price);
		// The same callback serves both creation and editing, because send() decides which request
		// is made.
		send(params, new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject result) {
				// Shows the success text chosen by doneText(), then closes the form.
				showToast(doneText());
				finish();
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int httpCode) {
				// Re-enables submit after a network failure so the user can retry.
				mSubmitBtn.setClickable(true);
				showToast(getString(R.string.net_error));
			}

			@Override
			public void error(String errCode, NetReponseErrorData errorInfo) {
				// A server-side error also re-enables submit, and the toast shows the message text
				// the server returned.
				mSubmitBtn.setClickable(true);
				showToast(errorInfo.mContent);
			}
		});
	}

	/**
	 * Override point. The base class sends a create request; a subclass may add parameters and
	 * call another endpoint with the same callback.
	 */
	protected void send(HashMap<String, String> params, NetDataResult result) {
		HttpDataManager.getInstance().createProject(params, result);
	}

	/**
	 * Success toast text, which a subclass may replace.
	 */
	protected String doneText() {
		return "创建成功";
	}

	/**
	 * 从字典（house、style、budget）中选择一项，写入对应的文本框。
	 */
	private void showChooseDialog(String title, String key, final TextView showTv) {
		final CommonDialog dialog = new CommonDialog(this, title, 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv = dialog.getListView();
		// The options come from the dictionary stored under key. items is final so that the click
		// handler can index into it.
		final String[] items = SearchPF.getInstance().getDictionaryString(key);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textview_lv, items);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same array the adapter shows, so the text written matches
				// the row that was tapped.
				showTv.setText(items[position]);
				dialog.dismiss();
			}
		});
	}

	protected void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}

/*
 * A booking form screen that collects a residential community name, house type, area, decoration
 * style and budget, and sends them as a reservation request. The static show method decides
 * whether the screen opens, and passes the type and the project, designer and PM IDs as extras.
 * onCreate reads those extras into fields, then binds the views and prefills each field from
 * values saved for the current user. The three list dialogs write the chosen dictionary entries
 * into text views. reserve then reads those views back, checks them, saves them and submits them.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.LoginResponseData;
import com.cs.decoration.data.SubScribeData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.CommonDialog;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class SubsribeActivity extends RootActivity {
	public static final int TYPE_NO_SHOW_STATUS = 1;
	public static final int TYPE_DEFAULT = 2;
	private EditText mHomeNameET;
	private TextView mSubmitBtn;
	private RelativeLayout mHouseStyleLayout;
	private RelativeLayout mBudgetLayout;
	private RelativeLayout mDecoStyleLayout;
	private TextView mHouseStyleTv;
	private TextView mBudgetTv;
	private TextView mDecoStyleTv;
	private EditText mHomeAreaET;
	private ImageView backImageView;
	/**
	 * Suffixes of the saved form fields; userKey puts the user ID read at the time of the call in
	 * front, so each login keeps its own answers.
	 */
	public final static String HOME_NAME_KEY = "-sub-homeName";
	public final static String HOME_AREA_KEY = "-sub-homeArea";
	public final static String HOME_BUDGET_KEY = "-sub-homebudget";
	public final static String HOME_STYLE_KEY = "-sub-homeStyle";
	public final static String HOME_DECO_STYLE_KEY = "-sub-homeDecoStyle";

	/**
	 * Builds a saved form field key from the user ID at the time of the call.
	 */
	public static String userKey(String suffix) {
		return SearchPF.getInstance().getUserID() + suffix;
	}

	private SubScribeData mDetailData;
	/**
	 * Starts as TYPE_DEFAULT, but initData overwrites it whenever extras exist, and getInt returns
	 * 0 if the "type" key is missing from them.
	 */
	private int mType = TYPE_DEFAULT;
	private int mProjectID;
	/**
	 * Sent as the "designerid" and "pmid" request parameters; both stay 0 when the screen is
	 * opened without extras.
	 */
	private int mDesignerID;
	private int mPMID;

	public static void show(Context context, int type, int projectID, int designerID, int PmID) {
		// A user ID of 0 or below means nobody is logged in, so the login screen opens instead and
		// the status check is skipped.
		if (SearchPF.getInstance().getUserID() <= 0) {
			IntentUtil.redirect(context, LoginActivity.class, false, null);
		} else {
			int userStatus = SearchPF.getInstance().getLoginUserStatus();
			// Designer and PM accounts get a toast and no screen. Every other value, including
			// unknown ones, may book.
			switch (userStatus) {
			case LoginResponseData.USER_STATUS_DESIGNER:
				Toast.makeText(context, "您是设计师身份，无法进行预约", Toast.LENGTH_SHORT).show();
				break;
			case LoginResponseData.USER_STATUS_PM:
				Toast.makeText(context, "您是工长身份，无法进行预约", Toast.LENGTH_SHORT).show();
				break;
			default:
				Bundle bundle = new Bundle();
				bundle.putInt("type", type);
				bundle.putInt("projectID", projectID);
				bundle.putInt("designerID", designerID);
				bundle.putInt("pmID", PmID);
				IntentUtil.redirect(context, SubsribeActivity.class, false, bundle);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before findViews, because every findViewById lookup there searches the layout
		// inflated here.
		setContentView(R.layout.activity_subscribe);
		initData();
		findViews();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mType = bundle.getInt("type");
			mProjectID = bundle.getInt("projectID");
			mDesignerID = bundle.getInt("designerID");
			mPMID = bundle.getInt("pmID");
		}
	}

	private void findViews() {
		mHomeNameET = (EditText) findViewById(R.id.home_name_et);
		backImageView = (ImageView) findViewById(R.id.iv_back);
		// Each field starts with the answer saved for the user logged in now, so a second visit
		// shows the values from the last submit that passed every check.
		mHomeNameET.setText(SearchPF.getInstance().getString(userKey(HOME_NAME_KEY)));
		mHomeAreaET = (EditText) findViewById(R.id.home_area_et);
		mHomeAreaET.setText(SearchPF.getInstance().getString(userKey(HOME_AREA_KEY)));
		mDecoStyleLayout = (RelativeLayout) findViewById(R.id.decoStyle_layout);
		mDecoStyleTv = (TextView) findViewById(R.id.decoStyle_show_tv);
		mDecoStyleTv.setText(SearchPF.getInstance().getString(userKey(HOME_DECO_STYLE_KEY)));
		// The style row opens the dialog named showHouseTypeDialog, which fills mDecoStyleTv, not
		// the house type field.
		mDecoStyleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showHouseTypeDialog();
			}
		});
		mSubmitBtn = (TextView) findViewById(R.id.submit_btn);
		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				reserve();
			}
		});
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mBudgetLayout = (RelativeLayout) findViewById(R.id.budget_layout);
		mBudgetTv = (TextView) findViewById(R.id.house_budget_show_tv);
		mBudgetTv.setText(SearchPF.getInstance().getString(userKey(HOME_BUDGET_KEY)));
		mBudgetLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showHouseBudgetDialog();
			}
		});
		mHouseStyleLayout = (RelativeLayout) findViewById(R.id.house_style_layout);
		mHouseStyleTv = (TextView) findViewById(R.id.house_style_show_tv);
		mHouseStyleTv.setText(SearchPF.getInstance().getString(userKey(HOME_STYLE_KEY)));
		mHouseStyleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showHouseStyleDialog();
			}
		});
	}
	

	private void reserve() {
		// Checks run in form order: name, house type, area, style, budget. The first field that is
		// empty after trimming shows its toast and stops the submit. For example, a name of "  "
		// trims to "" and is rejected.
		String vallage = mHomeNameET.getText().toString().trim();
		if (TextUtils.isEmpty(vallage)) {
			Toast.makeText(this, "您没填写小区名", Toast.LENGTH_SHORT).show();
			return;
		}
		String houseStyle = mHouseStyleTv.getText().toString().trim();
		if (TextUtils.isEmpty(houseStyle)) {
			Toast.makeText(this, "房屋户型没有选择", Toast.LENGTH_SHORT).show();
			return;
		}
		String area = mHomeAreaET.getText().toString().trim();
		if (TextUtils.isEmpty(area)) {
			Toast.makeText(this, "房屋面积没有填写", Toast.LENGTH_SHORT).show();
			return;
		}
		String decoStyle = mDecoStyleTv.getText().toString().trim();
		if (TextUtils.isEmpty(decoStyle)) {
			Toast.makeText(this, "期望风格没有选择", Toast.LENGTH_SHORT).show();
			return;
		}
		String budget = mBudgetTv.getText().toString().trim();
		if (TextUtils.isEmpty(budget)) {
			Toast.makeText(this, "预算没有选择", Toast.LENGTH_SHORT).show();
			return;
		}
		// Values are saved only after all five checks pass, and before the request is sent, so
		// they persist even if the request then fails.
		SearchPF.getInstance().putString(userKey(HOME_NAME_KEY), vallage);
		SearchPF.getInstance().putString(userKey(HOME_AREA_KEY), area);
		SearchPF.getInstance().putString(userKey(HOME_BUDGET_KEY), budget);
		SearchPF.getInstance().putString(userKey(HOME_DECO_STYLE_KEY), decoStyle);
		SearchPF.getInstance().putString(userKey(HOME_STYLE_KEY), houseStyle);
		HashMap<String, String> params = new HashMap<String, String>();
		// Numbers are turned into strings by concatenation; for example, user ID 42 becomes "42".
		params.put("uid", "" + SearchPF.getInstance().getUserID());
		params.put("designerid", "" + mDesignerID);
		params.put("pmid", "" + mPMID);
		params.put("village", vallage);
		params.put("houseArea", area);
		params.put("decoStyle", decoStyle);
		params.put("budget", budget);
		params.put("houseType", houseStyle);
		// Disabling the button blocks a second submit while the request is running. The failed and
		// error handlers enable it again. On success the screen finishes, so the button never
		// needs to come back.
		mSubmitBtn.setEnabled(false);
		HttpDataManager.getInstance().reserve(params, new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject object) {
				Toast.makeText(SubsribeActivity.this, "预约成功", Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int status) {
				// Covers requests that did not get a usable reply; only the generic network error
				// text is shown, and the status code is not displayed.
				Toast.makeText(SubsribeActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
				mSubmitBtn.setEnabled(true);
			}

			@Override
			public void error(String status, NetReponseErrorData data) {
				// Shows the message text that came back in the server's error data.
				Toast.makeText(SubsribeActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
				mSubmitBtn.setEnabled(true);
			}
		});
	}

	private void showHouseStyleDialog() {
		// All three dialog methods work the same way and differ only in title, dictionary key and
		// target view. A tap outside the dialog closes it and leaves the field unchanged.
		final CommonDialog dialog = new CommonDialog(this, "房屋户型", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv = dialog.getListView();
		// One array serves both as the adapter's data and as the lookup in the click handler, so
		// the clicked position indexes straight into it.
		final String[] houseType = SearchPF.getInstance().getDictionaryString("house");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textview_lv, houseType);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The chosen entry goes into the text view that reserve later reads and checks for
				// emptiness.
				mHouseStyleTv.setText(houseType[position]);
				dialog.dismiss();
			}
		});
	}

	private void showHouseBudgetDialog() {
		final CommonDialog dialog = new CommonDialog(this, "预算", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv = dialog.getListView();
		// Fills the budget list from the "budget" dictionary; the local name houseType here holds
		// budget entries.
		final String[] houseType = SearchPF.getInstance().getDictionaryString("budget");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textview_lv, houseType);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				mBudgetTv.setText(houseType[position]);
				dialog.dismiss();
			}
		});
	}

	private void showHouseTypeDialog() {
		final CommonDialog dialog = new CommonDialog(this, "期望风格", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv = dialog.getListView();
		// Fills the expected style list from the "style" dictionary, and the choice lands in
		// mDecoStyleTv.
		final String[] houseType = SearchPF.getInstance().getDictionaryString("style");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textview_lv, houseType);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				mDecoStyleTv.setText(houseType[position]);
				dialog.dismiss();
			}
		});
	}

}

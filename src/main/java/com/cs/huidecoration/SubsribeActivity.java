/*
 * Shows a reservation form where a logged-in user picks either the designer or the foreman of a
 * project, enters house details and sends the reservation. The static show method decides whether
 * the screen may open and passes type and IDs as extras. onActivityCreate reads them and wires the
 * views, filling them with values saved earlier under per-user keys. Unless the type hides the
 * people section, it then loads project detail into mDetailData, which fills both people cards and
 * must be present before either checkbox can be checked. Three list dialogs fill the text views,
 * and reserve checks, saves and submits the fields.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.data.SubScribeData;
import com.cs.huidecoration.data.UserInfoData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.widget.CommonDialog;
import com.cs.huidecoration.widget.HUserInfoVertivalItemView;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 预约页面
 */
public class SubsribeActivity extends TemplateRootActivity {

	/**
	 * Hides the people picker and its status row and skips the detail request. Any other value
	 * loads detail, including the 0 read from extras that lack "type".
	 */
	public static final int TYPE_NO_SHOW_STATUS = 1;

	public static final int TYPE_DEFAULT = 2;
	private int mType = TYPE_DEFAULT;

	/**
	 * These constants are evaluated once, when the class is initialized, so they carry whichever
	 * user ID SearchPF held then; the form itself reads and writes through userKey instead.
	 */
	public static final String HOME_NAME_KEY = SearchPF.getInstance().getUserID() + "-sub-homeName";

	public static final String HOME_AREA_KEY = SearchPF.getInstance().getUserID() + "-sub-homeArea";

	public static final String HOME_BUDGET_KEY = SearchPF.getInstance().getUserID() + "-sub-homebudget";

	public static final String HOME_STYLE_KEY = SearchPF.getInstance().getUserID() + "-sub-homeStyle";

	public static final String HOME_DECO_STYLE_KEY = SearchPF.getInstance().getUserID() + "-sub-homeDecoStyle";

	/**
	 * Builds a saved form field key from the user ID at the time of the call.
	 */
	public static String userKey(String suffix) {
		return SearchPF.getInstance().getUserID() + suffix;
	}

	/**
	 * Null until getDetailData succeeds; both checkbox listeners refuse to check while it is null.
	 */
	private SubScribeData mDetailData;

	private LinearLayout mPeopleLayout;

	private LinearLayout mPeopleStatusLayout;

	private HUserInfoVertivalItemView mUiInfoView;

	private CheckBox mUICheckBox;

	private HUserInfoVertivalItemView mFactoryInfoView;

	private CheckBox mFactoryCheckBox;

	private EditText mHomeNameET;

	private EditText mHomeAreaET;

	private RelativeLayout mBudgetLayout;

	private TextView mBudgetTv;

	private RelativeLayout mDecoStyleLayout;

	private TextView mDecoStyleTv;

	private RelativeLayout mHouseStyleLayout;

	private TextView mHouseStyleTv;

	private TextView mSubmitBtn;

	/**
	 * Project ID from the launch extras; it is sent only with the detail request.
	 */
	private int mProjectID;

	/**
	 * Designer and foreman IDs sent with the reservation. Both start from the extras;
	 * getDetailData overwrites mDesignerID, and checking a box sets one of them from mDetailData
	 * and zeroes the other.
	 */
	private int mDesignerID;

	private int mPMID;

	public static void show(Context context, int type, int projectID, int designerID, int PmID) {
		// A user ID of zero or less means nobody is logged in, so the login screen opens instead
		// of the form.
		if (SearchPF.getInstance().getUserID() <= 0) {
			IntentUtil.redirect(context, LoginActivity.class, false, null);
		} else {
			int userStatus = SearchPF.getInstance().getLoginUserStatus();
			// Status 1 and 2 get a toast refusing the reservation (designer and foreman accounts);
			// any other status opens the form.
			switch (userStatus) {
			case 1:
				Toast.makeText(context, "您是设计师身份，无法进行预约", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "您是工长身份，无法进行预约", Toast.LENGTH_SHORT).show();
				break;

			default:
				// These keys must match the ones read back in initData.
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
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_subsribe);
		// initData has to run before the branch below, which reads mType. findViews also has to
		// run first, because the branch hides views and the detail callback fills them.
		initData();
		findViews();

		if (mType == TYPE_NO_SHOW_STATUS) {
			mPeopleLayout.setVisibility(View.GONE);
			mPeopleStatusLayout.setVisibility(View.GONE);
		} else {
			getDetailData();
		}
	}

	private void getDetailData() {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("projid", mProjectID);
		params.put("uid", SearchPF.getInstance().getUserID());
		HttpDataManager.getInstance().getSubsribeDetail(params, new SubScribeData(), new NetDataResult() {
			@Override
			public void success(NetReponseData reponseData, JSONObject obJsonObject) {
				mDetailData = (SubScribeData) reponseData;
				// The designer card copies the detail fields and adds a fixed position status of 1
				// with its label; tapping it opens the designer's detail screen.
				final UserInfoData designerData = new UserInfoData();
				designerData.mUserID = mDetailData.mDesignerID;
				designerData.mUserName = mDetailData.mDesignerName;
				designerData.mAvatorUrl = mDetailData.mDesignerAvatorUrl;
				designerData.mStarNum = mDetailData.mDesignerTotalScore;
				designerData.mPositionnalStatus = 1;
				designerData.mPositionalName = "设计师";
				mUiInfoView.setData(designerData);
				mUiInfoView.setUserStatusBg(R.drawable.ui_gray_bg_big);
				mUiInfoView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						DesignerDetailActivity.show(SubsribeActivity.this, designerData.mUserID, designerData.mUserName);
					}
				});
				// The foreman card is built the same way with position status 2 and a different
				// badge background; tapping it opens the foreman's detail screen.
				final UserInfoData pmData = new UserInfoData();
				pmData.mUserID = mDetailData.mPMID;
				pmData.mUserName = mDetailData.mPMName;
				pmData.mAvatorUrl = mDetailData.mPMAvatorUrl;
				pmData.mStarNum = mDetailData.mPMTotalScore;
				pmData.mPositionnalStatus = 2;
				pmData.mPositionalName = "工长";
				mFactoryInfoView.setData(pmData);
				mFactoryInfoView.setUserStatusBg(R.drawable.factory_107);
				mFactoryInfoView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						PMDetailActivity.show(SubsribeActivity.this, pmData.mUserID, pmData.mUserName);
					}
				});
				// Only the designer ID is refreshed here; mPMID keeps its launch value until a
				// checkbox changes it.
				mDesignerID = mDetailData.mDesignerID;
			}

			@Override
			public void start() {

			}

			// Failure and error are ignored, so mDetailData stays null and neither checkbox can be
			// checked.
			@Override
			public void failed(int code) {

			}

			@Override
			public void error(String code, NetReponseErrorData errorData) {

			}
		});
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
		setMiddleTitle("预约");
		mPeopleLayout = (LinearLayout) findViewById(R.id.people_selector);
		mUiInfoView = (HUserInfoVertivalItemView) findViewById(R.id.ui_userinfo);
		mUiInfoView.setUserStatusBg(R.drawable.ui_gray_bg_big);
		mFactoryInfoView = (HUserInfoVertivalItemView) findViewById(R.id.factory_userinfo);
		mFactoryInfoView.setUserStatusBg(R.drawable.ui_gray_bg_big);
		mPeopleStatusLayout = (LinearLayout) findViewById(R.id.people_status_layout);
		mUICheckBox = (CheckBox) findViewById(R.id.ui_checkbox);
		mFactoryCheckBox = (CheckBox) findViewById(R.id.factory_checkbox);

		// The box is checked before its listener is attached, so no callback runs while
		// mDetailData is still null, and mDesignerID keeps its launch value.
		mUICheckBox.setChecked(true);
		mUICheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean ischeck) {
				// Unchecking a box does nothing, so both IDs stay as they were.
				if (ischeck) {
					if (mDetailData == null) {
						// Forcing the box back off re-enters this listener with false, which is a
						// no-op.
						arg0.setChecked(false);
						return;
					}
					// Clearing the other box fires its listener with false, which does nothing, so
					// the two listeners never loop.
					mFactoryCheckBox.setChecked(false);
					// This reads the loaded detail data, so the box stays unchecked until
					// getDetailData has succeeded. Choosing the designer clears the
					// foreman ID, so a reservation names only one of the two.
					mDesignerID = mDetailData.mDesignerID;
					mPMID = 0;
				}
			}
		});

		mFactoryCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean ischeck) {
				if (ischeck) {
					if (mDetailData == null) {
						arg0.setChecked(false);
						return;
					}
					mUICheckBox.setChecked(false);
					// This mirrors the designer case: the foreman is chosen and the designer ID
					// will be sent as 0.
					mPMID = mDetailData.mPMID;
					mDesignerID = 0;
				}
			}
		});

		mHomeNameET = (EditText) findViewById(R.id.home_name_et);
		// Each field is filled with what reserve last saved for the current user.
		mHomeNameET.setText(SearchPF.getInstance().getString(userKey("-sub-homeName")));
		mHomeAreaET = (EditText) findViewById(R.id.home_area_et);
		mHomeAreaET.setText(SearchPF.getInstance().getString(userKey("-sub-homeArea")));
		mDecoStyleLayout = (RelativeLayout) findViewById(R.id.decoStyle_layout);
		mDecoStyleTv = (TextView) findViewById(R.id.decoStyle_show_tv);
		mDecoStyleTv.setText(SearchPF.getInstance().getString(userKey("-sub-homeDecoStyle")));
		// The expected-style row opens showHouseTypeDialog, which fills mDecoStyleTv from the
		// style dictionary.
		mDecoStyleLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showHouseTypeDialog();
			}
		});
		mSubmitBtn = (TextView) findViewById(R.id.submit_btn);
		mSubmitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				reserve();
			}
		});

		mBudgetLayout = (RelativeLayout) findViewById(R.id.budget_layout);
		mBudgetTv = (TextView) findViewById(R.id.house_budget_show_tv);
		mBudgetTv.setText(SearchPF.getInstance().getString(userKey("-sub-homebudget")));
		mBudgetLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showHouseBudgetDialog();
			}
		});
		mHouseStyleLayout = (RelativeLayout) findViewById(R.id.house_style_layout);
		mHouseStyleTv = (TextView) findViewById(R.id.house_style_show_tv);
		mHouseStyleTv.setText(SearchPF.getInstance().getString(userKey("-sub-homeStyle")));
		mHouseStyleLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showHouseStyleDialog();
			}
		});
	}

	/**
	 * reserve
	 */
	private void reserve() {
		// Fields are checked in form order: community name, house type, area, expected style,
		// budget. The first empty one shows its toast and stops the submit.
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
		// Values are saved only after every check passes and before the request is sent, so they
		// are kept for next time even if the request fails.
		SearchPF.getInstance().putString(userKey("-sub-homeName"), vallage);
		SearchPF.getInstance().putString(userKey("-sub-homeArea"), area);
		SearchPF.getInstance().putString(userKey("-sub-homebudget"), budget);
		SearchPF.getInstance().putString(userKey("-sub-homeDecoStyle"), decoStyle);
		SearchPF.getInstance().putString(userKey("-sub-homeStyle"), houseStyle);
		HashMap<String, String> params = new HashMap<String, String>();
		// IDs are sent as strings. Once a checkbox has been chosen, the role not chosen is sent as
		// 0; e.g. checking the foreman box sends designerid "0" and pmid from the detail.
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("designerid", mDesignerID + "");
		params.put("pmid", mPMID + "");
		params.put("village", vallage);
		params.put("houseArea", area);
		params.put("decoStyle", decoStyle);
		params.put("budget", budget);
		params.put("houseType", houseStyle);
		HttpDataManager.getInstance().reserve(params, new NetDataResult() {
			@Override
			public void success(NetReponseData reponseData, JSONObject obJsonObject) {
				Toast.makeText(SubsribeActivity.this, "预约成功", Toast.LENGTH_SHORT).show();
				// A successful reservation closes the screen.
				finish();
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int code) {
				// A transport failure shows the shared network error text.
				Toast.makeText(SubsribeActivity.this, SubsribeActivity.this.getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void error(String code, NetReponseErrorData errorData) {
				// A server-side error shows the message content carried in the error data.
				Toast.makeText(SubsribeActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 选择户型
	 */
	private void showHouseStyleDialog() {
		// Lists the "house" dictionary; tapping an entry copies it into mHouseStyleTv and closes
		// the dialog. The same array backs both the adapter and the click, so position always
		// indexes within it.
		final CommonDialog dialog = new CommonDialog(this, "房屋户型", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv = dialog.getListView();
		final String[] houseType = SearchPF.getInstance().getDictionaryString("house");
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textview_lv, houseType);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mHouseStyleTv.setText(houseType[position]);
				dialog.dismiss();
			}

		});

	}

	/**
	 * 预算
	 */
	private void showHouseBudgetDialog() {
		// Works like the house type dialog, but over the "budget" dictionary, and writes the
		// choice into mBudgetTv.
		final CommonDialog dialog = new CommonDialog(this, "预算", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv = dialog.getListView();
		final String[] houseType = SearchPF.getInstance().getDictionaryString("budget");
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textview_lv, houseType);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mBudgetTv.setText(houseType[position]);
				dialog.dismiss();
			}

		});

	}

	/**
	 * 期望风格
	 */
	private void showHouseTypeDialog() {
		// Despite its name, this fills the expected-style field: it lists the "style" dictionary
		// and writes the choice into mDecoStyleTv.
		final CommonDialog dialog = new CommonDialog(this, "期望风格", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv = dialog.getListView();
		final String[] houseType = SearchPF.getInstance().getDictionaryString("style");
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textview_lv, houseType);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mDecoStyleTv.setText(houseType[position]);
				dialog.dismiss();
			}

		});

	}

}

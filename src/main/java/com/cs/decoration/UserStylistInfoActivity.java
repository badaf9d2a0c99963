/*
 * Shows and edits a stylist's profile. On creation it loads the profile for the intent's "userId"
 * from the server into the form; on submit, change() reads the form back into a parameter map and
 * posts it. Some edits stay in the views (name, fees, work year, resume). Others sit in fields
 * that dialogs and callbacks fill: province, city and district from the city dialog, the style
 * list from the style layout, and the avatar URL from an upload. An avatar goes from camera or
 * gallery, through a crop into a fixed file, then to upload, and only a finished upload puts an
 * avatar into the submit.
 */
package com.cs.decoration;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.address.MyCityDialog;
import com.cs.decoration.data.UploadFileResponseData;
import com.cs.decoration.data.UserSelfInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchConfig;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.CommonDialog;
import com.cs.decoration.widget.DecoStyleLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UserStylistInfoActivity extends TemplateRootActivity {
	private ImageView avatorImgView;
	private TextView avatorTextView;
	private EditText nameEditText;
	private TextView userNameTextView;
	private TextView gradeTextView;
	private TextView scoreTextView;
	private TextView workYearTextView;
	private ImageView workYearImageView;
	private TextView beginMoneyTextView;
	private TextView endMoneyTextView;
	private EditText aboutEditText;
	private TextView cityTextView;
	private ImageView cityImageView;
	private DecoStyleLayout decoStyleLayout;
	private TextView submitTextView;
	/**
	 * Filled from the loaded profile and replaced by the city dialog; change() sends each part
	 * only when it is non-empty.
	 */
	private String currentProvice = "";
	private String currentCity = "";
	private String currentDistrict = "";
	/**
	 * Read once from the "userId" extra, or 0 when it is absent, and sent as both "uid" and "id".
	 */
	private int uid;
	private DisplayImageOptions options;
	/**
	 * Null until an avatar upload succeeds; after that it holds the thumbnail URL the server
	 * returned, which change() sends as "avatar".
	 */
	private String mAvatorUrl;
	/**
	 * The camera writes here; the crop step reads this file and writes mAvatorSrcPath.
	 */
	private final String mAvatorTempPath = SearchConfig.APP_IMAGE_UPLOAD_PATH
			+ "avator_temp.jpg"; // 拍摄的照片
	/**
	 * Cropped avatar: decoded for display after cropping and after recreation, and it is the file
	 * that gets uploaded.
	 */
	private final String mAvatorSrcPath = SearchConfig.APP_IMAGE_UPLOAD_PATH
			+ "avator_src.jpg"; // 裁切的照片
	/**
	 * Selected decoration styles: filled from the loaded profile, replaced by the style layout's
	 * listener, and joined with "、" on submit.
	 */
	private List<String> decoStysList = new ArrayList<String>();

	/**
	 * findViews must run before initViews and addListeners, because both use the view fields it
	 * sets.
	 */
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_user_stylist_info);
		setMiddleTitle(getString(R.string.user_info));
		options = Util.getAvatarImgOptions(0);
		initData();
		findViews();
		initViews();
		addListeners();
		// 横竖屏切换时拍摄后的图片
		if (savedInstanceState != null) {
			// A non-null saved state means the activity was recreated, so the earlier cropped file
			// is shown again; the profile request in initViews also runs again.
			avatorImgView.setImageBitmap(BitmapFactory
					.decodeFile(mAvatorSrcPath));
		}
	}

	private void initData() {

	}

	private void findViews() {
		avatorImgView = (ImageView) findViewById(R.id.user_avator_img);
		avatorTextView = (TextView) findViewById(R.id.avator_edit_tv);
		nameEditText = (EditText) findViewById(R.id.username_et);
		submitTextView = (TextView) findViewById(R.id.submit_tv);
		// Underlines the avatar edit link by setting the underline flag on the text's paint.
		avatorTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		userNameTextView = (TextView) findViewById(R.id.tv_user_name);
		gradeTextView = (TextView) findViewById(R.id.tv_user_grade);
		scoreTextView = (TextView) findViewById(R.id.tv_user_score);
		workYearTextView = (TextView) findViewById(R.id.work_year_show_tv);
		workYearImageView = (ImageView) findViewById(R.id.work_year_select_img);
		beginMoneyTextView = (TextView) findViewById(R.id.project_money_begin_et);
		endMoneyTextView = (TextView) findViewById(R.id.project_money_end_et);
		aboutEditText = (EditText) findViewById(R.id.et_me_about);
		cityTextView = (TextView) findViewById(R.id.tv_city_address);
		cityImageView = (ImageView) findViewById(R.id.tv_city_select_img);
		decoStyleLayout = (DecoStyleLayout) findViewById(R.id.decostyle_layout);
	}

	private void initViews() {
		uid = getIntent().getIntExtra("userId", 0);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", uid);
		UserSelfInfoData userSelfInfoData = new UserSelfInfoData();
		userSelfInfoData.setKey("stylist");
		// Requests the profile under the key "stylist"; the success callback fills the form views
		// and the location fields.
		HttpDataManager.getInstance().getUserSelfInfo(params,
				userSelfInfoData, new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						UserSelfInfoData userSelfInfoData = (UserSelfInfoData) data;
						currentProvice = userSelfInfoData.getProvince();
						currentCity = userSelfInfoData.getCity();
						currentDistrict = userSelfInfoData.getDistrict();
						userNameTextView.setText(userSelfInfoData.getAcctname());
						nameEditText.setText(userSelfInfoData.getAcctname());
						gradeTextView.setText("高级设计师");
						scoreTextView.setText("1000");
						int startYear = userSelfInfoData.getStartYear();
						String yearString;
						// Years after 1994 show as, for example, "2010年". Earlier years show the
						// fixed pre-1995 text, which change() turns back into 1994.
						if (startYear > 1994) {
							yearString = startYear + "年";
						} else {
							yearString = "1995年以前";
						}
						workYearTextView.setText(yearString);
						beginMoneyTextView.setText(userSelfInfoData
								.getFeeLow() + "");
						endMoneyTextView.setText(userSelfInfoData
								.getFeeHigh() + "");
						cityTextView.setText(currentProvice + " " + currentCity
								+ " " + currentDistrict);
						String dec = userSelfInfoData.getDesignerDecoStyle();
						// Splits only at the first "、": "A、B、C" yields "A" and "B、C". With no
						// separator the whole string is one entry, and an empty string adds none.
						if(!dec.equals("")){
							if(dec.contains("、")){
								decoStysList.add(dec.substring(0, dec.indexOf("、")));
								decoStysList.add(dec.substring(dec.indexOf("、") + 1, dec.length()));
							}else{
								decoStysList.add(dec);
							}
						}
						decoStyleLayout.setDecoStyle(decoStysList, 2);
						ImageLoader.getInstance().displayImage(
								Util.getUriOfAvatarImg(
										userSelfInfoData.getAvatar(), 0),
								avatorImgView, options);
						aboutEditText.setText(userSelfInfoData.getResume());
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {
						showToast(getString(com.talmevan.common.R.string.net_error));
					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						showToast(data.mContent);
					}
				});
	}
	
	private void addListeners() {
		// The title bar's right button and the submit text both lead to change().
		setRightImage(R.drawable.btn_submit, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				change();
			}
		});
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.submit_tv:
					change();
					break;
				case R.id.avator_edit_tv:
					showPhotoTypeDialog();
					break;
				case R.id.work_year_select_img:
					showHopeMoneyDialog();
					break;
				case R.id.tv_city_select_img:
					showCityDialog();
					break;
				default:
					break;
				}
			}
		};
		avatorTextView.setOnClickListener(clickListener);
		submitTextView.setOnClickListener(clickListener);
		workYearImageView.setOnClickListener(clickListener);
		cityImageView.setOnClickListener(clickListener);
		// The layout reports its full selection on each change, so the list is cleared and
		// refilled rather than merged.
		decoStyleLayout
				.setListener(new DecoStyleLayout.setDecoStyleListener() {
					@Override
					public void getDecoStyle(List<String> decoStyleList) {
						decoStysList.clear();
						decoStysList.addAll(decoStyleList);
					}
				});
	}

	@SuppressLint("NewApi")
	private void change() {
		// Builds the update map. Empty fields are left out rather than sent blank, and nothing is
		// posted until the fee check passes.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid + "");
		params.put("id", uid + "");

		String name = nameEditText.getText().toString().trim();
		if (!name.isEmpty()) {
			params.put("nickName", name);
		}

		String startYear = workYearTextView.getText().toString().trim();
		// Reverses the display format from initViews. A five-character value such as "2010年"
		// becomes "2010"; anything else, including the pre-1995 text or an empty view, becomes
		// "1994".
		if (startYear.length() == 5) {
			startYear = startYear.substring(0, 4);
		} else {
			startYear = "1994";
		}
		if (!startYear.isEmpty()) {
			params.put("startYear", startYear);
		}

		String feeLow = beginMoneyTextView.getText().toString().trim();
		if (!feeLow.isEmpty()) {
			params.put("feeLow", feeLow);
		}

		String feeHigh = endMoneyTextView.getText().toString().trim();
		if (!feeHigh.isEmpty()) {
			params.put("feeHigh", feeHigh);
		}
		int heigh;
		int low;
		// Both fees must parse as integers. An empty or non-numeric fee stops the submit with a
		// toast, even though the map already holds other values.
		try {
			heigh = Integer.parseInt(feeHigh);
			low = Integer.parseInt(feeLow);
		} catch (NumberFormatException e) {
			showToast("设计费范围有误");
			return;
		}
		// The range must not be inverted; equal low and high, such as the 0 and 0 of a designer
		// with no fees set, are a fee of one amount.
		if(heigh >= low){
			// Joins the trimmed styles with "、": [" A", "B "] becomes "A、B". An empty list sends
			// no decoStyle.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < decoStysList.size(); i++) {
				sb.append(decoStysList.get(i).trim());
				if (i < decoStysList.size() - 1) {
					sb.append("、");
				}
			}
			String decoStyle = sb.toString().trim();
			if (!decoStyle.isEmpty()) {
				params.put("decoStyle", decoStyle);
			}


			// Only a finished upload sets mAvatorUrl, so a submit made during an upload or after a
			// failed one sends no avatar.
			if (mAvatorUrl != null) {
				params.put("avatar", mAvatorUrl);
			}

			if (!currentProvice.equals("")) {
				params.put("province", currentProvice);
			}
			if (!currentCity.equals("")) {
				params.put("city", currentCity);
			}
			if (!currentDistrict.equals("")) {
				params.put("district", currentDistrict);
			}

			String about = aboutEditText.getText().toString().trim();
			if (!about.isEmpty()) {
				params.put("resume", about);
			}

			HttpDataManager.getInstance().changUserSelfInfo(params,
					new NetDataResult() {

						@Override
						public void success(NetReponseData data, JSONObject object) {
							// On success the screen closes; on failure or error it stays open with
							// the form as entered.
							showContent("修改成功");
							finish();
						}

						@Override
						public void start() {

						}

						@Override
						public void failed(int status) {
							showToast(getString(com.talmevan.common.R.string.net_error));
						}

						@Override
						public void error(String status, NetReponseErrorData data) {
							showToast(data.mContent);
						}
					});
		} else {
			showToast("设计费范围有误");
		}
	}
	
	
	private void showContent(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
	
	private void showPhotoTypeDialog() {
		final CommonDialog dialog = new CommonDialog(this, "选择方式", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv = dialog.getListView();
		String[] photoType = getResources().getStringArray(
				R.array.photoSelectType);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.textview_lv, photoType);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Position 0 has the camera write into mAvatorTempPath, position 1 opens the
				// gallery, and the dialog closes after any choice.
				if (position == 1) {
					IntentUtil.pickPhotoFromStorage(UserStylistInfoActivity.this);
				} else if (position == 0) {
					File file = new File(mAvatorTempPath);
					IntentUtil.takePhotoByCamera(UserStylistInfoActivity.this,
							Uri.fromFile(file));
				}
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK continues, so a cancelled camera, gallery or crop leaves the shown avatar
		// and mAvatorUrl unchanged. The camera and gallery both lead to a crop into
		// mAvatorSrcPath: the camera path passes the temp file, the gallery path passes the
		// returned intent.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) { // 从相机拍照
				IntentUtil.cropPhoto(this, null, mAvatorTempPath, mAvatorSrcPath);
			} else if (requestCode == 0) { // 从相册选择
				IntentUtil.cropPhoto(this, data, null, mAvatorSrcPath);
			} else if (requestCode == 2) { // 裁剪完毕
				// Crop finished: shows the cropped file at once, then starts its upload.
				avatorImgView.setImageBitmap(BitmapFactory
						.decodeFile(mAvatorSrcPath));
				uploadAvator();
			}
		}
	}
	
	private void showCityDialog() {
		MyCityDialog dialog = new MyCityDialog(this,
				new MyCityDialog.OnCustomDialogListener() {

					@Override
					public void back(String currentProviceName,
							String currentCityName, String currentDistrictName) {
						// Stores the chosen parts for change() and shows them joined by spaces.
						currentProvice = currentProviceName;
						currentCity = currentCityName;
						currentDistrict = currentDistrictName;
						cityTextView.setText(currentProviceName + " "
								+ currentCityName + " " + currentDistrictName);
					}
				});
		dialog.show();
	}
	

	private void showHopeMoneyDialog() {
		final CommonDialog dialog = new CommonDialog(this, "从业年份", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv = dialog.getListView();
		// The chosen entry's text goes straight into workYearTextView, and change() derives
		// startYear from that text, so the format of these entries decides what gets sent.
		final String[] workYear = SearchPF.getInstance().getWorkTime();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.textview_lv, workYear);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				workYearTextView.setText(workYear[position]);
				dialog.dismiss();
			}
		});
	}
	
	private void uploadAvator() {
		// The progress dialog can be cancelled by the user, and each callback dismisses it.
		final ProgressDialog pd = ProgressDialog.show(this, null,
				"正在上传头像，请等待", true, true);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid + "");
		params.put("fileType", "头像");

		// Uploads the cropped file with the user id; success keeps the returned thumbnail URL for
		// the next submit.
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(mAvatorSrcPath);
		HttpDataManager.getInstance().uploadFile(params,
				new UploadFileResponseData(), new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						UploadFileResponseData newData = (UploadFileResponseData) data;
						mAvatorUrl = newData.mUrlThumb;
						showToast("头像上传成功");
						pd.dismiss();
					}

					@Override
					public void start() {
					}

					@Override
					public void failed(int status) {
						showToast("头像上传失败，请重新上传");
						pd.dismiss();
					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						showToast("头像上传失败，请重新上传");
						pd.dismiss();
					}
				}, paths);
	}

	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}

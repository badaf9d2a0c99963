/*
 * Lets a foreman view and edit their profile. initData loads the record for the "userId" intent
 * extra and fills the views, two dialogs let the user pick a work start year and a
 * province/city/district, and change() sends every non-empty field in one update request, closing
 * the screen on success. A new avatar goes from the camera or gallery through a crop step into a
 * fixed file, then a separate upload whose returned thumbnail URL is kept in mAvatorUrl until
 * change() sends it. The location fields are written by both the load callback and the city
 * dialog, so whichever wrote last is what gets submitted.
 */
package com.cs.huidecoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.address.MyCityDialog;
import com.cs.huidecoration.address.MyCityDialog.OnCustomDialogListener;
import com.cs.huidecoration.data.UploadFileResponseData;
import com.cs.huidecoration.data.UserSelfInfoData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchConfig;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.cs.huidecoration.widget.CommonDialog;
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

import org.json.JSONObject;

/**
 * 用户为工长时，修改我的信息中的用户信息，涉及头像更换以及单个字段的修改
 */
public class UserForemanInfoActivity extends TemplateRootActivity {

	/**
	 * User id from the launching intent, or 0 when the "userId" extra is missing; requests send it
	 * as both "uid" and "id".
	 */
	private int uid;
	private TextView userNameTextView;
	private TextView gradeTextView;
	private TextView scoreTextView;

	private EditText nameEditText;

	// 头像的图片地址
	private String mAvatorUrl;
	// 头像的图片临时地址
	private final String mAvatorTempPath =
			SearchConfig.APP_IMAGE_UPLOAD_PATH + "avator_temp.jpg";
	/**
	 * The crop output is written to this file, then shown and uploaded from it, and it is reloaded
	 * when the activity is recreated.
	 */
	private final String mAvatorSrcPath =
			SearchConfig.APP_IMAGE_UPLOAD_PATH + "avator_src.jpg";

	private EditText aboutEditText;

	private TextView avatorTextView;

	private TextView submitTextView;

	private TextView cityTextView;

	private ImageView cityImageView;

	private TextView workYearTextView;

	private ImageView workYearImageView;

	private ImageView avatorImgView;

	/**
	 * Avatar display options; they are built before initData runs because the load callback uses
	 * them.
	 */
	private DisplayImageOptions options;

	/**
	 * The location parts start empty, so change() leaves them out of the request until the load
	 * response or the city dialog fills them.
	 */
	private String currentProvice = "";
	private String currentCity = "";
	private String currentDistrict = "";

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);

		setMainLayout(R.layout.activity_user_foreman_info);
		setMiddleTitle(getString(R.string.user_info));

		options = Util.getAvatarImgOptions(0);
		// Views are looked up before loading and before listeners are attached, because the
		// callbacks and listeners write to these fields.
		findViews();
		initViews();
		initData();
		addListeners();

		// On recreation, for example after returning from the camera app, the last cropped avatar
		// on disk is shown again; decodeFile gives null when no file can be read, which clears the
		// image view.
		if (savedInstanceState != null) {
			Bitmap bm = BitmapFactory.decodeFile(mAvatorSrcPath);
			avatorImgView.setImageBitmap(bm);
		}
	}

	private void initData() {
		// 拉取个人数据 并且在界面上进行赋值的操作
		uid = getIntent().getIntExtra("userId", 0);

		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("id", uid);
		UserSelfInfoData userSelfInfoData = new UserSelfInfoData();
		userSelfInfoData.setKey("foreman");
		HttpDataManager.getInstance().getUserSelfInfo(param, userSelfInfoData,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject response) {
						UserSelfInfoData userSelfInfoData = (UserSelfInfoData) data;
						currentProvice = userSelfInfoData.getProvince();
						currentCity = userSelfInfoData.getCity();
						currentDistrict = userSelfInfoData.getDistrict();
						userNameTextView.setText(userSelfInfoData.getAcctname());
						// Grade and score are fixed text here; they are not taken from the
						// response.
						gradeTextView.setText("高级工长");
						scoreTextView.setText("1000");
						nameEditText.setText(userSelfInfoData.getAcctname());

						aboutEditText.setText(userSelfInfoData.getResume());
						cityTextView.setText(currentProvice + " " + currentCity + " " + currentDistrict);
						String workYearStr = "";
						int startYear = userSelfInfoData.getStartYear();
						// Years after 1994 show as the year plus "年", so 2008 becomes "2008年",
						// five characters that change() parses back; 1994 or earlier, including 0,
						// shows "1995年以前".
						if(startYear > 1994){
							workYearStr = startYear +"年";
						}else{
							workYearStr = "1995年以前";
						}
						workYearTextView.setText(workYearStr);
						
						ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(userSelfInfoData.getAvatar(),0), avatorImgView, options);
					}

					@Override
					public void start() {

					}

					// A transport failure shows the shared network error text, while error() shows
					// the server's own message.
					@Override
					public void failed(int code) {
						showToast(getString(com.talmevan.common.R.string.net_error));
					}

					@Override
					public void error(String code, NetReponseErrorData errorData) {
						showToast(errorData.mContent);
					}
				});
	}

	private void findViews() {
		avatorImgView = (ImageView) this
				.findViewById(R.id.user_avator_img);
		avatorTextView = (TextView) findViewById(R.id.avator_edit_tv);
		nameEditText = (EditText) findViewById(R.id.username_et);
		submitTextView = (TextView) findViewById(R.id.submit_tv);

		// Underlines the avatar edit label so it reads as a link.
		avatorTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		userNameTextView = (TextView) this
				.findViewById(R.id.tv_user_name);
		gradeTextView = (TextView) this.findViewById(R.id.tv_user_grade);
		scoreTextView = (TextView) this.findViewById(R.id.tv_user_score);

		workYearTextView = (TextView) findViewById(R.id.work_year_show_tv);
		workYearImageView = (ImageView) findViewById(R.id.work_year_select_img);
		aboutEditText = (EditText) findViewById(R.id.et_me_about);
		cityTextView = (TextView) findViewById(R.id.tv_city_address);
		cityImageView = (ImageView) findViewById(R.id.tv_city_select_img);
	}

	private void initViews() {

	}

	private void addListeners() {
		// The title-bar image and the submit text view both call change(), so the two submit paths
		// behave the same.
		setRightImage(R.drawable.btn_submit, new OnClickListener() {
			public void onClick(View v) {
				change();
			}
		});
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// One listener serves all four clickable views and dispatches on view id.
				switch (v.getId()) {

				case R.id.avator_edit_tv:
					showPhotoTypeDialog();
					break;

				case R.id.submit_tv:
					change();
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
		avatorTextView.setOnClickListener(listener);
		submitTextView.setOnClickListener(listener);
		workYearImageView.setOnClickListener(listener);
		cityImageView.setOnClickListener(listener);
	}


	/**
	 * 调用后台服务对用户的信息进行更改
	 */

	@SuppressLint("NewApi")
	private void change() {
		// 收集需要修改的数据信息
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid + "");
		params.put("id", uid + "");
		
		String nickName = nameEditText.getText().toString().trim();
		if(!nickName.isEmpty()){
			params.put("nickName", nickName);
		}
		
		// Example: "2008年" has length 5, so "2008" is sent; "1995年以前" or an empty label before the
		// load finishes fails the length check and sends "1994", so startYear is always included.
		String startYear = workYearTextView.getText().toString().trim();
		if(startYear.length() == 5){
			startYear = startYear.substring(0, 4);
		}else{
			startYear = "1994";
		}
		if(!startYear.isEmpty()){
			params.put("startYear", startYear);
		}
		
		// The avatar is only sent after an upload has succeeded and set mAvatorUrl; a cropped
		// image whose upload failed is not submitted.
		if(mAvatorUrl != null){
			params.put("avatar", mAvatorUrl);
		}
		
		String about = aboutEditText.getText().toString().trim();
		if(!about.isEmpty()){
			params.put("resume", about);
		}
		// Empty location parts are left out of the request.
		if(!currentProvice.equals("")){
			params.put("province", currentProvice);
		}
		
		if(!currentCity.equals("")){
			params.put("city", currentCity);
		}
		
		if(!currentDistrict.equals("")){
			params.put("district", currentDistrict);
		}
		
		
		HttpDataManager.getInstance().changUserSelfInfo(params, new NetDataResult() {
				@Override
				public void success(NetReponseData data, JSONObject response) {
					// Only success closes the screen; on failure or error it stays open with the
					// edits kept.
					showContent("修改成功");
					finish();
				}

				@Override
				public void start() {

				}

				@Override
				public void failed(int code) {
					showToast(getString(com.talmevan.common.R.string.net_error));
				}

				@Override
				public void error(String code, NetReponseErrorData errorData) {
					showToast(errorData.mContent);
				}
			});
	}

	private void showContent(String str) {
		Toast.makeText(UserForemanInfoActivity.this, str, Toast.LENGTH_SHORT)
				.show();
	}
	private void showCityDialog() {

		MyCityDialog dialog = new MyCityDialog(this,
				new OnCustomDialogListener() {

					@Override
					public void back(String currentProviceName,
							String currentCityName, String currentDistrictName) {
						// The chosen names replace the loaded ones and are shown joined by spaces,
						// in the same format initData uses.
						UserForemanInfoActivity.this.currentProvice = currentProviceName;
						UserForemanInfoActivity.this.currentCity = currentCityName;
						UserForemanInfoActivity.this.currentDistrict = currentDistrictName;
						cityTextView.setText(currentProviceName + " "
								+ currentCityName + " " + currentDistrictName);
					}
				});
		dialog.show();
	}

	private void showPhotoTypeDialog() {
		final CommonDialog dialog = new CommonDialog(this, "选择方式",
				1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		ListView listView = dialog.getListView();
		String[] title = getResources().getStringArray(R.array.photoSelectType);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.textview_lv, title);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Item 1 opens the gallery; item 0 launches the camera with mAvatorTempPath as its
				// output, so the photo lands on disk rather than in the result intent. Any other
				// position only dismisses the dialog.
				if (position == 1) {
					IntentUtil.pickPhotoFromStorage(UserForemanInfoActivity.this);
				} else if (position == 0) {
					File mAvatorTempFile = new File(mAvatorTempPath);
					IntentUtil.takePhotoByCamera(UserForemanInfoActivity.this,
							Uri.fromFile(mAvatorTempFile));
				}
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored, so the current avatar stays.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		// Code 1 (camera) crops the temp file and code 0 (gallery) crops from the returned intent,
		// both into mAvatorSrcPath; code 2 then reads that cropped file, shows it and starts the
		// upload.
		if (requestCode == 1) {
			// 从相机拍摄的临时文件得到图片
			IntentUtil.cropPhoto(this, null, mAvatorTempPath, mAvatorSrcPath);
		} else if (requestCode == 0) {
			// 从返回的数据得到图片
			IntentUtil.cropPhoto(this, data, null, mAvatorSrcPath);
		} else if (requestCode == 2) {
			Bitmap bm = BitmapFactory.decodeFile(mAvatorSrcPath);
			avatorImgView.setImageBitmap(bm);
			uploadAvator();
		}
	}


	private void showHopeMoneyDialog() {
		final CommonDialog dialog = new CommonDialog(this, "从业年份",
				1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		ListView listView = dialog.getListView();
		// The year list comes from SearchPF and the chosen label is copied as is into
		// workYearTextView, so change() only sends that year if the label has the five-character
		// "YYYY年" shape.
		final String[] workYear = SearchPF.getInstance().getWorkTime();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.textview_lv, workYear);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				workYearTextView.setText(workYear[position]);
				dialog.dismiss();
			}
		});
	}

	private void uploadAvator() {
		// The progress dialog is indeterminate and can be cancelled; the success, failed and error
		// callbacks each dismiss it.
		final ProgressDialog progressDialog = ProgressDialog.show(
				UserForemanInfoActivity.this, null, "正在上传头像，请等待", true, true);

		HashMap<String, String> params = new HashMap<String, String>();
		// 添加userid 以及 文件类型
		params.put("uid", uid + "");
		params.put("fileType", "头像");

		ArrayList<String> filePaths = new ArrayList<String>();
		// Only the cropped file is uploaded, tagged with the user id and the avatar file type.
		filePaths.add(mAvatorSrcPath);

		HttpDataManager.getInstance().uploadFile(params,
				new UploadFileResponseData(), new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject response) {
						UploadFileResponseData newData = (UploadFileResponseData) data;
						// The thumbnail URL is kept, and change() later sends it as "avatar".
						mAvatorUrl = newData.mUrlThumb;
						showToast("头像上传成功");
						progressDialog.dismiss();
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int code) {
						showToast("头像上传失败，请重新上传");
						progressDialog.dismiss();
					}

					@Override
					public void error(String code, NetReponseErrorData errorData) {
						showToast("头像上传失败，请重新上传");
						progressDialog.dismiss();
					}
				}, filePaths);
	}

	/**
	 * Shows a short toast; showContent does the same for plain strings.
	 */
	private void showToast(CharSequence str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
}

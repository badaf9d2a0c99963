/*
 * Shows and edits one user's profile. The user id comes from the launching intent and is used to
 * load the profile from the server into the form. The house type, style and budget fields are
 * filled from dictionary lists shown in dialogs. A new avatar goes through camera or gallery, then
 * crop, then upload; the upload's returned URL is kept in mAvatorUrl until submit. Submitting
 * saves the fields locally and posts them back. `uid` is set in initData and reused by change and
 * uploadAvator, and findViews must run before anything that touches the view fields.
 */
package com.cs.huidecoration;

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

public class UserInfoActivity extends TemplateRootActivity {
	private ImageView avatorImgView;
	private TextView avatorTextView;
	private EditText nameEditText;
	private EditText estateEditText;
	private EditText areaEditText;
	private TextView houseTypeTextView;
	private ImageView houseTypeImageView;
	private TextView submitTextView;
	private TextView hopeStyleTextView;
	private ImageView hopeStyleImageView;
	private TextView hopeMoneyTextView;
	private ImageView hopeMoneyImageView;
	private TextView userNameTextView;
	private TextView gradeTextView;
	private TextView scoreTextView;
	/**
	 * Camera output file; it is only the input to the crop step and is never uploaded.
	 */
	private final String mAvatorTempPath = SearchConfig.APP_IMAGE_UPLOAD_PATH
			+ "avator_temp.jpg";
	/**
	 * Crop output file. It is the image shown in the view, redisplayed after recreation, and
	 * uploaded.
	 */
	private final String mAvatorSrcPath = SearchConfig.APP_IMAGE_UPLOAD_PATH
			+ "avator_src.jpg";
	/**
	 * Null until an avatar upload succeeds; change sends "avatar" only when this is set, so
	 * without a successful upload the avatar field is left out of the request.
	 */
	private String mAvatorUrl;
	private DisplayImageOptions options;
	/**
	 * Profile id taken from the intent extra "userId", or 0 when the extra is absent.
	 */
	private int uid;
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_owner_info);
		setMiddleTitle(getString(R.string.user_info));
		options = Util.getAvatarImgOptions(0);
		// Views must be looked up first, because initData's callback and addListeners both use
		// these fields.
		findViews();
		initViews();
		initData();
		addListeners();
		// On recreation, shows the cropped file from disk again; if that file can't be decoded,
		// decodeFile returns null and the image is cleared.
		if (savedInstanceState != null) {
			avatorImgView.setImageBitmap(BitmapFactory
					.decodeFile(mAvatorSrcPath));
		}
	}

	private void initData() {
		uid=getIntent().getIntExtra("userId", 0);
		HashMap<String, Object> params=new HashMap<String, Object>();
		params.put("id", uid);
		UserSelfInfoData userinfoData=new UserSelfInfoData();
		userinfoData.setKey("myself");
		HttpDataManager.getInstance().getUserSelfInfo(params, userinfoData, new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject t) {
				UserSelfInfoData userInfoData = (UserSelfInfoData) data;
				userNameTextView.setText(userInfoData.getAcctname());
				// The account name fills both the header label and the editable field; whatever is
				// in the field is later sent as nickName.
				nameEditText.setText(userInfoData.getAcctname());
				// Grade and score are fixed texts here, whatever the response holds.
				gradeTextView.setText("装修达人");
				scoreTextView.setText("500");
				estateEditText.setText(userInfoData.getVillage());
				houseTypeTextView.setText(userInfoData.getHouseType());
				areaEditText.setText(userInfoData.getHouseArea());
				hopeStyleTextView.setText(userInfoData.getDecoStyle());
				hopeMoneyTextView.setText(userInfoData.getBudget());
				// Loads the avatar asynchronously, using the URL built by Util and the options
				// prepared in onActivityCreate.
				ImageLoader.getInstance().displayImage(
						Util.getUriOfAvatarImg(userInfoData.getAvatar(), 0),
						avatorImgView, options);
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int statusCode) {
				showToast(getString(com.talmevan.common.R.string.net_error));
			}
			
			@Override
			public void error(String error, NetReponseErrorData errorData) {
				// Shows the server-supplied message text from the error data.
				showToast(errorData.mContent);
			}
		});
	}

	private void findViews() {
		avatorImgView = (ImageView) findViewById(R.id.user_avator_img);
		avatorTextView = (TextView) findViewById(R.id.avator_edit_tv);
		nameEditText = (EditText) findViewById(R.id.username_et);
		estateEditText = (EditText) findViewById(R.id.estate_et);
		areaEditText = (EditText) findViewById(R.id.area_et);
		houseTypeTextView = (TextView) findViewById(R.id.house_type_show_tv);
		houseTypeImageView = (ImageView) findViewById(R.id.house_type_select_img);
		submitTextView = (TextView) findViewById(R.id.submit_tv);
		// Underlines the avatar edit label so it reads as a clickable link.
		avatorTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		userNameTextView=(TextView) findViewById(R.id.tv_user_name);
		gradeTextView=(TextView) findViewById(R.id.tv_user_grade);
		scoreTextView=(TextView) findViewById(R.id.tv_user_score);
		hopeStyleTextView=(TextView) findViewById(R.id.hope_style_show_tv);
		hopeStyleImageView=(ImageView) findViewById(R.id.hope_style_select_img);
		hopeMoneyTextView=(TextView) findViewById(R.id.hope_money_show_tv);
		hopeMoneyImageView=(ImageView) findViewById(R.id.hope_money_select_img);
		
	}

	private void initViews() {

	}

	private void addListeners() {
		// The title-bar image and submit_tv both lead to change, giving two entry points to the
		// same submit.
		setRightImage(R.drawable.btn_submit, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						change();
					}
				});
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A single listener serves five views and branches on the clicked view's id.
				switch (v.getId()) {
				case R.id.house_type_select_img:
					showHouseTypeDialog();
					break;
				case R.id.submit_tv:
					change();
					break;
				case R.id.avator_edit_tv:
					showPhotoTypeDialog();
					break;
				case R.id.hope_style_select_img:
					showHopeStyleDialog();
					break;
				case R.id.hope_money_select_img:
					showHopeMoneyDialog();
					break;
				default:
					break;
				}
			}
		};
		houseTypeImageView.setOnClickListener(listener);
		avatorTextView.setOnClickListener(listener);
		submitTextView.setOnClickListener(listener);
		hopeStyleImageView.setOnClickListener(listener);
		hopeMoneyImageView.setOnClickListener(listener);
	}

	/**
	 * The NewApi lint suppression covers the String.isEmpty calls below.
	 */
	@SuppressLint("NewApi")
	private void change() {
		// The user id is sent under both "uid" and "id". Each optional field is added only when
		// its trimmed text is non-empty, so a blanked field is simply omitted from the request
		// rather than sent as empty.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid+"");
		params.put("id", uid+"");
		String acctName = nameEditText.getText().toString().trim();
		if (!acctName.isEmpty()) {
			params.put("nickName", acctName);
		}
		String village = estateEditText.getText().toString().trim();
		if (!village.isEmpty()) {
			params.put("village", village);
		}
		String houseType = houseTypeTextView.getText().toString().trim();
		if (!houseType.isEmpty()) {
			params.put("houseType", houseType);
		}
		String houseArea = areaEditText.getText().toString().trim();
		if (!houseArea.isEmpty()) {
			params.put("houseArea", houseArea);
		}
		String decoStyle=hopeStyleTextView.getText().toString().trim();
		if (!decoStyle.isEmpty()) {
			params.put("decoStyle", decoStyle);
		}
		String budget=hopeMoneyTextView.getText().toString().trim();
		if (!budget.isEmpty()) {
			params.put("budget", budget);
		}
		if (mAvatorUrl != null) {
			params.put("avatar", mAvatorUrl);
		}
		// Unlike the request parameters, these per-user local values are written even when empty.
		// They are written before the request is made, so they are kept even if the server call
		// fails.
		SearchPF.getInstance().putString(SubsribeActivity.userKey("-sub-homeName"), village);
		SearchPF.getInstance().putString(SubsribeActivity.userKey("-sub-homeArea"), houseArea);
		SearchPF.getInstance().putString(SubsribeActivity.userKey("-sub-homebudget"), budget);
		SearchPF.getInstance().putString(SubsribeActivity.userKey("-sub-homeDecoStyle"), decoStyle);
		SearchPF.getInstance().putString(SubsribeActivity.userKey("-sub-homeStyle"), houseType);
		HttpDataManager.getInstance().changUserSelfInfo(params,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject t) {
						// On success the screen closes; on failure or error it stays open with the
						// edits intact, so the user can retry.
						showContent("修改成功");
						finish();
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int statusCode) {
						showToast(getString(com.talmevan.common.R.string.net_error));
					}

					@Override
					public void error(String error, NetReponseErrorData errorData) {
						showToast(errorData.mContent);
					}
				});
	}

	private void showContent(String text) {
		Toast.makeText(UserInfoActivity.this, text, Toast.LENGTH_SHORT).show();
	}

	private void showPhotoTypeDialog() {
		final CommonDialog dialog = new CommonDialog(this, "选择方式",
				1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		ListView listView = dialog.getListView();
		String[] photoType = getResources().getStringArray(
				R.array.photoSelectType);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.textview_lv, photoType);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 takes a camera photo into the temp file and position 1 picks from
				// storage. These indexes assume the order of R.array.photoSelectType.
				if (position == 1) {
					IntentUtil.pickPhotoFromStorage(UserInfoActivity.this);
				} else if (position == 0) {
					File file = new File(mAvatorTempPath);
					IntentUtil.takePhotoByCamera(UserInfoActivity.this,
							Uri.fromFile(file));
				}
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The steps chain: camera or gallery leads to crop, and crop leads to display and upload.
		// Results other than RESULT_OK are ignored, so cancelling any step leaves the current
		// avatar untouched.
		if (resultCode == RESULT_OK) {
			// 1: camera shot, 0: picked from storage, 2: crop finished
			if (requestCode == 1) {
				// Crops the camera photo from the temp path into the source path.
				IntentUtil.cropPhoto(this, null, mAvatorTempPath,
						mAvatorSrcPath);
			} else if (requestCode == 0) {
				// The gallery result intent carries the chosen image, which is cropped into the
				// source path.
				IntentUtil.cropPhotoNew(this, data, mAvatorSrcPath);
			} else if (requestCode == 2) {
				// The same cropped file is displayed and then uploaded, so the preview matches
				// what is sent.
				avatorImgView.setImageBitmap(BitmapFactory
						.decodeFile(mAvatorSrcPath));
				uploadAvator();
			}
		}
	}

	private void showHouseTypeDialog() {
		final CommonDialog dialog = new CommonDialog(this, "房屋户型",
				1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		ListView listView = dialog.getListView();
		// The adapter is built from this same array, so a clicked position indexes it directly;
		// the array is final so the click listener can capture it.
		final String[] houseType = SearchPF.getInstance().getDictionaryString("house");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.textview_lv, houseType);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This only updates the label; the value reaches the server only when change reads
				// it on submit.
				houseTypeTextView.setText(houseType[position]);
				dialog.dismiss();
			}
		});
	}

	private void showHopeStyleDialog() {
		final CommonDialog dialog = new CommonDialog(this, "期望风格",
				1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		ListView listView = dialog.getListView();
		// Same pattern as the house-type dialog, using the "style" dictionary list.
		final String[] hopeStyle = SearchPF.getInstance().getDictionaryString("style");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.textview_lv, hopeStyle);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				hopeStyleTextView.setText(hopeStyle[position]);
				dialog.dismiss();
			}
		});
	}
	
	private void showHopeMoneyDialog() {
		final CommonDialog dialog = new CommonDialog(this, "预算",
				1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		ListView listView = dialog.getListView();
		// Same pattern, using the "budget" dictionary list.
		final String[] budget =SearchPF.getInstance().getDictionaryString("budget");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.textview_lv, budget);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				hopeMoneyTextView.setText(budget[position]);
				dialog.dismiss();
			}
		});
	}

	private void uploadAvator() {
		// Shows an indeterminate progress dialog that the user can cancel; every callback except
		// start dismisses it.
		final ProgressDialog progressDialog = ProgressDialog.show(this, null,
				"正在上传头像，请等待", true, true);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid + "");
		params.put("fileType", "头像");
		ArrayList<String> paths = new ArrayList<String>();
		// Only the single cropped file is uploaded.
		paths.add(mAvatorSrcPath);
		HttpDataManager.getInstance().uploadFile(params,
				new UploadFileResponseData(), new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject t) {
						UploadFileResponseData newData = (UploadFileResponseData) data;
						// Keeps the thumbnail URL from the response; it is sent only on the next
						// submit, and a later upload overwrites it.
						mAvatorUrl = newData.mUrlThumb;
						showToast("头像上传成功");
						progressDialog.dismiss();
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int statusCode) {
						// Failure leaves mAvatorUrl unchanged, so a submit still sends the
						// previous value, or omits the avatar if none was ever stored.
						showToast("头像上传失败，请重新上传");
						progressDialog.dismiss();
					}

					@Override
					public void error(String error, NetReponseErrorData errorData) {
						showToast("头像上传失败，请重新上传");
						progressDialog.dismiss();
					}
				}, paths);
	}

	/**
	 * Behaves the same as showContent: a short toast on this activity.
	 */
	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}

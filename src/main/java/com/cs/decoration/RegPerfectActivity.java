/*
 * Collects the profile details that complete a registration (nickname, avatar, estate, area and
 * house type) for the mobile number and invite code passed in through show, and submits them in
 * one request. The avatar moves through fixed files: a camera shot lands in the temp path, and
 * that shot or a gallery pick is cropped into the src path. The src file is then displayed and
 * uploaded, and the returned thumbnail URL is held in mAvatorUrl until register sends it. Choosing
 * a photo first needs camera and storage permission plus mounted external storage. Only mAvatorUrl
 * goes into the saved state; the image itself is reloaded from the src file.
 */
package com.cs.decoration;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.LoginResponseData;
import com.cs.decoration.data.UploadFileResponseData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchConfig;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.CommonDialog;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.C;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.ManifestMetaDataUtil;
import com.ta.utdid2.device.UTDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RegPerfectActivity extends TemplateRootActivity {
	private TextView mAvatorEdit;
	private ImageView mAvatorImg;
	private EditText mNickNameET, mEstateET, mAreaET;
	private TextView mHouseTypeTv, mSubmitTv;
	private ImageView mHouseTypeImg;
	/**
	 * mMobile and mInviteCode come from the launching intent. mAvatorUrl stays null until an
	 * upload succeeds, and it is the only avatar value register reads.
	 */
	private String mMobile, mInviteCode, mAvatorUrl;
	private final int USERNAME_MODIFY_REQUESTCODE = 101;

	/**
	 * Fixed file names mean each new shot or crop overwrites the last one. The src file outlives
	 * the activity, and onActivityCreate reloads it after recreation.
	 */
	final private String mAvatorTempPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + "avator_temp.jpg";
	final private String mAvatorSrcPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + "avator_src.jpg";
	private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;

	/**
	 * Packs the two values under the keys initData reads back, so the key strings here and there
	 * must match.
	 */
	public static void show(Context context, String mobile, String inviteCode) {
		Bundle bundle = new Bundle();
		bundle.putString("mobile", mobile);
		bundle.putString("inviteCode", inviteCode);
		IntentUtil.redirect(context, RegPerfectActivity.class, false, bundle);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		C.Log("Camera onCreate");
		setMainLayout(R.layout.activity_reg_perfect);
		setMiddleTitle(getString(R.string.reg_label));
		// initData runs before the views are bound. The restore below must come after findViews
		// because it draws into mAvatorImg.
		initData();
		findViews();
		if (savedInstanceState != null) {
			mAvatorUrl = savedInstanceState.getString("avatorUrl");
			// decodeFile returns null when the src file is missing or unreadable, which leaves the
			// image view empty rather than failing.
			mAvatorImg.setImageBitmap(BitmapFactory.decodeFile(mAvatorSrcPath));
		}

	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mMobile = bundle.getString("mobile");
			mInviteCode = bundle.getString("inviteCode");
		}
	}

	private void findViews() {
		mAvatorImg = (ImageView) findViewById(R.id.user_avator_img);
		mAvatorEdit = (TextView) findViewById(R.id.avator_edit_tv);
		mNickNameET = (EditText) findViewById(R.id.username_et);
		mEstateET = (EditText) findViewById(R.id.estate_et);
		mAreaET = (EditText) findViewById(R.id.area_et);
		mHouseTypeTv = (TextView) findViewById(R.id.house_type_show_tv);
		mHouseTypeImg = (ImageView) findViewById(R.id.house_type_select_img);
		mSubmitTv = (TextView) findViewById(R.id.submit_tv);
		mAvatorEdit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mHouseTypeImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showHouseTypeDialog();
			}
		});
		mAvatorEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				autoObtainPermission();
			}
		});

		mSubmitTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				register();
			}
		});
	}

	@SuppressLint("NewApi")
	private void register() {
		final String nickName = mNickNameET.getText().toString().trim();
		if (nickName.isEmpty()) {
			showContent("昵称不能为空");
			return;
		}
		// The length is counted in UTF-16 chars after trimming the ends, so a four-character
		// Chinese nickname passes, while a five-character one such as "abcde" is rejected.
		if (nickName.length() > 4) {
			showContent("昵称不能超过四个字符");
			return;
		}
		final ProgressDialog dialog = ProgressDialog.show(this, "提示", "正在注册");
		dialog.show();
		// Disabling submit blocks repeat requests while one is in flight. Failed and error
		// re-enable it; success finishes the activity instead.
		mSubmitTv.setEnabled(false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mMobile);
		params.put("nickName", nickName);
		// Sent as is: null when no upload has succeeded yet, or the earlier URL if a newer upload
		// is still running or failed.
		params.put("avatar", mAvatorUrl);
		String mEstate = mEstateET.getText().toString().trim();
		params.put("village", mEstate);
		// The house type has no field of its own; the label set by showHouseTypeDialog holds the
		// choice, so if nothing was picked, whatever text the layout gave the label is sent.
		String houseType = mHouseTypeTv.getText().toString().trim();
		params.put("houseType", houseType);
		params.put("houseArea", mAreaET.getText().toString().trim());
		params.put("inviteCode", mInviteCode);
		params.put("devtype", "ANDROID");
		String utdid = UTDevice.getUtdid(getApplicationContext());
		params.put("devno", utdid);
		params.put("osVersion", AppApplication.mDEVICEANDROIDVERSION);
		params.put("appversion", ManifestMetaDataUtil.getVersionName(this));
		params.put("apnsToken", SearchPF.getInstance().getPushToken());
		HttpDataManager.getInstance().register(params, new LoginResponseData(), new NetDataResult() {

			@Override
			public void success(NetReponseData mNetReponseData, JSONObject jsonObject) {
				// Saves the returned user data before announcing success, then sends the
				// home-action broadcast and closes this screen.
				LoginResponseData data = (LoginResponseData) mNetReponseData;
				data.saveUserInfo(RegPerfectActivity.this);
				dialog.dismiss();
				Intent bointent = new Intent("jason.broadcast.homeaction");
				sendBroadcast(bointent);
				showContent("注册成功");
				finish();
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int status) {
				dialog.dismiss();
				showContent(getString(R.string.net_error));
				mSubmitTv.setEnabled(true);
			}

			@Override
			public void error(String status, NetReponseErrorData mReponseErrorData) {
				dialog.dismiss();
				showContent(mReponseErrorData.mContent);
				mSubmitTv.setEnabled(true);
			}
		});
	}

	private void showContent(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	private void showPhotoTypeDialog() {
		final CommonDialog dialog = new CommonDialog(this, "选择方式", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv = dialog.getListView();
		String[] photoType = getResources().getStringArray(R.array.photoSelectType);
		ArrayAdapter<String> arrAd = new ArrayAdapter<String>(this, R.layout.textview_lv, photoType);
		lv.setAdapter(arrAd);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Position 1 opens the gallery. Position 0 launches the camera with the temp path
				// as its output file, which onActivityResult later crops. Any other position only
				// closes the dialog, so the branches depend on the order of the photoSelectType
				// array.
				if (position == 1) {
					IntentUtil.pickPhotoFromStorage(RegPerfectActivity.this);
				} else if (position == 0) {
					File file = new File(mAvatorTempPath);
					IntentUtil.takePhotoByCamera(RegPerfectActivity.this, mAvatorTempPath);
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Both camera and read-storage permission must be granted. If either is missing, it shows a
	 * note when the camera rationale applies, requests both under code 3 and returns without
	 * opening the chooser. With both granted, the chooser opens only if external storage is
	 * mounted.
	 */
	private void autoObtainPermission() {
		// 检测是否已经授予了相机和存储权限
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this,
						Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// 如果用户之前拒绝过，显示提示
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
				Toast.makeText(this, "您已经拒绝过一次", Toast.LENGTH_SHORT).show();
			}
			// 申请权限
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE },
					CAMERA_PERMISSIONS_REQUEST_CODE);
		} else {
			if (hasSdcard()) {
				showPhotoTypeDialog();
			} else {
				Toast.makeText(RegPerfectActivity.this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Does the device have an SD card?
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, shots or crops are ignored.
		if (resultCode == RESULT_OK) {
			// Code 1 crops the temp file that was handed to the camera, and code 0 crops the image
			// carried in the returned intent; both write the crop to the src path. Code 2 shows
			// the cropped src file and uploads it. Any other code, or a non-OK result, does
			// nothing.
			if (requestCode == 1) {

				IntentUtil.cropPhoto(this, null, mAvatorTempPath, mAvatorSrcPath);
			}

			else if (requestCode == 0) {
				IntentUtil.cropPhoto(this, data, null, mAvatorSrcPath);
			}

			else if (requestCode == 2) {
				mAvatorImg.setImageBitmap(BitmapFactory.decodeFile(mAvatorSrcPath));
				uploadAvator();
			}
		}
	}

	private void uploadAvator() {
		// The dialog is cancelable, so the user can dismiss it while the upload keeps running; the
		// callbacks still run afterwards and may set mAvatorUrl.
		final ProgressDialog pd = ProgressDialog.show(this, null, "正在上传头像，请等待", true, true);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mMobile);
		params.put("fileType", "头像");
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(mAvatorSrcPath);
		HttpDataManager.getInstance().uploadFileByMobile(params, new UploadFileResponseData(), new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject json) {
				UploadFileResponseData resData = (UploadFileResponseData) data;
				// Only the thumbnail URL is kept. Failure and error leave mAvatorUrl unchanged, so
				// register keeps sending the earlier value.
				mAvatorUrl = resData.mUrlThumb;
				Toast.makeText(RegPerfectActivity.this, "头像上传成功", Toast.LENGTH_SHORT).show();
				pd.dismiss();
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int status) {
				Toast.makeText(RegPerfectActivity.this, "头像上传失败，请重新上传", Toast.LENGTH_SHORT).show();
				pd.dismiss();
			}

			@Override
			public void error(String status, NetReponseErrorData reponseError) {
				Toast.makeText(RegPerfectActivity.this, "头像上传失败，请重新上传", Toast.LENGTH_SHORT).show();
				pd.dismiss();
			}
		}, paths);
	}

	private void showHouseTypeDialog() {
		final CommonDialog dialog = new CommonDialog(this, "户型", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv = dialog.getListView();
		// The options come from the stored "house" dictionary. The tapped entry is written to
		// mHouseTypeTv, which register reads back as the house type.
		final String[] houseType = SearchPF.getInstance().getDictionaryString("house");
		ArrayAdapter<String> arrAd = new ArrayAdapter<String>(this, R.layout.textview_lv, houseType);
		lv.setAdapter(arrAd);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mHouseTypeTv.setText(houseType[position]);
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the URL goes into the bundle; the image is rebuilt from the src file in
		// onActivityCreate.
		outState.putString("avatorUrl", mAvatorUrl);
		C.Log("Camera onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		C.Log("Camera onRestoreInstanceState");
	}

	@Override
	protected void onPause() {
		super.onPause();
		C.Log("Camera onStop");
	}

	@Override
	protected void onStop() {
		super.onStop();
		C.Log("Camera onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		C.Log("Camera onStop");
	}
}

/*
 * Collects a new user's profile after mobile signup, uploads an avatar, submits the registration
 * and then signs the user into the chat service. The mobile number and invite code arrive as
 * intent extras from show(). The avatar goes through several steps: a choice dialog, then the
 * camera or a storage picker, then a crop into mAvatorSrcPath, then display and upload. The upload
 * stores the returned thumbnail URL in mAvatorUrl, which register() later sends. On a successful
 * registration the activity saves the user info, logs in to chat, sends a broadcast and finishes.
 */
package com.cs.huidecoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.cs.decoration.R;
import com.cs.huidecoration.data.LoginResponseData;
import com.cs.huidecoration.data.UploadFileResponseData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.sample.LoginSampleHelper;
import com.cs.huidecoration.sample.NotificationInitSampleHelper;
import com.cs.huidecoration.sample.UserProfileSampleHelper;
import com.cs.huidecoration.util.SearchConfig;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.widget.CommonDialog;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.C;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.ManifestMetaDataUtil;
import com.talmevan.common.util.Md5Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RegPerfectActivity extends TemplateRootActivity{
	private String mMobile;
	private String mInviteCode;
	
	private ImageView mAvatorImg;
	private TextView mAvatorEdit;
	/**
	 * Set only when an avatar upload succeeds. Until then it is null and goes into the "avatar"
	 * request parameter as null.
	 */
	private String mAvatorUrl;
	/**
	 * The camera writes the raw shot here. The crop step reads it and writes its output to
	 * mAvatorSrcPath, which is then displayed, uploaded and reloaded after the activity is
	 * recreated.
	 */
	private final String mAvatorTempPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + "avator_temp.jpg";
	private final String mAvatorSrcPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + "avator_src.jpg";
	private EditText mNickNameET;
	private EditText mEstateET;
	private EditText mAreaET;
	private TextView mHouseTypeTv;
	private ImageView mHouseTypeImg;
	private TextView mSubmitTv; 
	private final int USERNAME_MODIFY_REQUESTCODE = 101;
	
	/**
	 * The Bundle keys must match those read in initData(), or both fields stay null.
	 */
	public static void show(Context context, String mobile, String inviteCode) {
		Bundle b = new Bundle();
		b.putString("mobile", mobile);
		b.putString("inviteCode", inviteCode);
		IntentUtil.redirect(context, RegPerfectActivity.class, false, b);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		C.Log("Camera onCreate");
		setMainLayout(R.layout.activity_reg_perfect);
		setMiddleTitle(getString(R.string.reg_label));
		initData();
		findViews();
		
		// The avatar bitmap is not put into the saved state, so after recreation (for example
		// while the camera app was in front) it is reloaded from the cropped file. If that file
		// cannot be decoded, decodeFile returns null and the image view is cleared.
		if(savedInstanceState != null){
			mAvatorImg.setImageBitmap(BitmapFactory.decodeFile(mAvatorSrcPath) );
		}
		
	}
	
	private void initData(){
		Bundle b = getIntent().getExtras();
		// Without extras, mMobile and mInviteCode stay null and are sent as null in both the
		// upload and the registration requests.
		if(b != null){
			mMobile = b.getString("mobile");
			mInviteCode = b.getString("inviteCode");
		}
	}
	
	private void findViews(){
		mAvatorImg = (ImageView)findViewById(R.id.user_avator_img);
		mAvatorEdit = (TextView)findViewById(R.id.avator_edit_tv);
		mNickNameET =(EditText)findViewById(R.id.username_et);
		mEstateET = (EditText)findViewById(R.id.estate_et);
		mAreaET = (EditText)findViewById(R.id.area_et);
		mHouseTypeTv = (TextView)findViewById(R.id.house_type_show_tv);
		mHouseTypeImg = (ImageView)findViewById(R.id.house_type_select_img);
		mSubmitTv = (TextView)findViewById(R.id.submit_tv);
		
		// setFlags replaces the paint's whole flag set, so underline is the only flag left on this
		// text.
		mAvatorEdit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);	
		mHouseTypeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showHouseTypeDialog();
			}
		});
		mAvatorEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showPhotoTypeDialog();
			}
		});
		mSubmitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				register();
			}
		});
	}
	
	@SuppressLint("NewApi")
	private void register(){
		String name = mNickNameET.getText().toString().trim();
		// The nickname is trimmed first, so input made only of spaces counts as empty.
		if(name.isEmpty()){
			showContent("昵称不能为空");
			return;
		}
		// Length is counted in Java chars: "张三李四" has 4 and passes, while a fifth character is
		// rejected.
		if(name.length() > 4){
			showContent("昵称不能超过四个字符");
			return;
		}
		final android.app.ProgressDialog dialog = android.app.ProgressDialog.show(this, "提示",
				"正在注册");
		dialog.show();
		// Any previously stored Taobao account is logged out and its saved credentials are cleared
		// before the new account logs in through LoginUser.
		if(!SearchPF.getInstance().getTaobaoUser().equals("")){
			LoginSampleHelper.getInstance().loginOut_Sample();
			SearchPF.getInstance().putTaobaoUser("");
			SearchPF.getInstance().putTaobaoPwd("");
		}
		// Disabled to block repeat submissions. failed() and error() enable it again, while
		// success() finishes the activity instead.
		mSubmitTv.setEnabled(false);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mobile", mMobile);
		// Text fields are percent-encoded as UTF-8 before they go into the map; for example "张"
		// becomes "%E5%BC%A0". houseArea is sent without encoding.
		try {
			name = URLEncoder.encode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		param.put("nickName", name);
		param.put("avatar", mAvatorUrl);
		String village = mEstateET.getText().toString().trim();
		try {
			village = URLEncoder.encode(village, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		param.put("village", village);
		// This label is filled by showHouseTypeDialog(). It stays as the layout's initial text if
		// the user never picks a house type.
		String houseType = mHouseTypeTv.getText().toString().trim();
		try {
			houseType = URLEncoder.encode(houseType, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		param.put("houseType", houseType);
		param.put("houseArea", mAreaET.getText().toString().trim());
		param.put("inviteCode", mInviteCode);
		param.put("devtype", "ANDROID");
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		param.put("devno", deviceId);
		param.put("osVersion", AppApplication.mDEVICEANDROIDVERSION);
		param.put("appversion", ManifestMetaDataUtil.getVersionName(this));
		param.put("apnsToken", SearchPF.getInstance().getPushToken());
		HttpDataManager.getInstance().register(param, new LoginResponseData(), new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject json) {
				LoginResponseData ldata = (LoginResponseData) data;
				ldata.saveUserInfo();
				dialog.dismiss();
				// Chat login uses "<id>@<status>" as the user and the plain id as the password,
				// which LoginUser hashes. For example, id 123 with status 1 gives user "123@1" and
				// password "123".
				LoginUser(ldata.mUserID + "@" + ldata.mUserStatus, ldata.mUserID + "");
				// Sends an app broadcast on this action before the toast is shown and the activity
				// finishes.
				Intent bointent = new Intent("jason.broadcast.homeaction");
				sendBroadcast(bointent);
				showContent("注册成功");
				finish();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int errorcode) {
				dialog.dismiss();
				// Transport failures show the common library's generic network-error text.
				// Server-side rejections go to error() and show the server's own message.
				showContent(getString(com.talmevan.common.R.string.net_error));
				mSubmitTv.setEnabled(true);
			}
			
			@Override
			public void error(String code, NetReponseErrorData data) {
				dialog.dismiss();
				showContent(data.mContent);
				mSubmitTv.setEnabled(true);
			}
		});
	}
	
	private void showContent(String title){
		Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
	}
	
	private void showPhotoTypeDialog(){
		final CommonDialog dialog = new CommonDialog(this, "选择方式",
				1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv = dialog.getListView();
		// The list order must match the branches below: position 0 is the camera and position 1 is
		// picking from storage.
		final String[] photoType = this.getResources().getStringArray(R.array.photoSelectType);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textview_lv, photoType);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				if(position == 1){
					IntentUtil.pickPhotoFromStorage(RegPerfectActivity.this);
				}else if(position == 0){
					// The camera receives a file URI for mAvatorTempPath, the same path
					// onActivityResult hands to the crop step for request code 1.
					File file = new File(mAvatorTempPath);
					IntentUtil.takePhotoByCamera(RegPerfectActivity.this, Uri.fromFile(file));
				}
				dialog.dismiss();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the current avatar and mAvatorUrl stay as
		// they are.
		if (resultCode == Activity.RESULT_OK) {
			// 1: camera photo in temp file, 0: picked from storage, 2: cropped result
			if (requestCode == 1) {
				// For the camera branch the returned Intent is not passed on; the crop reads the
				// temp file. The storage branch passes the Intent instead. Both write their crop
				// to mAvatorSrcPath.
				IntentUtil.cropPhoto(this, null, mAvatorTempPath, mAvatorSrcPath);
			} else if (requestCode == 0) {
				IntentUtil.cropPhoto(this, data, null, mAvatorSrcPath);
			} else if (requestCode == 2) {
				// The cropped file is shown at once, before the upload finishes, so it stays
				// visible even if the upload fails.
				mAvatorImg.setImageBitmap(BitmapFactory.decodeFile(mAvatorSrcPath) );
				uploadAvator();
			}
		}
	}
	
	private void uploadAvator() {
		// Indeterminate and cancelable, so the user can dismiss the progress dialog with back.
		final android.app.ProgressDialog pd = android.app.ProgressDialog.show(this, null,
				"正在上传头像，请等待", true, true);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mobile", mMobile);
		param.put("fileType", "头像");
		ArrayList<String> path = new ArrayList<String>();
		path.add(mAvatorSrcPath);
		HttpDataManager.getInstance().uploadFileByMobile(param, new UploadFileResponseData(), new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject json) {
				UploadFileResponseData udata = (UploadFileResponseData) data;
				// Only the thumbnail URL is kept. A failed upload leaves any earlier URL in place,
				// and register() sends whatever value is there.
				mAvatorUrl = udata.mUrlThumb;
				Toast.makeText(RegPerfectActivity.this, "头像上传成功", Toast.LENGTH_SHORT).show();
				pd.dismiss();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int errorcode) {
				Toast.makeText(RegPerfectActivity.this, "头像上传失败，请重新上传", Toast.LENGTH_SHORT).show();
				pd.dismiss();
			}
			
			@Override
			public void error(String code, NetReponseErrorData data) {
				Toast.makeText(RegPerfectActivity.this, "头像上传失败，请重新上传", Toast.LENGTH_SHORT).show();
				pd.dismiss();
			}
		}, path);
	}

	private void showHouseTypeDialog(){
		final CommonDialog dialog = new CommonDialog(this, "户型",
				1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv = dialog.getListView();
		// House-type labels come from the locally stored "house" dictionary, and the chosen label
		// is written as text for register() to read.
		final String[] houseType = SearchPF.getInstance().getDictionaryString("house");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textview_lv, houseType);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				mHouseTypeTv.setText(houseType[position]);
				dialog.dismiss();
			}
		});
	}
	
	
	/**
	 * The state-saving and lifecycle overrides below only log. The avatar survives recreation
	 * through the file at mAvatorSrcPath, not through the Bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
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
	
	/**
	 * Sets up the profile callback and notification helpers before logging in. The password sent
	 * is the upper-cased MD5 encoding of the given string. Success and progress are ignored; only
	 * an error shows a toast, which appears after the activity may already have finished.
	 */
	private void LoginUser(String userid,String password){
		UserProfileSampleHelper.initProfileCallback(); 
		NotificationInitSampleHelper.init();
		LoginSampleHelper.getInstance().login_Sample(userid, Md5Util.md5Encode(password).toUpperCase(),new IWxCallback() {
			
			@Override
			public void onSuccess(Object... arg0) {

			}
			
			@Override
			public void onProgress(int arg0) {
				
			}
			
			@Override
			public void onError(int code, String info) {
				Toast.makeText(RegPerfectActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
}

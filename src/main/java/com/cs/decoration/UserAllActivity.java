/*
 * Shows the logged-in user's profile and lets them replace their avatar. initData fetches the
 * profile for the current role and fills the rows; the stored result also gates the invite-row
 * click. The avatar path runs as follows: permission check, then a camera-or-album dialog, then
 * onActivityResult cropping into avatorSrcPath. When the crop returns, publishImg uploads that
 * file through ossService, and changeAvator sends the returned URL to the server. findViews must
 * run before initData because it sets roleId, which initData uses to choose the request key. The
 * isresf flag stops onRestart from reloading the profile after a return from the picker or camera.
 */
package com.cs.decoration;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.PhotoItem;
import com.cs.decoration.data.UploadFileResponseData;
import com.cs.decoration.data.UserSelfInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.OssService;
import com.cs.decoration.util.SearchConfig;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.CommonDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class UserAllActivity extends TemplateRootActivity {
	/**
	 * The camera writes its photo to avatorTempPath, which is then cropped. avatorSrcPath is the
	 * crop output for both camera and album, and it is the file previewed and uploaded.
	 */
	private final String avatorTempPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + "avator_temp.jpg";
	private final String avatorSrcPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + "avator_src.jpg";
	private ImageView avatorImgView;
	private ImageView inviteImageView;
	private RelativeLayout headRelativeLayout;
	private RelativeLayout nameRelativeLayout;
	private RelativeLayout inviteRelativeLayout;
	private RelativeLayout projectRelativeLayout;
	private TextView nameTextView;
	private TextView roleTextView;
	private TextView inviteTextView;
	private TextView projectTextView;

	private OssService ossService;

	private DisplayImageOptions options;

	/**
	 * Only this code is handled in onRequestPermissionsResult.
	 */
	private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;

	/**
	 * roleId comes from SearchPF in findViews. The switches handle 0, 1, 2 and 5; any other value
	 * opens nothing from the project row and sets no key in initData.
	 */
	private int roleId;
	private int uid;
	/**
	 * Stays null until the first profile load succeeds.
	 */
	private UserSelfInfoData userSelfInfoData;
	private TextView projectTitleTextView;

	// 选择图片返回时不重新加载数据
	private boolean isresf = true;

	/**
	 * Read from the launch intent in initData; when true, onDestroy runs the notice check.
	 */
	private boolean checkNotice = false;
	/**
	 * The "checkNotice" key must match the one initData reads back from the intent.
	 */
	public static void show(Context context, boolean checkNotice) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("checkNotice", checkNotice);
		IntentUtil.redirect(context, UserAllActivity.class, false, bundle);
	}
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_user_all);
		setMiddleTitle("个人信息");
		// 加载头像图片选项
		options = Util.getAvatarImgOptions(0);
		// ossService must exist before publishImg runs. It is created once per activity for the
		// "mividor-upimg" bucket.
		ossService =HttpDataManager.getInstance().initOSS("mividor-upimg");
		// findViews sets roleId, which initData needs, so this order matters.
		findViews();
		initData();
	}

	private void findViews() {
		roleId = SearchPF.getInstance().getLoginUserStatus();


		avatorImgView = (ImageView) findViewById(R.id.user_avator_img);
		inviteImageView = (ImageView) findViewById(R.id.iv_invite_right);
		headRelativeLayout = (RelativeLayout) findViewById(R.id.rl_head);
 		nameRelativeLayout = (RelativeLayout) findViewById(R.id.rl_name);
		inviteRelativeLayout = (RelativeLayout) findViewById(R.id.rl_invite);
		projectRelativeLayout = (RelativeLayout) findViewById(R.id.rl_project);
		nameTextView = (TextView) findViewById(R.id.tv_user_name);
		roleTextView = (TextView) findViewById(R.id.tv_role_name);
		inviteTextView = (TextView) findViewById(R.id.tv_invite_num);
		projectTextView = (TextView) findViewById(R.id.tv_project_name);
		projectTitleTextView = (TextView) findViewById(R.id.tv_project_title);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rl_head:
					autoObtainPermission();

					break;
				case R.id.rl_name:
					UserNameActivity.show(UserAllActivity.this);
					break;
				case R.id.rl_invite:
					// Taps before the profile arrives are ignored.
					if (userSelfInfoData == null) {
						break;
					}
					// An empty string or the literal text "null" counts as having no invite code.
					// An existing code is treated as read-only.
					if (!userSelfInfoData.getViaInviteCode().equals("")&&!userSelfInfoData.getViaInviteCode().equals("null")) {
						showToast("本数据不允许修改");
					}else {
						UserInviteActivity.show(UserAllActivity.this);
					}
					break;
				case R.id.rl_project:
					// Roles 1, 2 and 5 share one screen; role 0 has its own.
					switch (roleId) {
					case 0: // 业主
						UserProjectActivity.show(UserAllActivity.this);
						break;
					case 1: // 设计师
						UserOtherProjectActivity.show(UserAllActivity.this);
						break;
					case 2: // 工长
						UserOtherProjectActivity.show(UserAllActivity.this);
						break;
					case 5: // 监理
						UserOtherProjectActivity.show(UserAllActivity.this);
						break;
					}
					break;
				}
			}
		};

		headRelativeLayout.setOnClickListener(clickListener);
		nameRelativeLayout.setOnClickListener(clickListener);
		inviteRelativeLayout.setOnClickListener(clickListener);
		projectRelativeLayout.setOnClickListener(clickListener);
	}

	private void showPhotoTypeDialog() {
		isresf = false;
		final CommonDialog dialog = new CommonDialog(this, "选择方式", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv = dialog.getListView();
		String[] photoType = getResources().getStringArray(R.array.photoSelectType);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.textview_lv,photoType);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Position 0 takes a photo into avatorTempPath. Position 1 opens the album limited
				// to one pick under request code 120. The dialog closes after any tap.
				if (position == 1) {
					Bundle bundle = new Bundle();
					bundle.putInt("canSelectNum",1);
					SelectFoodMutiAlbumActivity.show(UserAllActivity.this,bundle, 120);
				} else if (position == 0) {
					IntentUtil.takePhotoByCamera(UserAllActivity.this,avatorTempPath);
				}
				dialog.dismiss();
			}
		});
	}



	/**
	 * 自动获取相机和存储权限
	 */
	private void autoObtainPermission() {
		// The picker opens only if both CAMERA and READ_EXTERNAL_STORAGE are granted. If either is
		// missing, both are requested together.
		if (ContextCompat.checkSelfPermission(UserAllActivity.this,
				Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(UserAllActivity.this,
				Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
			if (hasSdcard()) {
				showPhotoTypeDialog();
			} else {
				Toast.makeText(UserAllActivity.this, "设备没有SD卡！",Toast.LENGTH_SHORT).show();
			}
		} else {
			// This is true only after an earlier denial. The toast is extra; the request is still
			// made.
			if (ActivityCompat.shouldShowRequestPermissionRationale(UserAllActivity.this, Manifest.permission.CAMERA)) {
				Toast.makeText(UserAllActivity.this, "您已经拒绝过一次",Toast.LENGTH_SHORT).show();
			}
			ActivityCompat.requestPermissions(UserAllActivity.this, new String[]{Manifest.permission.CAMERA,
							Manifest.permission.READ_EXTERNAL_STORAGE},
					CAMERA_PERMISSIONS_REQUEST_CODE);
		}

	}
	/**
	 * 检查设备是否存在SDCard的工具方法
	 */
	public static boolean hasSdcard() {
		// Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 有存储的SDCard
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so nothing is cropped or uploaded.
		if (resultCode == Activity.RESULT_OK) {
			// Code 1 crops the camera file into avatorSrcPath, and 120 crops the picked file
			// there. Code 2 is the finished crop, which is previewed and then uploaded.
			if (requestCode == 1) {
				IntentUtil.cropPhoto(this, null, avatorTempPath, avatorSrcPath);
			} else if (requestCode == 120) {

				String path = null;
				// canSelectNum was 1, so only the first item is used.
				ArrayList<PhotoItem> photoList = (ArrayList<PhotoItem>) data.getExtras().getSerializable("photoList");
				path = photoList.get(0).mFilePath;
				IntentUtil.cropPhoto(this, null, path, avatorSrcPath);
			} else if (requestCode == 0) {
				IntentUtil.cropPhotoNew(this, data, avatorSrcPath);
			} else if (requestCode == 2) {
				// The local file gives an instant preview; the server copy is shown only after
				// changeAvator succeeds.
				avatorImgView.setImageBitmap(BitmapFactory
						.decodeFile(avatorSrcPath));
				publishImg();
			}
		}
	}

	@Override
	@TargetApi(23)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == CAMERA_PERMISSIONS_REQUEST_CODE) {
			// If every permission is granted, the picker opens; otherwise a dialog points to the
			// settings screen.
			if (verifyPermissions(grantResults)) {
				showPhotoTypeDialog();
			} else {
				showMissingPermissionDialog();
			}
		}
	}

	private void showMissingPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(UserAllActivity.this);
		builder.setTitle("提示");
		builder.setMessage("当前应用缺少必要权限。请点击 设置-权限-打开所需权限。");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {finish();
			}
		});
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivity(intent);
			}
		});
		// With cancel disabled, the user must pick one of the two buttons.
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Returns true only if every entry is PERMISSION_GRANTED and stops at the first denial. An
	 * empty array returns true.
	 */
	private boolean verifyPermissions(int[] grantResults) {
		boolean result = true;
		for (int grantResult : grantResults) {
			if (grantResult != PackageManager.PERMISSION_GRANTED) {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * 修改头像
	 */
	private void changeAvator(final String path) {
		// This is the second upload step: it links the OSS URL to the user. uid is set in
		// initData. A null path becomes the text "null" through the string concatenation.
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("uid", "" + uid);
		parames.put("imageUrl", "" + path);
		HttpDataManager.getInstance().changeAvatar2(parames,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject data1) {
						// 加载头像
						ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(path, 0), avatorImgView, options);
						showToast("头像上传成功");

					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int code) {
						showToast("头像上传失败，请重新上传");
					}

					@Override
					public void error(String code, NetReponseErrorData data) {
						showToast("头像上传失败，请重新上传");
					}
				});
	}

	/**
	 * 图片发布
	 */
	private void publishImg() {
		// The last argument makes the dialog cancelable. Cancelling only hides it; the upload
		// callbacks still run.
		final ProgressDialog pd = ProgressDialog.show(UserAllActivity.this,
				null, "正在上传头像，请等待", true, true);
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("picturePath", avatorSrcPath);
		parames.put("filetype", "头像");
		parames.put("description", "修改头像");
		// A fresh UploadFileResponseData is passed as the result container; success casts it back
		// to read mUrl.
		HttpDataManager.getInstance().uploadOssFile(parames, ossService,new UploadFileResponseData(),
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						UploadFileResponseData newData = (UploadFileResponseData) data;
						// changeAvator is started before the dialog closes, and its request runs
						// without a progress dialog.
						changeAvator(newData.mUrl);
						pd.dismiss();
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int code) {
						showToast("头像上传失败，请重新上传");
						pd.dismiss();
					}

					@Override
					public void error(String code, NetReponseErrorData data) {
						showToast("头像上传失败，请重新上传");
						pd.dismiss();
					}
				});

	}

	private void showToast(CharSequence text) {
		Toast.makeText(UserAllActivity.this, text, Toast.LENGTH_SHORT).show();
	}

	private void initData() {
		// Re-read on every call, including reloads from onRestart.
		checkNotice = getIntent().getBooleanExtra("checkNotice", false);
		uid = SearchPF.getInstance().getUserID();
		HashMap<String, Object> parames = new HashMap<String, Object>();
		parames.put("id", uid);
		final	UserSelfInfoData	userSelfInfo=new UserSelfInfoData();
		// The request key depends on the role; a role outside 0, 1, 2 and 5 sends no key.
		switch (roleId) {
			case 0: // 业主
				userSelfInfo.setKey("myself");

				break;
			case 1: // 设计师
				userSelfInfo.setKey("stylist");
				break;
			case 2: // 工长
				userSelfInfo.setKey("foreman");
				break;
			case 5: // 监理
				userSelfInfo.setKey("supervisor");
				break;
		}
		HttpDataManager.getInstance().getUserSelfInfo(parames, userSelfInfo,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject data1) {
						userSelfInfoData = (UserSelfInfoData) data;
						// An empty or "null" avatar leaves the current image as it is.
						if (!userSelfInfoData.getAvatar().equals("")&&!userSelfInfoData.getAvatar().equals("null")) {
							ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(userSelfInfoData.getAvatar(), 0), avatorImgView, options);
						}


						if (!userSelfInfoData.getAcctname().equals("")&&!userSelfInfoData.getAcctname().equals("null")) {
							nameTextView.setText(userSelfInfoData.getAcctname());
						}else {
							nameTextView.setText("未填写");
						}
						if (!userSelfInfoData.getViaInviteCode().equals("")&&!userSelfInfoData.getViaInviteCode().equals("null")) {
							// Hides the row's arrow when a code exists, matching the read-only
							// rule in the click handler.
							inviteImageView.setVisibility(View.INVISIBLE);
							inviteTextView.setText(userSelfInfoData.getViaInviteCode());
						}else {
							inviteTextView.setText("未填写(非必填)");
						}

						if(roleId == 0){ // 业主
							roleTextView.setText("业主");
							// The owner row reads 已完善 only if all six fields are non-empty; one
							// empty field shows 未填写(非必填).
							if (!userSelfInfoData.getVillage().equals("")&&!userSelfInfoData.getHouseType().equals("")&&!userSelfInfoData.getHouseArea().equals("")&&!userSelfInfoData.getDecoStyle().equals("")&&!userSelfInfoData.getBudget().equals("")&&!userSelfInfo.getCity().equals("")) {
								projectTextView.setText("已完善");
							}else {
								projectTextView.setText("未填写(非必填)");
							}
						}
						else if(roleId == 1){ // 设计师
							roleTextView.setText("设计师");
							projectTitleTextView.setText("个人名片");
							// For designers, fees and start year must be non-zero, and style,
							// resume and banner non-empty.
							if (userSelfInfoData.getFeeHigh()!=0&&userSelfInfoData.getFeeLow()!=0&&userSelfInfoData.getStartYear()!=0&&!userSelfInfoData.getDesignerDecoStyle().equals("")&&!userSelfInfoData.getResume().equals("")&&!userSelfInfoData.getBannerImg().equals("")) {
								projectTextView.setText("已完善");
							}else {
								projectTextView.setText("未填写(非必填)");
							}
						} else{
							// 工长
							roleTextView.setText("工长");
							projectTitleTextView.setText("个人名片");
							// Needs a non-zero start year plus a non-empty resume and banner.
							if (userSelfInfoData.getStartYear()!=0&&!userSelfInfoData.getResume().equals("")&&!userSelfInfoData.getBannerImg().equals("")) {
								projectTextView.setText("已完善");
							}else {
								projectTextView.setText("未填写(非必填)");
							}
						}

					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int code) {
						// Failure shows a generic network message; error shows the server's own
						// text.
						showToast(getString(R.string.net_error));
					}

					@Override
					public void error(String code, NetReponseErrorData data) {
						showToast(data.mContent);
					}
				});
	}


	@Override
	protected void  onRestart(){
		super.onRestart();
		// A return from the picker or camera only resets the flag, so later returns reload the
		// profile.
		if (isresf){
		initData();}else {
			isresf = true;
		}
	};

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy, while the activity can still be used as a Context.
		if (checkNotice) {
			Util.checkNotice(UserAllActivity.this, "reg");
		}
		super.onDestroy();
	}
}

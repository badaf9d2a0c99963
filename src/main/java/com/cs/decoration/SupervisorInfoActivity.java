/*
 * Shows a supervisor's own profile and lets them change their nickname and avatar. On creation it
 * loads the account from the server, then fills the name fields, a role label and the avatar
 * image. Tapping the underlined avatar text opens a chooser for camera or gallery. The chosen
 * picture is cropped to mAvatorSrcPath and uploaded at once, and the returned thumbnail URL is
 * kept in mAvatorUrl. The submit button then sends the nickname and that URL, and closes the
 * screen on success.
 */
package com.cs.decoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.cs.decoration.data.UploadFileResponseData;
import com.cs.decoration.data.UserSelfInfoData;
import com.cs.decoration.http.HttpDataManager;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SupervisorInfoActivity extends TemplateRootActivity {
	private ImageView avatorImgView;
	private TextView avatorTextView;
	private EditText nameEditText;
	private String mAvatorUrl;
	private TextView userNameTextView;
	private TextView gradeTextView;
	/**
	 * Camera captures are written here first and later cropped into mAvatorSrcPath.
	 */
	private final String mAvatorTempPath = SearchConfig.APP_IMAGE_UPLOAD_PATH
			+ "avator_temp.jpg";
	/**
	 * Holds the cropped avatar. It is both the bitmap shown locally and the file that uploadAvator
	 * sends.
	 */
	private final String mAvatorSrcPath = SearchConfig.APP_IMAGE_UPLOAD_PATH
			+ "avator_src.jpg";
	private DisplayImageOptions options;
	private int uid;
	private int roleId;

	/**
	 * Starts this screen with the role id in the extras; initData later reads it as "roleId" to
	 * choose the grade label.
	 */
	public static void show(Context context, int roleId) {
		Bundle bundle = new Bundle();
		bundle.putInt("roleId", roleId);
		IntentUtil
				.redirect(context, SupervisorInfoActivity.class, false, bundle);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_supervisor_info);

		setMiddleTitle(getString(R.string.user_info));
		options = Util.getAvatarImgOptions(0);

		findViews();
		initViews();
		initData();
		addListeners();

		// After a recreation, the last cropped avatar is redrawn from disk instead of waiting for
		// the server image.
		if (savedInstanceState != null) {
			avatorImgView.setImageBitmap(BitmapFactory.decodeFile(mAvatorSrcPath));
		}
	}

	/**
	 * The user id comes from stored preferences and the role id from the launching intent,
	 * defaulting to 0 when missing. The profile request is keyed by that user id, and the response
	 * object is tagged with the key "supervisor".
	 */
	private void initData() {
		uid = SearchPF.getInstance().getUserID();
		roleId = getIntent().getIntExtra("roleId", 0);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", uid);
		UserSelfInfoData userSelfInfoData = new UserSelfInfoData();
		userSelfInfoData.setKey("supervisor");
		HttpDataManager.getInstance().getUserSelfInfo(params,
				userSelfInfoData, new NetDataResult() {

					@Override
					public void start() {

					}

					@Override
					public void success(NetReponseData data, JSONObject object) {
						// The account name fills both the read-only header and the editable field,
						// so saving without edits resends the current name.
						UserSelfInfoData userSelfInfoData = (UserSelfInfoData) data;
						userNameTextView.setText(userSelfInfoData.getAcctname());
						nameEditText.setText(userSelfInfoData.getAcctname());
						// The grade is set only after the response arrives, although it depends
						// only on the intent's roleId.
						InitGrade();
						ImageLoader
								.getInstance()
								.displayImage(
										Util.getUriOfAvatarImg(
												userSelfInfoData.getAvatar(),
												0),
										avatorImgView, options);
					}

					@Override
					public void failed(int status) {
						showToast(getString(com.talmevan.common.R.string.net_error));
					}

					@Override
					public void error(String status,
							NetReponseErrorData mErrorData) {
						showToast(mErrorData.mContent);
					}
				});
	}

	private void findViews() {
		avatorImgView = (ImageView) findViewById(R.id.user_avator_img);
		avatorTextView = (TextView) findViewById(R.id.avator_edit_tv);
		nameEditText = (EditText) findViewById(R.id.username_et);
		// Underlines the "edit avatar" text so it reads as a link.
		avatorTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		userNameTextView = (TextView) findViewById(R.id.tv_user_name);
		gradeTextView = (TextView) findViewById(R.id.tv_user_grade);
	}

	private void initViews() {

	}

	/** 会员等级设置 */
	private void InitGrade() {
		// Only role ids 4, 5 and 6 get a label: management, customer service and supervisor. Any
		// other id, including the default 0, leaves the grade text as the layout set it.
		switch (roleId) {
		case 4:
			gradeTextView.setText("管理");
			break;
		case 5:
			gradeTextView.setText("客服");
			break;
		case 6:
			gradeTextView.setText("监理");
			break;
		}
	}

	private void addListeners() {
		setRightImage(R.drawable.btn_submit, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				change();

			}
		});

		View.OnClickListener avatorClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {

				case R.id.avator_edit_tv:
					showPhotoTypeDialog();
					break;
				default:
					break;
				}
			}
		};
		avatorTextView.setOnClickListener(avatorClickListener);

	}

	@SuppressLint("NewApi")
	private void change() {
		// The same user id is sent under both "uid" and "id".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid + "");
		params.put("id", uid + "");
		String name = nameEditText.getText().toString().trim();
		// A blank or whitespace-only name is left out, so the server is not asked to clear the
		// nickname.
		if (!name.isEmpty()) {
			params.put("nickName", name);
		}
		// The avatar is sent only if an upload in this screen has succeeded; otherwise the server
		// keeps the current one.
		if (mAvatorUrl != null) {
			params.put("avatar", mAvatorUrl);
		}
		HttpDataManager.getInstance().changUserSelfInfo(params,
				new NetDataResult() {

					@Override
					public void start() {

					}

					@Override
					public void success(NetReponseData data, JSONObject object) {
						showContent("修改成功");
						finish();
					}

					@Override
					public void failed(int status) {
						showToast(getString(com.talmevan.common.R.string.net_error));
					}

					@Override
					public void error(String status,
							NetReponseErrorData mErrorData) {
						showToast(mErrorData.mContent);
					}
				});

	}

	private void showContent(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	private void showPhotoTypeDialog() {
		// The list row order follows R.array.photoSelectType: row 0 opens the camera and row 1
		// opens the gallery, as handled below.
		final CommonDialog dialog = new CommonDialog(this, "选择方式", 1);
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
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
					long arg3) {
				if (postion == 1) {
					IntentUtil.pickPhotoFromStorage(SupervisorInfoActivity.this);
				} else if (postion == 0) {
					File file = new File(mAvatorTempPath);
					// The camera writes to the temp file, so the result for this request carries
					// no image data and is read from disk instead.
					IntentUtil.takePhotoByCamera(SupervisorInfoActivity.this,
							Uri.fromFile(file));
				}
				dialog.dismiss();
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, captures or crops are ignored, and the avatar stays unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				// Request code 1 is cropped from the temp file, the path the camera option writes
				// to.
				IntentUtil.cropPhoto(this, null, mAvatorTempPath, mAvatorSrcPath);
			} else if (requestCode == 0) {
				// Request code 0 is cropped from the returned intent data, which carries the
				// picked image's location.
				IntentUtil.cropPhoto(this, data, null, mAvatorSrcPath);
			} else if (requestCode == 2) {
				avatorImgView.setImageBitmap(BitmapFactory
						.decodeFile(mAvatorSrcPath));
				uploadAvator();
			}
		}
	}

	private void uploadAvator() {
		// The progress dialog can be cancelled. Cancelling does not stop the upload, whose
		// callbacks still dismiss it.
		final ProgressDialog progressDialog = ProgressDialog.show(
				SupervisorInfoActivity.this, null, "正在上传头像，请等待", true, true);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid + "");
		// Tags the upload with the file type "avatar".
		params.put("fileType", "头像");

		ArrayList<String> paths = new ArrayList<String>();
		paths.add(mAvatorSrcPath);
		HttpDataManager.getInstance().uploadFile(params,
				new UploadFileResponseData(), new NetDataResult() {
					@Override
					public void start() {
					}

					@Override
					public void success(NetReponseData outData,
							JSONObject callObject) {
						UploadFileResponseData newData = (UploadFileResponseData) outData;
						// The thumbnail URL is only stored here. It reaches the profile only when
						// the user presses submit, so leaving without submitting drops it.
						mAvatorUrl = newData.mUrlThumb;
						showToast("头像上传成功");
						progressDialog.dismiss();
					}

					@Override
					public void failed(int iFailedType) {
						showToast("头像上传失败，请重新上传");
						progressDialog.dismiss();
					}

					@Override
					public void error(String errorCode,
							NetReponseErrorData outData) {
						showToast("头像上传失败，请重新上传");
						progressDialog.dismiss();
					}

				}, paths);
	}

	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

}

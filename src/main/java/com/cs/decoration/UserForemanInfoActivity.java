/*
 * Shows and edits a foreman's profile: it loads the profile from the server into the form, lets
 * the user change name, resume, start year, region, avatar and banner image, and sends the edited
 * fields back. The avatar is uploaded as soon as it is cropped, and its URL waits in mAvatorUrl
 * for the next submit. A new banner is only held locally in mImgs and is uploaded on submit, after
 * which change() sends the profile with the returned URL. The ishome flag, set by whichever photo
 * dialog was opened last, tells onActivityResult which of these two paths a camera result belongs
 * to.
 */
package com.cs.decoration;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.address.MyCityDialog;
import com.cs.decoration.data.PhotoItem;
import com.cs.decoration.data.UploadFileResponseData;
import com.cs.decoration.data.UserSelfInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.ImgsUtils;
import com.cs.decoration.util.OssService;
import com.cs.decoration.util.SearchConfig;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.CommonDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class UserForemanInfoActivity extends TemplateRootActivity {
	private ImageView avatorImgView;
	private TextView avatorTextView;
	private EditText nameEditText;
	private TextView submitTextView;

	/**
	 * Camera output for the avatar; it is cropped into mAvatorSrcPath, and that file is shown and
	 * uploaded.
	 */
	private final String mAvatorTempPath = SearchConfig.APP_IMAGE_UPLOAD_PATH
			+ "avator_temp.jpg";
	private final String mAvatorSrcPath = SearchConfig.APP_IMAGE_UPLOAD_PATH
			+ "avator_src.jpg";

	private TextView userNameTextView;
	private TextView gradeTextView;
	private TextView scoreTextView;
	private TextView workYearTextView;
	private EditText aboutEditText;
	private TextView cityTextView;
	private ImageView hdImageView;
	private ImageView cityImageView;
	private ImageView workYearImageView;
	private OssService ossService;
	private DisplayImageOptions options;
	private DisplayImageOptions displayOption;
	private String currentProvice = "";
	private String currentCity = "";
	private String currentDistrict = "";
	/**
	 * Local path of a newly chosen banner; empty means none was chosen, so submit resends the
	 * loaded imageUrl instead of uploading.
	 */
	private ArrayList<String> mImgs = new ArrayList<String>();
	/**
	 * Caps the album picker at one banner image.
	 */
	private final int MAX_NUM = 1;
	private ProgressDialog pd;
	/**
	 * Timestamped file the camera writes a banner photo into; a new name is made for each banner
	 * capture.
	 */
	private String mCameraPath;
	// true while the banner image is being picked, false for the avatar
	private boolean ishome = false;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// Camera path and target flag come back from the saved state so that a result arriving
		// after recreation still goes down the right path.
		if (savedInstanceState != null) {
			mCameraPath = savedInstanceState.getString("mCameraPath");
			ishome = savedInstanceState.getBoolean("ishome");
		}
		setMainLayout(R.layout.activity_user_foreman_info);
		setMiddleTitle(getString(R.string.user_info));
		// One upload service, shared by the avatar upload and the banner upload in submit.
		ossService = HttpDataManager.getInstance().initOSS(
				"example-upimg");
		options = Util.getAvatarImgOptions(0);
		displayOption = Util.getBigImgOptions();
		findViews();
		initViews();
		initData();
		addListeners();
		// After recreation, shows the cropped avatar from disk, since the previously shown bitmap
		// is not kept.
		if (savedInstanceState != null) {
			avatorImgView.setImageBitmap(BitmapFactory
					.decodeFile(mAvatorSrcPath));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCameraPath", mCameraPath);
		outState.putBoolean("ishome", ishome);
	}

	/**
	 * Filled from stored preferences in initData and later sent by change() as both uid and id.
	 */
	private int uid;

	/**
	 * Requests the profile under the "foreman" key and, on success, copies region, banner URL,
	 * name, resume and start year into fields and views; grade and score are fixed text.
	 */
	private void initData() {
		uid = SearchPF.getInstance().getUserID();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", uid);
		UserSelfInfoData userSelfInfoData = new UserSelfInfoData();
		userSelfInfoData.setKey("foreman");
		HttpDataManager.getInstance().getUserSelfInfo(params, userSelfInfoData,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						UserSelfInfoData userSelfInfoData = (UserSelfInfoData) data;

						currentProvice = userSelfInfoData.getProvince();
						currentCity = userSelfInfoData.getCity();
						currentDistrict = userSelfInfoData.getDistrict();
						// Kept so that a submit without a new banner sends the existing banner
						// back unchanged.
						imageUrl = userSelfInfoData.getBannerImg();

						userNameTextView.setText(userSelfInfoData.getAcctname());
						gradeTextView.setText("高级工长");
						scoreTextView.setText("1000");

						nameEditText.setText(userSelfInfoData.getAcctname());
						aboutEditText.setText(userSelfInfoData.getResume());
						cityTextView
								.setText(currentProvice + " " + currentCity
										+ " " + currentDistrict);

						String yearString = "";
						int startYear = userSelfInfoData.getStartYear();

						// A year after 1994 shows as digits plus a suffix, e.g. 2008 gives "2008年"
						// (five characters), which change() reads back; 1994 or earlier shows the
						// fixed pre-1995 label.
						if (startYear > 1994) {
							yearString = startYear + "年";
						} else {
							yearString = "1995年以前";
						}
						workYearTextView.setText(yearString);
						ImageLoader.getInstance().displayImage(
								Util.getUriOfAvatarImg(
										userSelfInfoData.getAvatar(),
										0), avatorImgView,
								options);
						ImageLoader.getInstance().displayImage(
								Util.getUriBigImg(userSelfInfoData
										.getBannerImg()), hdImageView,
								displayOption);

					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {
						showToast(getString(R.string.net_error));
					}

					@Override
					public void error(String status,
													  NetReponseErrorData data) {
						showToast(data.mContent);
					}
				}

		);
	}

	private void findViews() {
		avatorImgView = (ImageView) this.findViewById(R.id.user_avator_img);
		avatorTextView = (TextView) this.findViewById(R.id.avator_edit_tv);
		nameEditText = (EditText) this.findViewById(R.id.username_et);
		submitTextView = (TextView) this.findViewById(R.id.submit_tv);
		avatorTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		userNameTextView = (TextView) this.findViewById(R.id.tv_user_name);
		gradeTextView = (TextView) this.findViewById(R.id.tv_user_grade);
		scoreTextView = (TextView) this.findViewById(R.id.tv_user_score);
		workYearTextView = (TextView) this.findViewById(R.id.work_year_show_tv);
		workYearImageView = (ImageView) this
				.findViewById(R.id.work_year_select_img);
		aboutEditText = (EditText) this.findViewById(R.id.et_me_about);
		cityTextView = (TextView) this.findViewById(R.id.tv_city_address);
		cityImageView = (ImageView) this.findViewById(R.id.tv_city_select_img);
		hdImageView = (ImageView) this.findViewById(R.id.iv_construction_img);
	}

	private void initViews() {

	}

	/**
	 * The top-bar submit image and submit_tv both call submit(); the other views open the picker
	 * dialogs.
	 */
	private void addListeners() {
		this.setRightImage(R.drawable.btn_submit, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				submit();
			}
		});
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.submit_tv:
					submit();
					break;
				case R.id.avator_edit_tv:
					showPhotoTypeDialog();
					break;
				case R.id.iv_construction_img:
					showHomeTypeDialog();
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
		hdImageView.setOnClickListener(listener);
	}

	/**
	 * Thumbnail URL of an avatar uploaded in this session; null means no avatar field is sent.
	 */
	private String mAvatorUrl;
	private String imageUrl;

	@SuppressLint("NewApi")
	private void change(String bannerImg) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid + "");
		params.put("id", uid + "");
		String name = nameEditText.getText().toString().trim();
		if (!name.isEmpty())
			params.put("nickName", name);
		String startYear = workYearTextView.getText().toString().trim();

		// A concrete year is shown as four digits plus a suffix; anything else means before 1995
		if (startYear.length() == 5) {
			startYear = startYear.substring(0, 4);
		} else {
			startYear = "1994";
		}
		if (!startYear.isEmpty()) {
			params.put("startYear", startYear);
		}
		if (this.mAvatorUrl != null) {
			params.put("avatar", this.mAvatorUrl);
		}

		String about = aboutEditText.getText().toString().trim();
		if (about.length() > 100) {
			showToast("超过100个字符");
		} else {
			if (!about.isEmpty())
				params.put("slogan", about);

			if (!currentProvice.equals(""))
				params.put("province", currentProvice);

			if (!currentCity.equals(""))
				params.put("city", currentCity);

			if (!currentDistrict.equals(""))
				params.put("district", currentDistrict);
			params.put("bannerImg", bannerImg);

			HttpDataManager.getInstance().changUserSelfInfo(params,
					new NetDataResult() {
						@Override
						public void success(NetReponseData data,
								JSONObject object) {
							showContent("修改成功");
							UserForemanInfoActivity.this.finish();
						}

						@Override
						public void start() {

						}

						@Override
						public void failed(int status) {
							showToast(getString(R.string.net_error));
						}

						@Override
						public void error(String status,
										  NetReponseErrorData data) {
							showToast(data.mContent);
						}
					});
		}
	}

	private void showContent(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The chosen region replaces all three parts at once and is only sent on the next submit.
	 */
	private void showCityDialog() {
		MyCityDialog dialog = new MyCityDialog(this,
				new MyCityDialog.OnCustomDialogListener() {

					@Override
					public void back(String currentProviceName,
							String currentCityName, String currentDistrictName) {
						currentProvice = currentProviceName;
						currentCity = currentCityName;
						currentDistrict = currentDistrictName;
						cityTextView.setText(currentProviceName + " "
								+ currentCityName + " " + currentDistrictName);
					}
				});
		dialog.show();
	}

	/**
	 * Clears ishome before opening so that a camera result is cropped as the avatar. Position 0
	 * takes a photo into the temp file and position 1 picks from storage, so the photoSelectType
	 * array must list them in that order.
	 */
	private void showPhotoTypeDialog() {
		ishome = false;
		final CommonDialog dialog = new CommonDialog(this, "选择方式",
				1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv = dialog.getListView();
		String[] photoType = getResources().getStringArray(
				R.array.photoSelectType);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.textview_lv, photoType);
		lv.setAdapter(adapter);
		AdapterView.OnItemClickListener item = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 1) {
					IntentUtil.pickPhotoFromStorage(UserForemanInfoActivity.this);
				} else if (position == 0) {
					IntentUtil.takePhotoByCamera(UserForemanInfoActivity.this,
							mAvatorTempPath);
				}
				dialog.dismiss();
			}
		};
		lv.setOnItemClickListener(item);
	}

	/**
	 * Sets ishome so that a camera result is handled as a banner. Position 1 opens the album
	 * picker with request code 120 and one selectable image, and position 0 takes a photo into a
	 * new timestamped file.
	 */
	private void showHomeTypeDialog() {
		ishome = true;
		final CommonDialog dialog = new CommonDialog(this, "选择方式",
				1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv = dialog.getListView();
		String[] photoType = getResources().getStringArray(
				R.array.photoSelectType);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.textview_lv, photoType);
		lv.setAdapter(adapter);
		AdapterView.OnItemClickListener item = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 1) {
					Bundle bundle = new Bundle();
					bundle.putInt("canSelectNum",
							MAX_NUM);
					SelectFoodMutiAlbumActivity.show(
							UserForemanInfoActivity.this, bundle, 120);
				} else if (position == 0) {
					mCameraPath = SearchConfig.APP_IMAGE_UPLOAD_PATH
							+ System.currentTimeMillis() + ".jpg";
					IntentUtil.takePhotoByCamera(UserForemanInfoActivity.this,
							mCameraPath);
				}
				dialog.dismiss();
			}
		};
		lv.setOnItemClickListener(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, leaving the current images as they were.
		if (resultCode == RESULT_OK) {
			// Code 1 is handled as a camera result: a banner photo is processed directly, and an
			// avatar photo goes on to cropping.
			if (requestCode == 1) {
				if (ishome) {
					actionDoneImg(mCameraPath);
				} else
					IntentUtil.cropPhoto(UserForemanInfoActivity.this, null,
							mAvatorTempPath, mAvatorSrcPath);
			} else if (requestCode == 0) {
				IntentUtil.cropPhoto(UserForemanInfoActivity.this, data, null,
						mAvatorSrcPath);
			} else if (requestCode == 2) {
				avatorImgView.setImageBitmap(BitmapFactory
						.decodeFile(mAvatorSrcPath));
				uploadAvator();
			} else if (requestCode == 120) {
				// Replaces any earlier banner choice with the picked paths; the empty-string
				// padding keeps get(0) in range when nothing came back.
				ArrayList<PhotoItem> photoList = (ArrayList<PhotoItem>) data
						.getExtras().getSerializable("photoList");
				mImgs.clear();
				for (int i = 0; i < photoList.size(); i++) {
					mImgs.add(photoList.get(i).mFilePath);
				}
				if (mImgs.size() < 1) {
					mImgs.add("");
				}
				ImageLoader.getInstance().displayImage(
						ImageDownloader.Scheme.FILE.wrap(mImgs.get(0)), hdImageView,
						displayOption);
			}
		}
	}

	/**
	 * Shows a progress dialog, then processes the camera image off the main thread through
	 * ImgsUtils.actionPhoto. A non-null result path becomes the only banner in mImgs and is shown,
	 * while null leaves mImgs unchanged and shows a failure toast.
	 */
	private void actionDoneImg(final String path) {
		pd = ProgressDialog.show(this, null,
				"正在处理图片，请等待", true, true);
		AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String srcPath = ImgsUtils.actionPhoto(path);
				return srcPath;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pd.show();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				pd.dismiss();
				if (result != null) {
					mImgs.clear();
					mImgs.add(result);
					if (mImgs.size() < 1) {
						mImgs.add("");
					}
					ImageLoader.getInstance().displayImage(
							ImageDownloader.Scheme.FILE.wrap(mImgs.get(0)), hdImageView,
							options);
				}else
					showToast("图片处理失败");
			}
		};
		task.execute();

	}

	/**
	 * With no new banner, the profile goes straight to change(). Otherwise the first banner path
	 * is uploaded first, and change() runs only with the uploaded URL, so a failed upload sends no
	 * profile update.
	 */
	private void submit() {
		if (mImgs.size() == 0) {
			change(imageUrl);
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("picturePath", mImgs.get(0));
			params.put("filetype", "工地");
			params.put("description", "直播动态图片");
			HttpDataManager.getInstance().uploadOssFile(params, ossService,
					new UploadFileResponseData(), new NetDataResult() {
						@Override
						public void success(NetReponseData data,
								JSONObject object) {
							UploadFileResponseData newData = (UploadFileResponseData) data;
							change(newData.mUrl);
						}

						@Override
						public void start() {

						}

						@Override
						public void failed(int status) {
							showToast(getString(R.string.net_error));
						}

						@Override
						public void error(String status,
										  NetReponseErrorData data) {
							showToast(data.mContent);
						}
					});
		}
	}

	/**
	 * Offers the year labels kept in SearchPF; the chosen label is written to the text view that
	 * change() parses, so only a five-character label is sent as its first four characters, and
	 * any other becomes 1994.
	 */
	private void showHopeMoneyDialog() {
		final CommonDialog dialog = new CommonDialog(this, "从业年份",
				1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv = dialog.getListView();
		final String[] workYear = SearchPF.getInstance().getWorkTime();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.textview_lv, workYear);
		lv.setAdapter(adapter);
		AdapterView.OnItemClickListener item = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				workYearTextView.setText(workYear[position]);
				dialog.dismiss();
			}
		};
		lv.setOnItemClickListener(item);
	}

	/**
	 * Uploads the cropped avatar file and keeps the thumbnail URL for the next submit; on failure
	 * mAvatorUrl keeps its previous value. The progress dialog is local and is dismissed in each
	 * outcome.
	 */
	private void uploadAvator() {
		final ProgressDialog pd = ProgressDialog.show(
				UserForemanInfoActivity.this, null, "正在上传头像，请等待", true, true);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("picturePath", mAvatorSrcPath);
		params.put("filetype", "头像");
		params.put("description", "头像图片");
		HttpDataManager.getInstance().uploadOssFile(params, ossService,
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
				});
	}

	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Lets the logged-in user edit their profile: work start year, decoration style, slogan, banner
 * image, and a design-fee range that only role 1 can edit. onCreate wires the views and listeners,
 * then initData loads the current profile from the server. Picks made on other screens come back
 * through onActivityResult, keyed by request codes 1, 120, 130 and 140. Saving first uploads the
 * chosen banner to OSS if one was picked, then passes the returned URL to change, which checks the
 * inputs and sends the update.
 */
package com.cs.huidecoration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.data.PhotoItem;
import com.cs.huidecoration.data.UploadFileResponseData;
import com.cs.huidecoration.data.UserSelfInfoData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.ImgsUtils;
import com.cs.huidecoration.util.OssService;
import com.cs.huidecoration.util.SearchConfig;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.cs.huidecoration.widget.CommonDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 个人信息
 */

public class UserOtherProjectActivity extends RootFragmentActivity {

	private ImageView backImageView, bgImageView;
	private TextView saveTextView, yearTextView, typeTextView, thinkTextView;
	private EditText maxEditText, minEditText;
	/**
	 * roleId is read in findViews and uid in initData; both are reused when the profile is saved.
	 */
	private int uid, roleId;//权限
	private RelativeLayout yearRelativeLayout, typeRelativeLayout,
			jobRelativeLayout, bagRelativeLayout;
	
	/**
	 * Local path of the banner picked for upload; only index 0 is read, and it may hold an empty
	 * placeholder.
	 */
	private ArrayList<String> imgs = new ArrayList<String>();
	private final int MAX_NUM = 1;
	/**
	 * Target file for the camera shot, kept in the saved state so it survives the activity being
	 * recreated while the camera app is in front.
	 */
	private String cameraPath;
	
	private DisplayImageOptions displayOption;
	private OssService ossService;
	private LinearLayout stylistLinearLayout;
	private ProgressDialog pd;

	/**
	 * about and decostyles start empty and are filled only from the results of other screens; an
	 * empty value is not sent on save.
	 */
	private String about = "";
	private String decostyles = "";
	
	
	public static void show(Context context) {
		IntentUtil.redirect(context, UserOtherProjectActivity.class, false, null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring cameraPath here lets a camera result that arrives after recreation still find
		// its file.
		if (savedInstanceState != null) {
			cameraPath = savedInstanceState.getString("cameraPath");
		}
		setContentView(R.layout.activity_otheruser_project);
		// The OSS service is created once here and reused by save for the banner upload.
		ossService = HttpDataManager.getInstance().initOSS("mividor-upimg");
		// findViews must run before initData, because initData switches on roleId and may reveal
		// stylistLinearLayout.
		findViews();
		addListeners();
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cameraPath", cameraPath);
	}



	private void findViews() {
		roleId = SearchPF.getInstance().getLoginUserStatus();
		backImageView = (ImageView) findViewById(R.id.btn_back);
		bgImageView = (ImageView) findViewById(R.id.iv_bag);
		saveTextView = (TextView) findViewById(R.id.tv_save);
		yearTextView = (TextView) findViewById(R.id.tv_year_name);
		typeTextView = (TextView) findViewById(R.id.tv_type_name);
		thinkTextView = (TextView) findViewById(R.id.tv_money_name);
		maxEditText = (EditText) findViewById(R.id.et_money_right);
		minEditText = (EditText) findViewById(R.id.et_money_left);

		yearRelativeLayout = (RelativeLayout) findViewById(R.id.rl_year);
		typeRelativeLayout = (RelativeLayout) findViewById(R.id.rl_type);
		jobRelativeLayout = (RelativeLayout) findViewById(R.id.rl_job);
	
		stylistLinearLayout = (LinearLayout) findViewById(R.id.ll_stylist);
		bagRelativeLayout = (RelativeLayout) findViewById(R.id.rl_bag);
	}

	/**
	 * A single listener dispatches on view id; request codes 140 and 130 match the style and
	 * slogan branches in onActivityResult.
	 */
	private void addListeners() {

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.tv_save:
					save();
					break;
				case R.id.rl_year:
					showYearDialog();
					break;
				case R.id.rl_type:
					UserDecostyleActivity.show(UserOtherProjectActivity.this, 140);
					break;
				case R.id.rl_job:
					UserIdeaActivity.show(UserOtherProjectActivity.this, 130);
					break;
				case R.id.rl_bag:
					showbgDialog();
					break;
				default:
					break;
				}
			}
		};
		backImageView.setOnClickListener(clickListener);
		saveTextView.setOnClickListener(clickListener);
		yearRelativeLayout.setOnClickListener(clickListener);
		typeRelativeLayout.setOnClickListener(clickListener);
		jobRelativeLayout.setOnClickListener(clickListener);
		bagRelativeLayout.setOnClickListener(clickListener);
	}

	/**
	 * Lists the work-time entries and shows the picked one in yearTextView; change later parses
	 * that text back into a year.
	 */
	private void showYearDialog() {

		final CommonDialog dialog = new CommonDialog(this, "从业年份", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		ListView listView = dialog.getListView();
		final String[] workYear = SearchPF.getInstance().getWorkTime();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.textview_lv, workYear);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				yearTextView.setText(workYear[position]);
				dialog.dismiss();
			}
		});

	}
	
	/**
	 * Position 0 takes a camera photo and position 1 opens the album limited to one picture; any
	 * other position only closes the dialog.
	 */
	private void showbgDialog() {

		final CommonDialog dialog = new CommonDialog(this, "选择方式", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		ListView listView = dialog.getListView();
		final String[] photoType = getResources().getStringArray(
				R.array.photoSelectType);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.textview_lv, photoType);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 1) {
					int num = 1;
					Bundle bundle=new Bundle();
					bundle.putInt("canSelectNum", num);
					SelectFoodMutiAlbumActivity.show(UserOtherProjectActivity.this, bundle, 120);
				} else if (position == 0) {
					// A timestamped name gives each camera shot its own file under the upload
					// folder.
					cameraPath = SearchConfig.APP_IMAGE_UPLOAD_PATH
							+ System.currentTimeMillis() + ".jpg";

					File file = new File(cameraPath);
					// onActivityResult treats request code 1 as the camera result and reads the
					// photo from cameraPath.
					IntentUtil.takePhotoByCamera(UserOtherProjectActivity.this,
							Uri.fromFile(file));

				}
				dialog.dismiss();
			}
		});

	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Results that are not RESULT_OK are ignored, so cancelling keeps the earlier choice.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {//相机
				actionDoneImg(cameraPath);
			}  else if (requestCode == 120) {//多相册
				// The album result replaces imgs; an empty list leaves an empty placeholder so
				// imgs.get(0) stays valid for display.
				ArrayList<PhotoItem> photoList = (ArrayList<PhotoItem>) data.getExtras().getSerializable("photoList");
				imgs.clear();
				for (int i = 0; i < photoList.size(); i++) {
					imgs.add(photoList.get(i).mFilePath);
				}
				if (imgs.size() < 1) {
					imgs.add("");
				}
				ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(imgs.get(0)),bgImageView, displayOption);
			} else if (requestCode == 130) {//意向
				// The slogan is only stored, not shown; change checks its length when saving.
				about = data.getStringExtra("about");
			} else if (requestCode == 140) {//风格
				decostyles = data.getStringExtra("decoStyle");
				typeTextView.setText(decostyles);
			}
		}
	}

	
	/**
	 * Processes the camera photo off the main thread with ImgsUtils.actionPhoto; the resulting
	 * path replaces imgs, and a null result shows a failure toast.
	 */
	private void actionDoneImg(final String path) {
		pd = ProgressDialog.show(this, null, "正在处理图片，请等待", true, true);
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
					imgs.clear();
					imgs.add(result);
					if (imgs.size() < 1) {
						imgs.add("");
					}
					ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(imgs.get(0)),bgImageView, displayOption);
					
				} else {
					ShowToast("图片处理失败");
				}

			}
		};
		task.execute();
	}


	

	/**
	 * With no picked image, change gets an empty URL, so bannerImg is left out; otherwise the
	 * upload must succeed before change runs with the returned mUrl.
	 */
	private void save() {
		
		if (imgs.size() == 0) {
			change("");
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("picturePath", imgs.get(0));
			params.put("filetype", "工地");
			params.put("description", "直播动态图片");
			HttpDataManager.getInstance().uploadOssFile(params, ossService,
					new  UploadFileResponseData(), new NetDataResult() {
				
				@Override
				public void success(NetReponseData data, JSONObject object) {
					UploadFileResponseData newData =(UploadFileResponseData) data;
					change(newData.mUrl);
				}
				
				@Override
				public void start() {
					
				}
				
				@Override
				public void failed(int status) {
					// On a failed or error upload only a toast is shown and nothing is saved.
					ShowToast(getString(com.talmevan.common.R.string.net_error));
					
				}

				@Override
				public void error(String status, NetReponseErrorData data) {
					ShowToast(data.mContent);
				}

				
			});
			
		}

	}

	/**
	 * Builds the update request from the current view state and posts it; an invalid fee range or
	 * an over-long slogan stops before any request is sent.
	 */
	private void change(String bannerImg) {

		HashMap<String, String> params = new HashMap<String, String>();
		// The same uid goes into both uid and id.
		params.put("uid", uid + "");
		params.put("id", uid + "");
		String startYear = yearTextView.getText().toString().trim();
		// A five-character entry such as "2008年" becomes "2008". Anything else, such as "1995年以前"
		// or empty text, becomes "1994", which mirrors initData's mapping.
		if (startYear.length() == 5) {
			startYear = startYear.substring(0, 4);
		} else {
			startYear = "1994";
		}
		if (!startYear.isEmpty()) {
			params.put("startYear", startYear);
		}
		// Fee bounds are read only for role 1, the same role whose fee section initData makes
		// visible.
		if (roleId == 1) {
			String feeLow = minEditText.getText().toString().trim();
			if (!feeLow.isEmpty()) {
				params.put("feeLow", feeLow);
			}
			String feeHigh = maxEditText.getText().toString().trim();
			if (!feeHigh.isEmpty()) {
				params.put("feeHigh", feeHigh);
			}
			// only compare the range when both bounds were entered
			if (!feeHigh.isEmpty() && !feeLow.isEmpty()) {
				// Example: low 300 and high 200 show the range error and return without saving.
				int heigh = Integer.parseInt(feeHigh);
				int low = Integer.parseInt(feeLow);
				if (heigh < low) {
					ShowToast("设计费范围有误");
					return;
				}
			}
		}
		if (!decostyles.isEmpty()) {
			
			params.put("decoStyle", decostyles);
		}
		// A slogan over 100 characters aborts the whole save, even after a banner upload has
		// already finished.
		if (about.length() > 100) {
			ShowToast("超过100个字符");
			return;
		} else if (!about.isEmpty()) {
			params.put("slogan", about);
		}
		if (!bannerImg.isEmpty()) {
			params.put("bannerImg", bannerImg);
		}

		// On success the screen closes; both kinds of failure only show a toast and leave the
		// screen open for another try.
		HttpDataManager.getInstance().updateUser(params, new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject object) {
				ShowToast("保存成功");
				finish();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int status) {
				ShowToast("保存失败");
			}

			@Override
			public void error(String status, NetReponseErrorData data) {
				ShowToast("保存失败");
			}

		});

	}

	/**
	 * Reads the user id, then requests the profile with a role-specific key: 5 supervisor, 2
	 * foreman, 1 stylist. For other roles no key is set.
	 */
	private void initData() {
		uid = SearchPF.getInstance().getUserID();
		displayOption = Util.getBigImgOptions();
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", uid);
		final UserSelfInfoData userSelfInfoData  = new UserSelfInfoData();
		switch (roleId) {
		case 5:
			userSelfInfoData.setKey("supervisor");
			break;
		case 2:
			userSelfInfoData.setKey("foreman");
			break;
		case 1:
			stylistLinearLayout.setVisibility(View.VISIBLE);
			userSelfInfoData.setKey("stylist");
			break;	
		default:
			break;
		}
	
		HttpDataManager.getInstance().getUserSelfInfo(params, userSelfInfoData, new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject object) {
				UserSelfInfoData  userSelfInfoData = (UserSelfInfoData) data;
				int startYear = userSelfInfoData.getStartYear();
				String yearString;
				// Example: 2010 shows "2010年", while 1994 or 0 shows "1995年以前", which change sends
				// back as 1994.
				if (startYear > 1994) {
					yearString = startYear + "年";
				} else {
					yearString = "1995年以前";
				}

				yearTextView.setText(yearString);
				if (roleId == 1) {
					// Numeric fees are shown as text through string concatenation; the style text
					// overwrites any earlier value in typeTextView.
					minEditText.setText(userSelfInfoData.getFeeLow() + "");
					maxEditText.setText(userSelfInfoData.getFeeHigh() + "");
					typeTextView.setText(userSelfInfoData.getDesignerDecoStyle());

				}
				// The stored banner is loaded through Util.getUriBigImg, while local picks are
				// shown through file URIs.
				ImageLoader.getInstance().displayImage(Util.getUriBigImg(userSelfInfoData.getBannerImg()), bgImageView, displayOption);
			}
			
			@Override
			public void start() {
			}
			
			@Override
			public void failed(int status) {
				ShowToast(getString(com.talmevan.common.R.string.net_error));	
			}
			
			@Override
			public void error(String status, NetReponseErrorData data) {
				ShowToast(data.mContent);
			}
		});
	
	}

	/**
	 * Short toast on this activity, used for every status message in this file.
	 */
	private void ShowToast(CharSequence toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Hosts a web page for publishing either an activity or a guide, and lets that page ask for a
 * photo that is sent back into it as Base64. The page calls into the activity through the object
 * registered as "myObj", and that call opens a camera/album sheet once camera and storage
 * permissions are held. The chosen picture is returned through onActivityResult and processed by
 * ImgsUtils.actionPhoto on a background thread. It is then JPEG-encoded and passed to the page's
 * setPicture function. mCameraPath links the camera launch to its result and is saved across
 * recreation.
 */
package com.cs.decoration;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.PhotoItem;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.ActionSheet;
import com.cs.decoration.util.ImgsUtils;
import com.cs.decoration.util.SearchConfig;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.UrlScheme;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.util.IntentUtil;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 发布指南和发布活动
 */
@SuppressLint("NewApi")
public class UpdataGuideActivity extends RootFragmentActivity implements ActionSheet.ActionSheetListener {
	/**
	 * Target file of the pending camera shot, set just before the camera is launched and read back
	 * when its result arrives.
	 */
	private String mCameraPath;
	private TextView backTextView;
	private TextView titleTextView;
	private WebView webView;
	// 话题id
	private int topicid;
	// 是否是活动进来的
	private Boolean isact;
	// 相机权限
	private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;

	/**
	 * @param act
	 *            activity 来源
	 */
	public static void show(Context act, int topicid, Boolean isact) {
		// The extra keys "topicid" and "isact" must match the ones read in initData.
		Bundle bundle = new Bundle();
		bundle.putInt("topicid", topicid);
		bundle.putBoolean("isact", isact);
		IntentUtil.redirect(act, UpdataGuideActivity.class, false, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restored before anything else so that a camera result delivered to a recreated
			// activity can still locate its file.
			mCameraPath = savedInstanceState.getString("mCameraPath");
		}
		setContentView(R.layout.activity_guide_webview);
		initData();
		findViews();
		initViews();
		addListeners();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCameraPath", mCameraPath);
	}

	private void initData() {
		// A missing topicid becomes 0 and a missing isact becomes true, which selects the activity
		// page.
		topicid = getIntent().getIntExtra("topicid", 0);
		isact = getIntent().getBooleanExtra("isact", true);
	}

	/****
	 * 
	 * 控件初始化
	 */
	private void findViews() {
		//返回按钮
		backTextView = (TextView) findViewById(R.id.btn_back);
		//标题
		titleTextView = (TextView) findViewById(R.id.tv_loan_title);
		webView = (WebView) findViewById(R.id.web_loan);
	}

	/****
	 * 
	 * 数据填充
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initViews() {
		// Registered before loadUrl so that scripts running on first load can already reach myObj.
		webView.addJavascriptInterface(new JavaScriptObject(this), "myObj");//自定义一个类去实现到接口到调用
		String url = "";
		//判断是是发指南还是活动
		//isact -true:发活动    false:发指南
		if (isact) {
			// Both branches build the URL from the current user id and topicid, differing only in
			// which page is requested.
			url = HttpDataManager.getInstance().getCateUrl(SearchPF.getInstance().getUserID(), topicid);

		} else {
			url = HttpDataManager.getInstance().getGuideUrl(SearchPF.getInstance().getUserID(), topicid);
		}
		webView.loadUrl(url);
		//重写其shouldOverrideUrlLoading方法，以点击本站链接后不使用浏览器打开, 站外网页交给浏览器。
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true in both branches means the WebView never navigates on its own:
				// outside pages go to an external viewer and all others are reloaded here.
				if (UrlScheme.isOutsidePage(url, null)) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
		//实现消除网页的弹窗提示
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				// Confirming immediately and returning true suppresses every JavaScript alert
				// dialog from the page.
				result.confirm();
				return true;
			}

		});
	}

	/****
	 * 
	 * 监听事件
	 */
	private void addListeners() {
		backTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request code 120 matches the one passed to the album picker in onOtherButtonClick.
			if (requestCode == 1) {
				/*** 相机拍照 ****/
				Boolean com = true;
				actionDoneImg(mCameraPath, com);

			} else if (requestCode == 120) {
				/*** 相册 ****/
				@SuppressWarnings("unchecked")
				ArrayList<PhotoItem> photoList = (ArrayList<PhotoItem>) data.getExtras().getSerializable("photoList");
				// The picker is opened with canSelectNum 1, so only the first entry is used.
				actionDoneImg(photoList.get(0).mFilePath, false);
			}
		}
	}

	// 照片的处理
	// 压缩
	// path：照片地址
	private void actionDoneImg(final String path, final Boolean isComplete) {
		AsyncTask< Void, Integer, String> par = new AsyncTask<Void, Integer, String>() {

			@Override
			protected String doInBackground(Void... arg0) {
				// Runs off the UI thread, and its result reaches onPostExecute on the UI thread,
				// where touching the WebView is allowed.
				String srcPath = ImgsUtils.actionPhoto(path);
				return srcPath;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A null result from processing ends the flow silently, and nothing reaches the
				// page.
				if (result != null) {
					uploadPhoto(result, isComplete);
				}
			}
		};
		par.execute();
	}

	//转换成base64
	//传给ＪＳ
	private void uploadPhoto(String path, Boolean isComplete) {
		Bitmap bit = null;
		bit = BitmapFactory.decodeFile(path);
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			// Quality 100 re-encodes the processed file at full JPEG quality, so the Base64 string
			// grows with the image size.
			bit.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			baos.flush();
			baos.close();
			byte[] bitmapBytes = baos.toByteArray();
			// NO_WRAP keeps the encoded text on one line; a line break would end the single-quoted
			// JavaScript string literal below.
			String sign = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
			String url = "javascript:setPicture('" + sign + "')";
			webView.loadUrl(url);

		} catch (Exception e) {
		} finally {
			try {
				baos.flush();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 选择图片
	 */
	public void showActionSheet() {
		// The button order fixes the indexes received in onOtherButtonClick: 0 for camera, 1 for
		// album.
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("相机", "相册")
				.setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	// activity选择照片:
	// 0:相机
	// 1：相册
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		Bundle bundle;
		switch (index) {
			//相机
			case 0:
				// For example, a millisecond time of 1700000000000 yields a path ending in
				// "1700000000000.jpg", so each shot gets a fresh file name.
				mCameraPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + System.currentTimeMillis() + ".jpg";
				IntentUtil.takePhotoByCamera(this, mCameraPath);

				break;

			//相册
			case 1:
				bundle = new Bundle();
				bundle.putInt("canSelectNum", 1);
				SelectFoodMutiAlbumActivity.show(this, bundle, 120);
				break;
		}
	}

	//定义一个类
	//实现到接口到调用
	class JavaScriptObject {
		/**
		 * Stored but not read by either bridge method, which work through the enclosing activity
		 * instead.
		 */
		Context mContxt;

		public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}

		// 弹出选择图片
		@JavascriptInterface
		public void showSelectTyple() {
			// Bridge methods are invoked off the UI thread, so theme changes, dialogs and finish
			// are posted to it.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setTheme(R.style.ActionSheetStyleIOS7);
					autoObtainPermission();
				}
			});
		}

		// 返回
		@JavascriptInterface
		public void finishActivity() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setTheme(R.style.ActionSheetStyleIOS7);
					finish();
					// Only a guide publish with no topic (topicid 0) records the release flag and
					// opens the user's guide list after closing.
					if (!isact && topicid == 0) {
						SearchPF.getInstance().setReleaseGuide(true);
						MyGuideActivity.show(UpdataGuideActivity.this, SearchPF.getInstance().getUserID());
					}
				}
			});

		}

	};

	/**
	 * 获取拍照权限
	 */
	private void autoObtainPermission() {
		// The sheet opens only when both CAMERA and READ_EXTERNAL_STORAGE are already granted and
		// external storage is mounted.
		if ((ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)&&
						(ContextCompat.checkSelfPermission(this,
								Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
				) {
			if (hasSdcard()){
				showActionSheet();
			}else{
				Toast.makeText(UpdataGuideActivity.this, "设备没有SD卡！", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.CAMERA)) {
				Toast.makeText(UpdataGuideActivity.this, "您已经拒绝过一次", Toast.LENGTH_SHORT)
						.show();
			}
			// Both permissions are requested together under code 3 whenever either one is missing.
			ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
		}
	}

	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// Only the MEDIA_MOUNTED state counts, so read-only or removed storage returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

}

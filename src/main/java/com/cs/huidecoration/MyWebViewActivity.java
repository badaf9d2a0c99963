/*
 * Shows a local HTML page in a web view and connects it to native features through a JavaScript
 * bridge and link interception. The page is loaded from a downloaded copy under the app files
 * directory when one exists, or else from the bundled assets. Page scripts call the bridge to get
 * signed user data, share, open login, check for a web-app update, or pick a photo. A picked photo
 * goes through the action sheet, the camera or album, then onActivityResult, and back to the page.
 * It arrives either as base64 to setPicture or as an uploaded URL passed to the callback stored in
 * callbackFunc. The fields callbackFunc and canbackwe hold callback names set by page calls and
 * read later by asynchronous results.
 */
package com.cs.huidecoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.Loan.ProgressWebView;
import com.cs.huidecoration.data.AppUpData;
import com.cs.huidecoration.data.PhotoItem;
import com.cs.huidecoration.data.UploadFileResponseData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.ActionSheet;
import com.cs.huidecoration.util.DownLoaderTask;
import com.cs.huidecoration.util.ImgsUtils;
import com.cs.huidecoration.util.OssService;
import com.cs.huidecoration.util.SearchConfig;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.ShareUitl;
import com.cs.huidecoration.util.UrlScheme;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.AgentUtil;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.Md5Util;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的界面
 * 
 */
@SuppressLint("NewApi")
public class MyWebViewActivity extends TabFragmentActivity implements
		ActionSheet.ActionSheetListener {
	private LinearLayout backLinearLayout;
	private TextView setupTextView;
	/**
	 * Current page address; its "My" segment is cut to build the base for opened pages, and
	 * CanBack tests it to tell the downloaded copy from the bundled one.
	 */
	private String loadurl;
	private ProgressWebView webView;
	private Object mWebSettings;
	private String callbackFunc;
	/**
	 * Page callback named by checkUpdateByApp; it receives '0' when no update is available, and
	 * '1' from CanBack.
	 */
	private String canbackwe;
	/**
	 * User id at the last page load; onResume compares against it to decide whether to reload.
	 */
	private int uid;
	/**
	 * File the camera is told to write to; it is set before launching the camera and read back
	 * when request 1 returns.
	 */
	private String mCameraPath;
	private ShareUitl mShareUtil = new ShareUitl();
	/**
	 * OSS实例
	 */
	private OssService ossService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_loan);
        // 初始化ossService
        ossService = HttpDataManager.getInstance().initOSS("mividor-upimg");
		// initData must run before initViews, which loads loadurl; findViews must run before
		// initViews and addListeners, which use the views.
		initData();
		findViews();
		initViews();
		addListeners();
	}

	private void initData() {
		// The downloaded copy is used only when external storage is mounted and the file exists;
		// otherwise the asset copy is used.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(
					getFilesDir().getPath()
							+ "/mividor/My/index.html");
			if (file.exists()) {
				loadurl = "file://"
						+ getFilesDir().getPath()
						+ "/mividor/My/index.html";
			} else {
				loadurl = "file:///android_asset/My/index.html";
			}
		} else {
			loadurl = "file:///android_asset/My/index.html";
		}
		uid = SearchPF.getInstance().getUserID();
	}

	private void findViews() {
		backLinearLayout = (LinearLayout) findViewById(R.id.iv_back);
		setupTextView = (TextView) findViewById(R.id.rl_me_setup);
		webView = (ProgressWebView) findViewById(R.id.web_loan);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initViews() {
		// Exposes JavaScriptObject to page scripts as window.myObj.
		webView.addJavascriptInterface(new JavaScriptObject(this), "myObj");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					// Decoded first so the scheme and "page/open" checks see plain text; if
					// decoding fails, the raw url is checked instead.
					url = URLDecoder.decode(url, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (url.startsWith("mividor://")) {
					if (url.contains("page/open")) {
						String baseUrl = loadurl.substring(0,
								loadurl.indexOf("My"));
						String hbaseUrl = url.substring(url.indexOf("?") + 1,
								url.length());
						OpenWebViewActivity.show(MyWebViewActivity.this,
								hbaseUrl, baseUrl);
					} else {
						// 实现跳转
						UrlScheme.ShowActivity(MyWebViewActivity.this, url);
					}
				} else if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse(url));
					startActivity(intent);
					// Reloads the current page after the dialer is launched.
					view.reload();

				} else if (UrlScheme.isOutsidePage(url, loadurl)) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} else {
					view.loadUrl(url);
				}
				// Always returns true, so the web view never navigates on its own; in-app pages
				// load only through the explicit loadUrl above.
				return true;
			}
		});
		// With false, only the in-memory cache is cleared and disk files are kept.
		webView.clearCache(false);
		// 文件路径
		if (loadurl != null) {
			webView.loadUrl(loadurl);
		}
		IX5WebViewExtension ix5 = webView.getX5WebViewExtension();
		if (ix5 != null) {
			ix5.setScrollBarFadingEnabled(false);
		}
	}

	private void addListeners() {
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the setup id is handled; the back layout shares this listener but matches
				// no case.
				switch (v.getId()) {
				case R.id.rl_me_setup:
					SetUpActivity.show(MyWebViewActivity.this);
					break;
				}
			}
		};
		backLinearLayout.setOnClickListener(clickListener);
		setupTextView.setOnClickListener(clickListener);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// Reloads when the logged-in user changed since the last load, for example after
		// CallNativeLoginView, so the page fetches fresh user data.
		if (uid != SearchPF.getInstance().getUserID()) {
			webView.loadUrl(loadurl);
			uid = SearchPF.getInstance().getUserID();
		}
		AgentUtil.ModclickAgent(this, "nav_mine");
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is handled as the camera result, using mCameraPath. Request 120 is the album
		// opened in onOtherButtonClick, which allows one photo, so only the first item is read.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				actionDoneImg(mCameraPath, true);
			} else if (requestCode == 120) {
				@SuppressWarnings("unchecked")
				ArrayList<PhotoItem> photoList = (ArrayList<PhotoItem>) data
						.getExtras().getSerializable("photoList");
				if (callbackFunc == null) {
					// Without a page callback, the album photo is processed like a camera photo;
					// with one, it is uploaded as picked.
					actionDoneImg(photoList.get(0).mFilePath, false);
				} else {
					uploadPhotoUrl(photoList.get(0).mFilePath, false);
				}
			}

		}
	}

	/**
	 * 接口上传
	 * 
	 * @param path
	 * @param isComplete
	 */
	private void uploadPhotoUrl(String path, Boolean isComplete) {
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("picturePath", path);
		indata.put("filetype", "工地");
		indata.put("description", "直播动态图片");
		// Uploads through OSS with a fixed file type and description. Success hands the URL to the
		// page. error shows the server message, and start and failed do nothing.
		HttpDataManager.getInstance().uploadOssFile(indata, ossService,
				new UploadFileResponseData(), new NetDataResult() {
					@Override
					public void success(NetReponseData data, JSONObject json) {
						UploadFileResponseData newData = (UploadFileResponseData) data;
						String javascriptid = "javascript:" + callbackFunc
								+ "('" + newData.mUrl + "')";
						webView.loadUrl(javascriptid);
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int errorCode) {

					}

					@Override
					public void error(String errorCode, NetReponseErrorData data) {
						Toast.makeText(MyWebViewActivity.this, data.mContent,
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	private void actionDoneImg(final String path, final Boolean isComplete) {
		// ImgsUtils.actionPhoto runs off the UI thread; a null result ends the flow with nothing
		// sent to the page.
		AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... params1) {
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
				if (result != null) {
					// A page that asked with a callback gets the uploaded picture's url, as from
					// the album.
					if (callbackFunc == null) {
						uploadPhoto(result, isComplete);
					} else {
						uploadPhotoUrl(result, isComplete);
					}
				}
			}
		};
		task.execute();
	}

	private void uploadPhoto(String path, Boolean isComplete) {
		// Sends the whole image inline to the page's setPicture function rather than uploading it;
		// any exception in encoding is swallowed without notice.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			baos.flush();
			baos.close();
			// NO_WRAP keeps the base64 free of line breaks, which would split the single-quoted
			// JavaScript literal.
			String imageStr = Base64.encodeToString(baos.toByteArray(),
					Base64.NO_WRAP);
			String javascriptid = "javascript:" + "setPicture" + "('"
					+ imageStr + "')";
			webView.loadUrl(javascriptid);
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
	 * Page scripts call these methods on a bridge thread, so the methods that touch views post
	 * their work to the UI thread.
	 */
	class JavaScriptObject {
		Context mContxt;

		public JavaScriptObject(Context c) {
			mContxt = c;
		}

		@JavascriptInterface
		public void showSelectTyple() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The sheet style theme is applied before the sheet is built.
					MyWebViewActivity.this.setTheme(R.style.ActionSheetStyleIOS7);
					showActionSheet();
				}
			});
		}

		@JavascriptInterface
		public void showShare(final String url, final String title, final String content,
				final String imageUrl) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Bundle bundle = new Bundle();
					bundle.putString("title", title);
					bundle.putString("desc", content);
					bundle.putString("url", url);
					// The cover is added only for a non-empty image URL.
					if (!imageUrl.equals("")) {
						bundle.putString("cover", imageUrl);
					}
					mShareUtil.shareDialog(MyWebViewActivity.this, bundle);
				}
			});
		}

		/**
		 * * 获取登录用户的信息 * 参数： * callbackid :返回的json对象传入这个
		 */
		@JavascriptInterface
		public void initDataFromAppview(String callbackid,
				String callbackfailid) {
			long time = System.currentTimeMillis();
			String serialNo = time + "";
			// serialNo is the current time in milliseconds; authCode is the MD5 of that time
			// followed by the stored security key, letting the page sign requests with both.
			String authCode = Md5Util.md5Encode(time
					+ SearchPF.getInstance().getSecurityKey());
			JSONObject jsonObject1 = new JSONObject();
			try {
				jsonObject1.put("uid", SearchPF.getInstance().getUserID());
				jsonObject1.put("serialNo", serialNo);
				jsonObject1.put("authCode", authCode);
				jsonObject1.put("platform", "android");
				jsonObject1.put("env", HttpDataManager.getInstance().env);
				jsonObject1.put("para", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The JSON text is wrapped in single quotes, so the callback receives it as a string
			// to parse.
			final String javascriptid = "javascript:" + callbackid + "('"
					+ jsonObject1.toString() + "')";
			// The page calls in on the bridge's thread; the web view is driven from the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl(javascriptid);
				}
			});
		}

		@JavascriptInterface
		public void checkUpdateByApp(int target, int version, String callback) {
			// Kept for the asynchronous update result in doDownLoadWork.
			canbackwe = callback;
			doDownLoadWork(new StringBuilder().append(target).toString(),
					new StringBuilder().append(version).toString());
		}

		/**
		 * * 用户从本地选取图片 * 参数： * callback :相册选图上传后，以图片地址调用的回调函数
		 */
		@JavascriptInterface
		public void GetPictureUrlFromAPP(final String callback) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Set on the UI thread before the sheet opens, so the later photo result sees
					// it. It is never cleared, so later picks from showSelectTyple also take the
					// upload path.
					callbackFunc = callback;
					MyWebViewActivity.this.setTheme(R.style.ActionSheetStyleIOS7);
					showActionSheet();
				}
			});
		}

		/**
		 * * 打开本地登录页面
		 */
		@JavascriptInterface
		public void CallNativeLoginView(String callback) {
			IntentUtil.redirect(MyWebViewActivity.this, LoginActivity.class,
					false, null);
		}
	}

	public void CanBack() {
		// The bundled asset URL lacks "/mividor/My", so the first call switches to the downloaded
		// copy; once on it, the page is told '1'.
		if (loadurl.contains("/mividor/My")) {
			String javascriptid = "javascript:" + canbackwe + "('1')";
			webView.loadUrl(javascriptid);
		} else {
			loadurl = "file://"
					+ getFilesDir().getPath()
					+ "/mividor/My/index.html";
			webView.loadUrl(loadurl);
		}
	}

	private void showShareCommunity(String shareURL, String shareTitle,
			String shareDescribe, String shareImgurl) {
		Bundle bundle = new Bundle();
		bundle.putString("title", shareTitle);
		bundle.putString("desc", shareDescribe);
		bundle.putString("url", shareURL);
		// Unlike showShare, this also tolerates a null image URL.
		if (shareImgurl != null && !shareImgurl.equals("")) {
			bundle.putString("cover", shareImgurl);
		}
		mShareUtil.shareDialog(MyWebViewActivity.this, bundle);
	}

	public void showActionSheet() {
		// Button index 0 is the camera and 1 is the album, handled in onOtherButtonClick.
		ActionSheet
				.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("相机", "相册")
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		switch (index) {
		case 0: // 相机
			// The timestamp makes each camera file name new, so earlier shots are not overwritten.
			mCameraPath = SearchConfig.APP_IMAGE_UPLOAD_PATH
					+ System.currentTimeMillis() + ".jpg";
			File tempFile = new File(mCameraPath);
			IntentUtil.takePhotoByCamera(this, Uri.fromFile(tempFile));
			break;
		case 1:
			Bundle bundle = new Bundle();
			bundle.putInt("canSelectNum", 1);
			// Request code 120 must match the branch in onActivityResult.
			SelectFoodMutiAlbumActivity.show(this, bundle, 120);
			break;
		default:
			break;
		}
	}

	/**
	 * 检查更新
	 * 
	 * @param target
	 * @param version
	 */
	private void doDownLoadWork(final String target, final String version) {
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("target", target);
		indata.put("version", version);
		// An upgradeUrl that is empty or the literal "null" means no update, and the page gets
		// '0'. Otherwise the package is downloaded, but only when external storage is mounted;
		// when it is not, the page is told nothing.
		HttpDataManager.getInstance().checkWebappUpdate(indata,
				new AppUpData(), new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject json) {
						AppUpData appUpData = (AppUpData) data;
						if (!appUpData.upgradeUrl.equals("")
								&& !appUpData.upgradeUrl.equals("null")) {
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								DownLoaderTask task = new DownLoaderTask(
										appUpData.upgradeUrl,
										getFilesDir().getPath() + "/mividor/",
										true, MyWebViewActivity.this);
								task.execute();
							}
						}else {
							String javascriptid = "javascript:" + canbackwe + "('0')";
							webView.loadUrl(javascriptid);
						}
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int errorCode) {

					}

					@Override
					public void error(String errorCode, NetReponseErrorData data) {

					}
				});
	}
}

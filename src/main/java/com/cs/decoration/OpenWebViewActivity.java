package com.cs.decoration;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.PhotoItem;
import com.cs.decoration.data.UploadFileResponseData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.ActionSheet;
import com.cs.decoration.util.ImgsUtils;
import com.cs.decoration.util.OssService;
import com.cs.decoration.util.SearchConfig;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.util.UrlScheme;
import com.cs.decoration.widget.ProgressWebView;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.Md5Util;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own ActionSheet listener, so the camera or album choice comes back to
 * onOtherButtonClick.
 */
@SuppressLint("NewApi")
public class OpenWebViewActivity extends RootFragmentActivity implements ActionSheet.ActionSheetListener{
	private LinearLayout backLinearLayout;
	private ProgressWebView webView;
	/**
	 * The page address built in initData; the WebViewClient also uses it as the reference for
	 * UrlScheme.isOutsidePage.
	 */
	private String url;
	private String title = "";
	private TextView titeTextView;
	private ShareUitl mShareUtil = new ShareUitl();
	private int uid;
	/**
	 * Base prefix for a relative "html" value; it is passed unchanged to any nested page opened
	 * from a page/open link.
	 */
	private String path;
	/**
	 * The "para" object from info, handed back to the page in initDataFromAppview; it stays null
	 * when info has no "para".
	 */
	private JSONObject para;
	/**
	 * Null until GetPictureUrlFromAPP sets it, and nothing in this class sets it back. While it is
	 * non-null, every picked photo is uploaded and its URL is sent to this JS function instead of
	 * the Base64 route.
	 */
	private String callbackFunc;

	private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
	private OssService ossService;
	/**
	 * File the camera writes to. It is saved in onSaveInstanceState and restored in onCreate, so
	 * the request code 1 result can still find the file if the activity was recreated while the
	 * camera was open.
	 */
	private String mCameraPath;
	/**
	 * 跳转
	 * @param context
	 */
	public static void show(Context context,String info,String path){
		Bundle bundle = new Bundle();
		bundle.putString("path", path);
		bundle.putString("info", info);
		IntentUtil.redirect(context, OpenWebViewActivity.class, false, bundle);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mCameraPath = savedInstanceState.getString("mCameraPath");
		}
		setContentView(R.layout.activity_open_webview);
		// This OSS client is built once here and reused by every upload in uploadPhotoUrl.
		ossService = HttpDataManager.getInstance().initOSS("mividor-upimg");
		// initData must run before initViews, because initViews reads title and url.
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

	/**
	 * 初始化数据
	 */
	private void initData() {
		String info = getIntent().getStringExtra("info");
		path = getIntent().getStringExtra("path");
		// If info is null or not JSON, url stays null and no page loads. A missing "para" throws
		// only after url and title are set, so para alone stays null.
		try {
			JSONObject jsonObject = new JSONObject(info);
			String html = jsonObject.optString("html", "");
			if (html.contains("http")){
				url = html;
			}else{
				url = path+html;
			}
			title = URLDecoder.decode(jsonObject.optString("title", "详情"),"UTF-8");
			para = jsonObject.getJSONObject("para");
		} catch (Exception e) {
			e.printStackTrace();
		}
		uid = SearchPF.getInstance().getUserID();
	}

	/**
	 * 获取控件
	 */
	private void findViews() {
		backLinearLayout = (LinearLayout) findViewById(R.id.iv_back);
		webView = (ProgressWebView) findViewById(R.id.web_loan);
		titeTextView = (TextView) findViewById(R.id.tv_title);
	}
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initViews() {
		titeTextView.setText(title);
		webView.addJavascriptInterface(new JavaScriptObject(this), "myObj");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					// Only scheme links are URL-decoded; a bad percent escape is printed and the
					// link is used undecoded.
					if (url.contains("mividor://")){
						url = URLDecoder.decode(url,"UTF-8");
					}
				} catch (UnsupportedEncodingException | IllegalArgumentException e) {
					e.printStackTrace();
				}
				if (url.contains("mividor://")){
					if (url.contains("page/open")){
						String info = url.substring(url.indexOf("?")+1,url.length());
						OpenWebViewActivity.show(OpenWebViewActivity.this,info,path);
					}else{
						UrlScheme.ShowActivity(OpenWebViewActivity.this, url);
					}
				}else if (UrlScheme.isOutsidePage(url, OpenWebViewActivity.this.url)){
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}else{
					view.loadUrl(url);
				}
				return true;
			}
		});
		webView.clearCache(false);
		if (url != null)
		webView.loadUrl(url);
	}

	/**
	 * 事件监听
	 */
	private void addListeners() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back steps through the page history first and closes the activity only when no
				// history is left.
				switch (v.getId()) {
				case R.id.iv_back:
					if (webView.canGoBack())
						webView.goBack();
					else
						finish();
					break;

				default:
					break;
				}
			}
		};
		backLinearLayout.setOnClickListener(listener);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are dropped before data is read, so the album branch only runs with a
		// returned Intent.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
			case 1:
				actionDoneImg(mCameraPath,true);
				break;
			case 120:
				// Only the first item is used; the album is opened with canSelectNum 1. On the
				// callback route the album file goes straight to upload, skipping
				// ImgsUtils.actionPhoto.
				ArrayList<PhotoItem> photoList = (ArrayList<PhotoItem>) data.getExtras().getSerializable("photoList");
				if (callbackFunc == null){
					actionDoneImg(photoList.get(0).mFilePath, false);
				}else{
					uploadPhotoUrl(photoList.get(0).mFilePath,false);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 上传照片的URL
	 * @param filePath
	 */
	private void uploadPhotoUrl(String filePath, final Boolean downLine){
		HashMap<String, String> params = new HashMap<>();
		params.put("picturePath", filePath);
		params.put("filetype", "工地");
		params.put("description", "直播动态图片");
		// On success the page receives callbackFunc('url'). start and failed do nothing, and error
		// only shows a toast.
		HttpDataManager.getInstance().uploadOssFile(params, ossService, new UploadFileResponseData(), new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject response) {
				final UploadFileResponseData newData = (UploadFileResponseData) data;
				final String method = "javascript:"+callbackFunc+"('"+newData.mUrl+"')";
				//图片上传成功回调
				webView.loadUrl(method);
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int url) {

			}

			@Override
			public void error(String url, NetReponseErrorData error) {
				Toast.makeText(OpenWebViewActivity.this,error.mContent,Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 上传处理图片
	 * @param filePath
	 */
	private void actionDoneImg(final String filePath, final Boolean isComplete){
		// ImgsUtils.actionPhoto runs off the UI thread; onPostExecute runs on the UI thread, where
		// the WebView can be touched. A null result sends nothing to the page.
		AsyncTask<Void,Integer,String> task = new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String srcPath = ImgsUtils.actionPhoto(filePath);
				return srcPath;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A page that asked with a callback gets the uploaded picture's url, as from the album.
				if (result!=null) {
					if (callbackFunc == null){
						uploadPhoto(result,isComplete);
					}else{
						uploadPhotoUrl(result,isComplete);
					}
				}
			}
		};
		task.execute();
	}

	/**
	 * 压缩图片
	 * @param filePath
	 */
	private void uploadPhoto(String filePath, Boolean isComplete) {
		// No network is involved: the file is decoded, re-encoded as a quality-100 JPEG, and
		// Base64-encoded with NO_WRAP, so the string has no line breaks inside the JS literal. Any
		// exception is swallowed and the page gets nothing.
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);//输入图片路径
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			baos.flush();
			baos.close();
			byte[] phto = baos.toByteArray();
			String img = Base64.encodeToString(phto, Base64.NO_WRAP);
			String method = "javascript:setPicture('"+img+"')";
			webView.loadUrl(method);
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

	private void showShareCommunity(String shareUrl,String shareTitle,String shareInfo,String shareImg){
		Bundle bundle = new Bundle();
		bundle.putString("title", shareTitle);
		bundle.putString("desc", shareInfo);
		bundle.putInt("datatype", 7);
		bundle.putString("url", shareUrl);
		// A cover is added only for a non-empty image; null and "" are both skipped.
		if (shareImg != null && !shareImg.equals("")){
			bundle.putString("cover", shareImg);
		}
		mShareUtil.shareDialog(this, bundle);
	}

	/**
	 * Bridge methods are not called on the UI thread, so every step that touches views or the
	 * WebView is posted with runOnUiThread.
	 */
	class JavaScriptObject {
		Context mContxt;
		public JavaScriptObject(Context context) {
			mContxt = context;
		}
		@JavascriptInterface
		public void showSelectTyple() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The theme is set before the action sheet is created so the sheet is styled
					// with it.
					OpenWebViewActivity.this.setTheme(R.style.ActionSheetStyleIOS7);
					autoObtainPermission();
				}
			});
		}

		@JavascriptInterface
		public void showShare(final String shareUrl,final String shareTitle,final String shareInfo,final String shareImg){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showShareCommunity(shareUrl,shareTitle,shareInfo,shareImg);
				}
			});
		}

		@JavascriptInterface
		public void initDataFromAppview(String callbackFunc,String isLogin){
			// serialNo carries the same millisecond value that is hashed with the security key.
			// For example, time 1000 and key "k" give md5 of "1000k". The JSON is wrapped in
			// single quotes as the callback's argument.
			long temInt = System.currentTimeMillis();
			String serialNo = temInt+"";
			String authcode = Md5Util.md5Encode(temInt+SearchPF.getInstance().getSecurityKey());
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("uid",SearchPF.getInstance().getUserID());
				jsonObject.put("serialNo",serialNo);
				jsonObject.put("authCode",authcode);
				jsonObject.put("platform","android");
				jsonObject.put("env", HttpDataManager.getInstance().env);
				jsonObject.put("para",para);
			}catch (JSONException e){
				e.printStackTrace();
			}
			final String method = "javascript:"+callbackFunc+"('"+jsonObject.toString()+"')";
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl(method);
				}
			});

		}
		@JavascriptInterface
		public void GetPictureUrlFromAPP(final String callbackFunc){
			//上传照片，返回url给webview
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The callback is stored before the sheet opens, so the photo result later
					// finds it.
					OpenWebViewActivity.this.callbackFunc = callbackFunc;
					OpenWebViewActivity.this.setTheme(R.style.ActionSheetStyleIOS7);
					autoObtainPermission();
				}
			});
		}
	}

	public void showActionSheet() {
		ActionSheet.createBuilder(this, getSupportFragmentManager())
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
			case 0:
				// Each camera shot gets a new timestamp-named file in the upload directory.
				mCameraPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + System.currentTimeMillis() + ".jpg";
				IntentUtil.takePhotoByCamera(this, mCameraPath);
				break;
			case 1:
				Bundle bundle = new Bundle();
				bundle.putInt("canSelectNum", 1);
				// Request code 120 is the one onActivityResult treats as an album result.
				SelectFoodMutiAlbumActivity.show(this, bundle, 120);
				break;
			default:
				break;
		}
	}

	/**
	 * 检测权限并返回回调
	 */
	private void autoObtainPermission() {
		// Camera and storage permission are both required, even for the album. If either is
		// missing, both are requested and the sheet does not open; it only opens on a call made
		// when both are already granted.
		int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		int sdPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		if(cameraPermission == PackageManager.PERMISSION_GRANTED && sdPermission == PackageManager.PERMISSION_GRANTED) {
			if (OpenWebViewActivity.hasSdcard()){
				showActionSheet();
			}else{
				Toast.makeText(this,"设备没有SD卡！",Toast.LENGTH_SHORT).show();
			}
		} else {
			// True when the user has denied the camera permission before, so the toast appears
			// only after a previous refusal.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)) {
				Toast.makeText(this,"您已经拒绝过一次",Toast.LENGTH_SHORT).show();
			}
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE},
					CAMERA_PERMISSIONS_REQUEST_CODE);
		}
	}
	/**
	 * 检查设备是否存在SDCard的工具方法
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; other states, such as read-only mounted, return false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 有存储的SDCard
			return true;
		} else {
			return false;
		}
	}
}

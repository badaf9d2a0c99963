/*
 * Shows a local HTML page in a web view and bridges that page to native features. It loads a copy
 * in app storage if one exists, otherwise the bundled asset, and routes each link by scheme:
 * custom-scheme links open native screens, tel links open the dialer, outside pages go to an
 * external viewer, and the rest load in place. The page calls the object registered as "myObj" to
 * share, get signed request data, check for bundle updates, log in or pick a picture. Answers go
 * back as "javascript:" URLs that call a page function by name. Picking a picture runs a
 * permission check, an action sheet, then the camera or album, and ends in base64 inlining or an
 * upload; the callbackFunc and mCameraPath fields carry state across those steps.
 */
package com.cs.decoration;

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

import com.cs.decoration.data.AppUpData;
import com.cs.decoration.data.PhotoItem;
import com.cs.decoration.data.UploadFileResponseData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.ActionSheet;
import com.cs.decoration.util.DownLoaderTask;
import com.cs.decoration.util.ImgsUtils;
import com.cs.decoration.util.OssService;
import com.cs.decoration.util.SearchConfig;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.util.UrlScheme;
import com.cs.decoration.widget.ProgressWebView;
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

@SuppressLint("NewApi")
public class MyWebViewActivity extends TabFragmentActivity implements ActionSheet.ActionSheetListener {
    private Object mWebSettings;
    private ProgressWebView webView;
    private TextView setupTextView;
    /**
     * File the camera writes to. It is set when the camera is chosen, read back in
     * onActivityResult, and kept in the instance state so a recreated activity still finds it.
     */
    private String mCameraPath;
    /**
     * Page function that receives the uploaded picture URL. GetPictureUrlFromAPP sets it and
     * nothing here resets it, so once set, every later pick is uploaded instead of inlined as
     * base64.
     */
    private String callbackFunc;
    private OssService ossService;
    private LinearLayout backLinearLayout;
    private ShareUitl mShareUtil = new ShareUitl();
    /**
     * User id at the time of the last page load; onResume compares it with the stored id to decide
     * whether to reload.
     */
    private int uid;//用户ID
    private String loadurl;
    /**
     * Page function named by checkUpdateByApp. It is answered with '0' when there is no update,
     * and with '1' from CanBack.
     */
    private String canbackwe;
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore the camera path first, so a camera result that arrives after recreation still
        // points at the captured file.
        if (savedInstanceState != null) {
            mCameraPath = savedInstanceState.getString("mCameraPath");
        }
        setContentView(R.layout.activity_my_loan);
        // Upload client used by uploadPhotoUrl, created once per activity.
        ossService = HttpDataManager.getInstance().initOSS("demohouse-upimg");
        // Order matters: initData sets loadurl before initViews loads it, and findViews fills the
        // view fields that initViews and addListeners use.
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

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initData() {
        // The copy at files/demohouse/My/index.html wins over the asset whenever it exists;
        // doDownLoadWork downloads into the same demohouse directory. It is only looked for while
        // external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File f = new File(getFilesDir().getPath() + "/demohouse/My/index.html");
            if (f.exists()) {
                loadurl = "file://" + getFilesDir().getPath() + "/demohouse/My/index.html";
            } else {
                loadurl = "file:///android_asset/My/index.html";
            }
        } else {
            loadurl = "file:///android_asset/My/index.html";
        }
        // Record the current user so onResume can detect a login change.
        uid = SearchPF.getInstance().getUserID();
    }

    private void findViews() {
        backLinearLayout = (LinearLayout) findViewById(R.id.iv_back);
        setupTextView = (TextView) findViewById(R.id.rl_me_setup);
        webView = (ProgressWebView) findViewById(R.id.web_loan);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initViews() {
        // The page reaches the bridge as window.myObj.
        webView.addJavascriptInterface(new JavaScriptObject(this), "myObj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
                try {
                    // Only custom-scheme URLs are decoded. A decoding failure keeps the raw URL,
                    // and routing goes on with it.
                    if (urlStr.startsWith("demohouse://")) {
                        urlStr = URLDecoder.decode(urlStr, "UTF-8");
                    }
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // 判断协议
                if (urlStr.startsWith("demohouse://")) {
                    if (urlStr.contains("page/open")) {

                        String str = loadurl.substring(0, loadurl.indexOf("My"));
                        String strInfo = urlStr.substring(urlStr.indexOf("?") + 1, urlStr.length());
                        OpenWebViewActivity.show(MyWebViewActivity.this, strInfo, str);
                    } else {
                        UrlScheme.ShowActivity(MyWebViewActivity.this, urlStr);
                    }
                } else if (urlStr.startsWith("tel:")) {// 拨打电话
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(urlStr));
                    startActivity(intent);
                    view.reload();
                } else if (UrlScheme.isOutsidePage(urlStr, loadurl)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr)));
                } else {
                    view.loadUrl(urlStr);
                }
                // Returning true for every URL stops the web view from navigating by itself;
                // in-place loads happen only through the loadUrl call above.
                return true;
            }
        });
        webView.clearCache(false);
        if (loadurl != null) {
            webView.loadUrl(loadurl);
        }

        // The extension may be null, so scrollbar fading is turned off only when it is present.
        IX5WebViewExtension ix5 = (IX5WebViewExtension) webView.getX5WebViewExtension();
        if (ix5 != null)
            ix5.setScrollBarFadingEnabled(false);
    }

    private void addListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the setup view has an action; a click on the back view reaches the default
                // branch and does nothing here.
                switch (v.getId()) {
                    case R.id.rl_me_setup:
                        SetUpActivity.show(MyWebViewActivity.this);
                        break;
                    default:
                        break;
                }
            }
        };
        backLinearLayout.setOnClickListener(clickListener);
        setupTextView.setOnClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        // If the stored user id changed since the last load (for example after
        // CallNativeLoginView), reload the page so it asks again for data carrying the new uid.
        if (uid != SearchPF.getInstance().getUserID()) {
            webView.loadUrl(loadurl);
            uid = SearchPF.getInstance().getUserID();
        }
        AgentUtil.ModclickAgent(MyWebViewActivity.this, "nav_mine");
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request 1 is treated as the camera result, whose image is at mCameraPath.
            if (requestCode == 1) {
                actionDoneImg(mCameraPath, true);
            } else if (requestCode == 120) {
                Bundle bundle = data.getExtras();
                ArrayList<PhotoItem> photoList = (ArrayList<PhotoItem>) bundle.getSerializable("photoList");
                if (callbackFunc == null) {
                    actionDoneImg(photoList.get(0).mFilePath, false);
                } else {
                    uploadPhotoUrl(photoList.get(0).mFilePath, false);
                }
            }
        }
    }

    /**
     * Uploads the file with fixed type and description values. On success it calls the page's
     * callbackFunc with the returned URL in single quotes. On error it shows errorData.mContent in
     * a toast; start and failed do nothing.
     */
    private void uploadPhotoUrl(String path, Boolean complete) {
        String tmpdescription = "工地";
        HashMap<String, String> params = new HashMap();
        params.put("picturePath", path);
        params.put("filetype", tmpdescription);
        params.put("description", "直播动态图片");
        HttpDataManager.getInstance().uploadOssFile(params, ossService, new UploadFileResponseData(), new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject responsemsg) {
                UploadFileResponseData newData = (UploadFileResponseData) data;
                String loadH5Url = "javascript:" + callbackFunc + "('" + newData.mUrl + "')";
                webView.loadUrl(loadH5Url);
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int status) {

            }

            @Override
            public void error(String errormsg, NetReponseErrorData errorData) {
                Toast.makeText(MyWebViewActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs ImgsUtils.actionPhoto off the UI thread. onPostExecute runs on the UI thread, so it may
     * touch the web view. A null result path ends the flow with nothing sent to the page.
     */
    private void actionDoneImg(final String path, final Boolean complete) {
        AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String destPath = ImgsUtils.actionPhoto(path);
                return destPath;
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
                        uploadPhoto(result, complete);
                    } else {
                        uploadPhotoUrl(result, complete);
                    }
                }
            }
        };
        task.execute();
    }

    /**
     * Decodes the file, re-encodes it as JPEG at quality 100, then base64-encodes it with NO_WRAP
     * so no line breaks fall inside the single-quoted argument passed to the page's setPicture.
     * Any exception, such as a file that decodes to no bitmap, is swallowed and nothing is sent.
     */
    private void uploadPhoto(String path, Boolean complete) {
        final Bitmap bitmap = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            baos.flush();
            baos.close();
            String params = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            String loadH5Url = "javascript:setPicture('" + params + "')";
            webView.loadUrl(loadH5Url);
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
     * When the downloaded copy is showing, its page is told '1' through canbackwe. Otherwise
     * loadurl is switched to that copy and loaded.
     */
    public void CanBack() {
        if (loadurl.contains("/demohouse/My")) {
            String loadH5Url = "javascript:" + canbackwe + "('1')";
            webView.loadUrl(loadH5Url);
        } else {
            loadurl = "file://" + getFilesDir().getPath() + "/demohouse/My/index.html";
            webView.loadUrl(loadurl);
        }
    }

    /**
     * 分享社群圈
     *
     * @param shareUrl
     * @param shareTitle
     * @param shareInfo
     * @param shareImg
     */
    private void showShareCommunity(String shareUrl, String shareTitle, String shareInfo, String shareImg) {
        Bundle bundle = new Bundle();
        bundle.putString("title", shareTitle);
        bundle.putString("desc", shareInfo);
        bundle.putString("url", shareUrl);
        if (shareImg != null && !shareImg.equals("")) {
            bundle.putString("cover", shareImg);
        }
        mShareUtil.shareDialog(MyWebViewActivity.this, bundle);
    }

    /**
     * Button index 0 is the camera and 1 is the album, as handled in onOtherButtonClick. The sheet
     * can be cancelled by its button or by a touch outside it.
     */
    public void showActionSheet() {
        ActionSheet.createBuilder(this, this.getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("相机", "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                // A timestamp file name keeps each capture distinct under the upload path.
                mCameraPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + System.currentTimeMillis() + ".jpg";
                IntentUtil.takePhotoByCamera(MyWebViewActivity.this, mCameraPath);
                break;
            case 1:
                Bundle bundle = new Bundle();
                // One picture at most; the result returns with request code 120.
                bundle.putInt("canSelectNum", 1);
                SelectFoodMutiAlbumActivity.show(this, bundle, 120);
                break;
        }
    }

    class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context mContxt) {
            this.mContxt = mContxt;
        }

        @JavascriptInterface
        public void showSelectTyple() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The theme is set before the permission check, which may build the action
                    // sheet.
                    MyWebViewActivity.this.setTheme(R.style.ActionSheetStyleIOS7);
                    autoObtainPermission();
                }
            });
        }

        /**
         * 显示分享功能
         * @param shareUrl 分享内容的链接（字符串类型）
         * @param shareTitle 分享标题（字符串类型）
         * @param shareInfo 分享说明（字符串类型）
         * @param shareImg 分享小图标（字符串类型）
         */
        @JavascriptInterface
        public void showShare(final String shareUrl, final String shareTitle, final String shareInfo, final String shareImg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", shareTitle);
                    bundle.putString("desc", shareInfo);
                    bundle.putString("url", shareUrl);
                    // An empty icon string leaves the cover unset.
                    if (!shareImg.equals("")) {
                        bundle.putString("cover", shareImg);
                    }
                    mShareUtil.shareDialog(MyWebViewActivity.this, bundle);
                }
            });
        }

        @JavascriptInterface
        public void initDataFromAppview(String callbackFunc, String informItem) {
            // authCode is the MD5 of the serial number followed by the stored security key, e.g.
            // serial 12345 and key "abc" give md5("12345abc"). The page receives the serial and
            // authCode together.
            long serialNo = System.currentTimeMillis();// 接口调用的序列号
            String serialNoStr = "" + serialNo;
            String originalString = "" + serialNo + SearchPF.getInstance().getSecurityKey();
            String authCode = Md5Util.md5Encode(originalString);
            JSONObject dataObj = new JSONObject();
            try {
                dataObj.put("uid", SearchPF.getInstance().getUserID());
                dataObj.put("serialNo", serialNoStr);
                dataObj.put("authCode", authCode);
                dataObj.put("platform", "android");
                dataObj.put("env", HttpDataManager.getInstance().env);
                dataObj.put("para", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON text is placed inside single quotes as the only argument to the page's
            // named function.
            final String loadH5Url = "javascript:" + callbackFunc + "('" + dataObj.toString() + "')";
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String current = webView.getUrl();
                    if (current != null && current.startsWith("file://")) {
                        webView.loadUrl(loadH5Url);
                    }
                }
            });
        }

        @JavascriptInterface
        public void checkUpdateByApp(int target, int version, String callbackFunc) {
            // 检查更新
            canbackwe = callbackFunc;
            doDownLoadWork(target + "", version + "");
        }

        @JavascriptInterface
        public void GetPictureUrlFromAPP(final String callbackFunc) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Assigned on the UI thread before the picker starts, so onActivityResult and
                    // actionDoneImg see it.
                    MyWebViewActivity.this.callbackFunc = callbackFunc;
                    MyWebViewActivity.this.setTheme(R.style.ActionSheetStyleIOS7);
                    autoObtainPermission();
                }
            });
        }

        @JavascriptInterface
        public void CallNativeLoginView(String param) {
            // Opens the login screen. On return, onResume reloads the page if the user id changed.
            IntentUtil.redirect(MyWebViewActivity.this, LoginActivity.class, false, null);
        }
    }

    /**
     * Both camera and read-storage permissions must be granted. Otherwise both are requested and
     * this call ends without showing the sheet. The toast appears only when the camera was refused
     * before.
     */
    private void autoObtainPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.CAMERA)) {
                Toast.makeText(this, "您已经拒绝过一次", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(this, new String[]{
                    android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE
            }, CAMERA_PERMISSIONS_REQUEST_CODE);
        } else {
            if (hasSdcard()) {
                showActionSheet();
            } else {
                Toast.makeText(MyWebViewActivity.this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * True only when the external storage state is MEDIA_MOUNTED.
     */
    public static boolean hasSdcard() {
        boolean sdCardExist = false;
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            sdCardExist = true;// 判断sd卡是否存在
        }
        return sdCardExist;
    }

    /**
     * Sends target and version as strings. An upgradeUrl that is empty or "null" makes the page's
     * canbackwe receive '0'. Any other URL is downloaded into files/demohouse/, but only while
     * external storage is mounted. start, failed and error do nothing, so the page gets no answer
     * in those cases.
     */
    private void doDownLoadWork(String target, String version) {
        final HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("target", target);
        indata.put("version", version);
        HttpDataManager.getInstance().checkWebappUpdate(indata, new AppUpData(), new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject responsemsg) {
                AppUpData appUpData = (AppUpData) data;
                if (appUpData.upgradeUrl.equals("") || appUpData.upgradeUrl.equals("null")) {
                    String loadH5Url = "javascript:" + canbackwe + "('0')";
                    webView.loadUrl(loadH5Url);
                } else {
                    //调用处理下载解压的代码
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        DownLoaderTask task = new DownLoaderTask(appUpData.upgradeUrl, getFilesDir().getPath() + "/demohouse/", true, MyWebViewActivity.this);
                        task.execute();
                    }
                }
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int status) {

            }

            @Override
            public void error(String errormsg, NetReponseErrorData errorData) {
            }
        });

    }
}

/*
 * Hosts a local HTML mall page in a Tencent X5 WebView and exposes a "myObj" JavaScript bridge, so
 * the page can ask the app for login credentials, share settings, a title and a photo. The page
 * passes the names of its own JavaScript callbacks to the bridge. The activity keeps them in
 * callbackFunc and callbackLogin and answers by loading "javascript:name('...')" URLs into the
 * same WebView. A photo request opens an action sheet; the camera or album result comes back in
 * onActivityResult and returns to the page either as Base64 JPEG through setPicture or as a URL
 * after an OSS upload, depending on whether callbackFunc is null.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.Loan.ProgressWebView;
import com.cs.huidecoration.data.PhotoItem;
import com.cs.huidecoration.data.UploadFileResponseData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.ActionSheet;
import com.cs.huidecoration.util.ImgsUtils;
import com.cs.huidecoration.util.OssService;
import com.cs.huidecoration.util.SearchConfig;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.ShareUitl;
import com.cs.huidecoration.util.UrlScheme;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.Md5Util;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AgentDetailActivity extends RootFragmentActivity implements ActionSheet.ActionSheetListener {

    private LinearLayout backLinearLayout;
    private ImageView shareImageView;
    private ShareUitl mShareUtil = new ShareUitl();
    private ProgressWebView webView;
    /**
     * Page URL chosen in initData; shouldOverrideUrlLoading also compares clicked links against it
     * to decide whether they leave the app.
     */
    private String loadurl;

    /**
     * Read from the launching intent, -1 when absent; sent to the page inside the "para" object
     * and passed to the share dialog.
     */
    private int dataid;

    /**
     * 当前图片路径
     */
    private String mCameraPath;

    /**
     * Overwritten in initData with the intent extra, which defaults to 0 when show was called
     * without a datatype.
     */
    private int datatype = 0;

    /**
     * Filled only by SetShareParamatersToAPP, so they stay null until the page calls it.
     */
    private String shareUrl, shareTitle, shareInfo, shareImg;

    /**
     * Created in onCreate with a fixed bucket name and used by every uploadPhotoUrl call.
     */
    private OssService ossService;
    /**
     * callbackFunc also acts as a mode switch: null sends photos to the page's setPicture as
     * Base64, and non-null uploads them and passes the URL to that function. callbackLogin is set
     * by CallNativeLoginView.
     */
    private String  callbackFunc,callbackLogin;
    private TextView titleTextView;

    public static void show(Context context, int dataid) {
        Bundle args = new Bundle();
        args.putInt("dataid", dataid);

        IntentUtil.redirect(context, AgentDetailActivity.class, false, args);
    }

    public static void show(Context context, int dataid, int datatype) {
        Bundle args = new Bundle();
        args.putInt("dataid", dataid);
        args.putInt("datatype",datatype);

        IntentUtil.redirect(context, AgentDetailActivity.class, false, args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        ossService = HttpDataManager.getInstance().initOSS("mividor-upimg");

        // Order matters: initData must set loadurl before initViews loads it, and findViews must
        // run before initViews and addListeners use the views.
        initData();
        findViews();
        initViews();
        addListeners();

    }

    private void initData(){
        // A copy under the internal files directory at mividor/Mall/index.html is used only when
        // storage reports mounted and that file exists; in every other case the bundled asset page
        // is loaded.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File file = new File(getFilesDir().getPath()+"/mividor/Mall/index.html");
            if (file.exists()){
                loadurl = "file://"  + getFilesDir().getPath()+"/mividor/Mall/index.html";
            }else loadurl = "file:///android_asset/Mall/index.html";
        }else loadurl = "file:///android_asset/Mall/index.html";

        dataid = getIntent().getIntExtra("dataid", -1);
        datatype = getIntent().getIntExtra("datatype",0);
    }

    private void findViews(){
        backLinearLayout = (LinearLayout)findViewById(R.id.iv_back);
        shareImageView = (ImageView)findViewById(R.id.iv_share);
        titleTextView = (TextView)findViewById(R.id.tv_title);
        webView = (ProgressWebView)findViewById(R.id.web_loan);
        backLinearLayout.setVisibility(View.VISIBLE);
    }

    private void initViews(){
        // The page's script must call native methods through the name "myObj".
        webView.addJavascriptInterface(new JavaScriptObject(this),"myObj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer with the number filled in, and the current page is
                // then reloaded.
                if (url.startsWith("tel:")) {

                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(

                                    url));

                    startActivity(intent);

                    view.reload();

                } else if (UrlScheme.isOutsidePage(url, loadurl)) {

                    // Links that UrlScheme.isOutsidePage treats as outside loadurl are handed to
                    // the system viewer rather than shown here.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                } else {

                    // Because the method returns true, the WebView never loads a URL by itself, so
                    // each branch has to do the loading or launching.
                    view.loadUrl(url);

                }

                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView,s);
            }
        });

        // With false only the in-memory cache is cleared and disk cache files are kept.
        webView.clearCache(false);

        if(loadurl!=null) {
            webView.loadUrl(loadurl);
        }
    }

    /**
     * The share dialog always gets datatype 7, whatever datatype this activity was opened with.
     * The cover key is added only when the image URL is not an empty string.
     */
    private void showShare(String url, String title, String desc, String imgurl) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("desc", desc);
        args.putInt("datatype", 7);
        args.putInt("dataid", dataid);
        args.putString("url", url);
        if(!imgurl.equals("")){
            args.putString("cover", imgurl);
        }
        mShareUtil.shareDialog(this,args);
    }

    /**
     * Builds the same credential block as initDataFromAppview without the platform, env and para
     * fields. serialNo is the timestamp and authCode is the MD5 of that timestamp followed by the
     * stored security key; for timestamp 123 the page gets serialNo "123" and md5("123"+key). It
     * calls loadUrl, so it must run on the UI thread.
     */
    private void CallLoginView(){
        long timestamp = System.currentTimeMillis();
        String serialNo = timestamp + "";
        String authCode = Md5Util.md5Encode(timestamp + SearchPF.getInstance().getSecurityKey());
        JSONObject xjson =new JSONObject();
        try {
            xjson.put("username",SearchPF.getInstance().getLoginUserName());
            xjson.put("appUserId",SearchPF.getInstance().getUserID());
            xjson.put("serialNo", serialNo);
            xjson.put("authCode", authCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is wrapped in single quotes, so the page callback receives it as a string to
        // parse.
        String methodString = "javascript:"  + callbackLogin + "('"+ xjson.toString() + "')";
        webView.loadUrl(methodString);
    }

    /**
     * Button indexes reported to onOtherButtonClick are 0 for camera and 1 for album; cancel is
     * not one of them.
     */
    public void showActionSheet() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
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
                // The camera result intent does not carry the file path, so it is stored in
                // mCameraPath and read back when requestCode 1 arrives.
                mCameraPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + System.currentTimeMillis() + ".jpg";
                File cameraFile = new File(mCameraPath);
                IntentUtil.takePhotoByCamera(this, Uri.fromFile(cameraFile));
                break;
            case 1:
                Bundle bundle = new Bundle();
                // Only one photo may be chosen, and request code 120 is what onActivityResult
                // matches for the album.
                bundle.putInt("canSelectNum", 1);
                SelectFoodMutiAlbumActivity.show(this,
                        bundle,
                        120);
                break;

        }
    }
    private void addListeners() {
        View.OnClickListener oc = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_back:
                        // Back first walks the WebView history and closes the activity only when
                        // there is nothing to go back to.
                        if(webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                        break;
                    case R.id.iv_share:
                        showShare(shareUrl, shareTitle, shareInfo, shareImg);
                        break;
                }
            }
        };

        backLinearLayout.setOnClickListener(oc);
        shareImageView.setOnClickListener(oc);
    }
    @Override
    protected void onRestart() {
        super.onRestart();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so the page gets no callback.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {

                // Camera photos always go through actionDoneImg processing before either delivery
                // route.
                actionDoneImg(mCameraPath,true);

            } else if(requestCode == 120){

                Bundle bundle = data.getExtras();
                ArrayList<PhotoItem> photoList = (ArrayList<PhotoItem>) bundle.getSerializable("photoList");

                // Only the first item is used, matching canSelectNum 1. Album photos bound for the
                // cloud upload skip processing; those for the Base64 route are processed first.
                if (callbackFunc == null){  //传图片二进制流过去
                    actionDoneImg(photoList.get(0).mFilePath, false);
                } else {  //图片云端地址
                    uploadPhotoUrl(photoList.get(0).mFilePath, false);
                }
            }
        }
    }

    /**
     * ImgsUtils.actionPhoto runs on a background thread and returns the processed file path.
     * onPostExecute runs on the UI thread, so the later WebView calls are allowed there. A null
     * path ends the flow with nothing sent to the page.
     */
    private void actionDoneImg(final String path,final Boolean isComplete) {
        AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String mImgPath = ImgsUtils.actionPhoto(path);
                return mImgPath;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String imagePath) {
                super.onPostExecute(imagePath);
                if (imagePath != null) {
                    // callbackFunc is read when processing finishes, so a bridge call made while
                    // processing is running changes which route is taken.
                    if (callbackFunc == null){  //传图片二进制流过去
                        uploadPhoto(imagePath, isComplete);
                    } else {  //图片云端地址
                        uploadPhotoUrl(imagePath, isComplete);
                    }
                }
            }
        };
        task.execute();
    }

    /**
     * Decodes the file, re-encodes it as JPEG at quality 100 and Base64-encodes the bytes. NO_WRAP
     * keeps line breaks out of the single-quoted JavaScript literal, and the result always goes to
     * the page function setPicture.
     */
    private void uploadPhoto(String tempPath,Boolean isComplete){
        Bitmap bitmap = BitmapFactory.decodeFile(tempPath);
        ByteArrayOutputStream out = null;
        try {
             out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            byte[] byteArr = out.toByteArray();
            String pictureString =  Base64.encodeToString(byteArr, Base64.NO_WRAP);
            String methodString = "javascript:setPicture('"+ pictureString + "')";
            webView.loadUrl(methodString);
            } catch (Exception e) {
        } finally {
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads the file through the OSS client together with a fixed file type and description. On
     * success the returned mUrl is passed to the page function named by callbackFunc.
     */
    private void uploadPhotoUrl(String tempPath,Boolean isComplete){
        HashMap<String, String> mhash = new HashMap<>();
        mhash.put("picturePath", tempPath);
        mhash.put("filetype", "工地");
        mhash.put("description", "直播动态图片");
        HttpDataManager.getInstance().uploadOssFile(mhash, ossService,new UploadFileResponseData(),
                new NetDataResult() {

                    @Override
                    public void success(NetReponseData data, JSONObject xjson) {
                        UploadFileResponseData uploadFileResponseData = (UploadFileResponseData)data;
                        String methodString = "javascript:" + callbackFunc + "('" + uploadFileResponseData.mUrl + "')";
                        webView.loadUrl(methodString);
                    }

                    @Override
                    public void failed(int mFailedTarget) {

                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void error(String mOAuth1Error,
                                      NetReponseErrorData mRESTError) {
                        // A server error shows its message as a toast, while failed() does
                        // nothing, so the page gets no callback in either case.
                        Toast.makeText(AgentDetailActivity.this, mRESTError.mContent, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posted to the UI thread because it is called from bridge methods, which do not run there.
     */
    public  void actionFromShare(final boolean isshow) {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (isshow)
                    shareImageView.setVisibility(View.VISIBLE);
                else
                    shareImageView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets the title on the UI thread.
     */
    public  void actionFromBack(final boolean isshow, final String title) {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                titleTextView.setText(title);
            }
        });
    }

    /**
     * Methods marked with JavascriptInterface can be called by page script through "myObj".
     */
    class JavaScriptObject {

        Context mContxt;

        public JavaScriptObject(Context context) {
            mContxt = context;
        }

        @JavascriptInterface
        public void initDataFromAppview(String callfun,String parameters){

            // Builds the credential block the page needs at startup: user name, user id, serialNo
            // and authCode as in CallLoginView, plus platform "android", the HTTP manager's env,
            // and a para object holding this activity's datatype and dataid.
            long timestamp = System.currentTimeMillis();
            String serialNo = timestamp + "";
            String authCode = Md5Util.md5Encode(timestamp + SearchPF.getInstance().getSecurityKey());

            JSONObject xjson =new JSONObject();
            try {
                xjson.put("username",SearchPF.getInstance().getLoginUserName());
                xjson.put("appUserId",SearchPF.getInstance().getUserID());
                xjson.put("serialNo", serialNo);
                xjson.put("authCode", authCode);

                xjson.put("platform", "android");
                xjson.put("env", HttpDataManager.getInstance().env);

                JSONObject json =new JSONObject();
                json.put("datatype", datatype);
                json.put("dataid", dataid);

                xjson.put("para",json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Bridge calls run off the UI thread and loadUrl must run on it, so the callback is
            // posted.
            final String methodString = "javascript:" + callfun + "('"+ xjson.toString() + "')";
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(methodString);
                }
            });
        }

        @JavascriptInterface
        public void showSelectTyple(){
            // Clearing the callback makes the photo chosen next come back to the page as Base64
            // through setPicture.
            callbackFunc = null;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The theme is applied before the action sheet is built so that the sheet
                    // picks up this style.
                    setTheme(R.style.ActionSheetStyleIOS7);
                    showActionSheet();
                }
            });
        }

        @JavascriptInterface
        public void  SetShareParamatersToAPP(String json) {
            // An empty string hides the share icon. Otherwise missing keys become "", and a parse
            // error keeps the earlier values while still showing the icon.
            if (json.equals("")){
                actionFromShare(false);
            } else {
                try {
                    JSONObject xjson = new JSONObject(json);
                    shareUrl = xjson.optString("shareUrl", "");
                    shareTitle = xjson.optString("shareTitle", "");
                    shareInfo = xjson.optString("shareDigest", "");
                    shareImg = xjson.optString("shareImage", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                actionFromShare(true);
            }
        }

        @JavascriptInterface
        public void SetBackItemVisibleToAPP(String isShow,String title){  //1 显示    0 不显示
           // Only the exact string "0" counts as hidden and any other value as shown; the title is
           // applied in both cases.
           if (isShow.equals("0")){
               actionFromBack(false,title);
           } else {
               actionFromBack(true,title);
           }
        }

        @JavascriptInterface
        public void CallNativeLoginView(String callbackFunction) {

            callbackLogin = callbackFunction;
            // A user id above 0 means logged in, and the credentials go straight to the callback.
            // Otherwise LoginActivity opens and this call sends the page no reply, although
            // callbackLogin is kept.
            if (SearchPF.getInstance().getUserID() > 0 ){  //登录态的时候
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallLoginView();
                    }
                });
            } else {
                IntentUtil.redirect(AgentDetailActivity.this,
                        LoginActivity.class, false, null);
            }
        }

        @JavascriptInterface
        public void checkUpdateByApp(int target,int version,String callbackFunction) {
            // Always answers "0", whatever target and version are passed.
            final String methodString = "javascript:"+ callbackFunction+"('"+"0" + "')";
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(methodString);
                }
            });
        }

        @JavascriptInterface
        public void GetPictureUrlFromAPP(String callbackFunction) {
            // Storing the callback sends the photo chosen next through the OSS upload, and its URL
            // is returned to this function.
            callbackFunc = callbackFunction;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTheme(R.style.ActionSheetStyleIOS7);
                    showActionSheet();
                }
            });
        }

    }
}

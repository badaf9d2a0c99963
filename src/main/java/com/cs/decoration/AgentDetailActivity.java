/*
 * Hosts a web page in a ProgressWebView and exposes this activity to the page's scripts as
 * "myObj", so the page can ask the app for signed login data, pictures, sharing, store pages and
 * payments. Native results go back by loading "javascript:name('...')" URLs into the same web
 * view, and the callback names are kept in fields between the request and the asynchronous result.
 * Every URL opened at start is signed by getUrl with the user id, a millisecond serialNo and an
 * MD5 authCode of serialNo plus the stored security key. A payment starts in getOrderInfo and
 * branches to Alipay, whose result reaches mHandler, or to WeChat, whose outcome is queried in
 * onResume through getRequestPay. Picking an image needs camera and storage permission first, then
 * the action sheet, then onActivityResult sends the image as base64 or uploads it.
 */
package com.cs.decoration;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alipay.sdk.app.PayTask;
import com.cs.decoration.alipay.PayResult;
import com.cs.decoration.data.CommitData;
import com.cs.decoration.data.PhotoItem;
import com.cs.decoration.data.UploadFileResponseData;
import com.cs.decoration.data.WxPayResultData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.ActionSheet;
import com.cs.decoration.util.ImgsUtils;
import com.cs.decoration.util.OssService;
import com.cs.decoration.util.PublishDynalThread;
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
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ActionSheet.ActionSheetListener so the camera/album sheet built in showActionSheet
 * reports the tapped button index to onOtherButtonClick.
 */
@SuppressLint("NewApi")
public class AgentDetailActivity extends RootFragmentActivity implements ActionSheet.ActionSheetListener {

    private ShareUitl mShareUtil = new ShareUitl();
    private String loadurl;
    private LinearLayout backLinearLayout;

    private ImageView shareImageView;

    private TextView titleTextView;
    /**
     * Holds -1 when the intent has no dataid; it is appended to mallUrl when no url extra is
     * given, and it is sent in the share bundle built by showShare.
     */
    private int dataid;
    private ProgressDialog pd;

    private OssService ossService;
    /**
     * Name of the page's JS function that CallLoginView calls with the login JSON; set by
     * CallNativeLoginView.
     */
    private String callbackLogin;
    /**
     * When null, a picked image goes to the page's fixed setPicture function as base64; otherwise
     * images are uploaded and their URLs are passed to this function. showSelectTyple clears it
     * and GetPictureUrlFromAPP sets it.
     */
    private String callbackFunc;
    private ArrayList<String> mImgs = new ArrayList<>();
    /**
     * Saved in onSaveInstanceState and restored in onCreate, because the activity can be recreated
     * while the camera app is open, and onActivityResult still needs this path to find the photo.
     */
    private String mCameraPath;

    /**
     * Largest number of album photos the user may pick, passed as canSelectNum; it stays 1 until
     * GetPictureUrlFromAPP sets it.
     */
    private int pictureNum = 1;
    private String callBack;

    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;

    /**
     * Set from the page by SetShareParamatersToAPP and read when the share icon is tapped; they
     * stay null until the page makes that call.
     */
    private String shareInfo, shareTitle, shareUrl, shareImg;

    /**
     * Passes only dataid, so initData builds the page URL from mallUrl followed by dataid.
     */
    public static void show(Context context, int dataid) {
        Bundle bundle = new Bundle();
        bundle.putInt("dataid", dataid);
        IntentUtil.redirect(context, AgentDetailActivity.class, false, bundle);
    }

    /**
     * datatype is put into the extras, but initData reads only dataid and url.
     */
    public static void show(Context context, int dataid, int datatype) {
        Bundle bundle = new Bundle();
        bundle.putInt("dataid", dataid);
        bundle.putInt("datatype", datatype);
        IntentUtil.redirect(context, AgentDetailActivity.class, false, bundle);
    }

    /**
     * A usable url extra takes priority over dataid in initData; an empty url or the text "null"
     * falls back to mallUrl plus dataid.
     */
    public static void show(Context context, String url, int dataid) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("dataid", dataid);
        IntentUtil.redirect(context, AgentDetailActivity.class, false, bundle);
    }

    /**
     * Set by getOrderInfo. onResume polls the order only when this equals the WeChat channel
     * value, then resets it to empty so later resumes do not poll again.
     */
    private String payChannel = "";

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCameraPath = savedInstanceState.getString("mCameraPath");
        }

        setContentView(R.layout.activity_mall);
        ossService = HttpDataManager.getInstance().initOSS("mividor-upimg");
        // The order matters: initData fills loadurl before initViews loads it, and findViews must
        // run before initViews and addListeners, which use the views it looks up.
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

        dataid = getIntent().getIntExtra("dataid", -1);
        String url = getIntent().getStringExtra("url");

        // Treats a missing url, an empty one and the literal text "null" alike. For example,
        // dataid 42 gives mallUrl + "42", which getUrl then signs.
        if ((url == null) || url.equals("null") || url.equals("")) {

            loadurl = getUrl(HttpDataManager.getInstance().mallUrl + dataid);

        } else {

            loadurl = getUrl(url);

        }
    }

    private ProgressWebView webView;

    private void findViews() {
        backLinearLayout = (LinearLayout) findViewById(R.id.iv_back);
        shareImageView = (ImageView) findViewById(R.id.iv_share);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        webView = (ProgressWebView) findViewById(R.id.web_loan);

        backLinearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Set by initDataFromAppview to a call of the page's init function, and run again in every
     * onPageFinished, so the page gets the signed user data again after each navigation or reload.
     */
    private String script;

    private void initViews() {
        // Every public @JavascriptInterface method in this class can be called from page script as
        // myObj.name. Those calls arrive on a background thread, so the methods post view work
        // through runOnUiThread.
        webView.addJavascriptInterface(this, "myObj");
        // Drops cached resources, so each opening of the activity fetches the page again.
        webView.clearCache(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer instead of navigating, and the current page is then
                // reloaded.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    view.reload();

                } else if (UrlScheme.isOutsidePage(url, loadurl)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {

                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs the stored init callback after each page load and ignores the returned
                // value.
                webView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });

                super.onPageFinished(view, url);
            }
        });

        if (loadurl != null) {
            webView.loadUrl(loadurl);//加载url
        }

    }

    @JavascriptInterface
    public void showSelectTyple() {
        callbackFunc = null;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTheme(R.style.ActionSheetStyleIOS7);
                autoObtainPermission();
            }
        });
    }

    @JavascriptInterface
    public void initDataFromAppview(String callback4InitFunc, String callback4ReloadFunc) {
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("uid", SearchPF.getInstance().getUserID());

            long time = System.currentTimeMillis();

            jsonObject.put("serialNo", "" + time);
            // authCode is the MD5 of the millisecond time followed by the security key. For
            // example, time 1000 with key "abc" hashes the text "1000abc", and serialNo carries
            // "1000" beside it.
            String authCode = Md5Util.md5Encode(time + SearchPF.getInstance().getSecurityKey());
            jsonObject.put("authCode", authCode);
            jsonObject.put("platform", "android");
            jsonObject.put("env", "prod");

            String js = jsonObject.toString();

            // The JSON is wrapped in single quotes, so the page function receives it as a string.
            script = callback4InitFunc + "('" + js + "')";

            String method = "javascript:" + callback4InitFunc + "('" + jsonObject.toString() + "')";

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(method);
                }
            });

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void SetBackItemVisibleToAPP(String visible, String title) {

        if (visible.equals("0")) {

            actionFromBack(false, title);
        } else {

            actionFromBack(true, title);
        }
    }


    @JavascriptInterface
    public void onAppPayInvoke(String orderNo, String payChannel, String callback) {

        getOrderInfo(orderNo, payChannel);
        callBack = callback;
    }


    @JavascriptInterface
    public void CallNativeLoginView(String callback) {

        callbackLogin = callback;

        if (SearchPF.getInstance().getUserID() > 0) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallLoginView();
                }
            });

        } else {

            IntentUtil.redirect(this, LoginActivity.class, false, null);
        }

    }

    @JavascriptInterface
    public void GetPictureUrlFromAPP(String callback, int num) {

        callbackFunc = callback;
        pictureNum = num;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTheme(R.style.ActionSheetStyleIOS7);
                autoObtainPermission();
            }
        });
    }


    @JavascriptInterface
    public void openMobileTaoBaoItem(String json) {

        try {

            JSONObject jsonObject = new JSONObject(json);

            String pid = jsonObject.optString("pid");
            String adzoneid = jsonObject.optString("adzoneid");
            String itemid = jsonObject.optString("itemid");
            String url = jsonObject.optString("url");
            String shopid = jsonObject.optString("shopid");


            Map<String, String> exParams = new HashMap<>();
            exParams.put("isv_code", "appisvcode");

            AlibcBasePage page = null;

            // optString returns "" for a missing key and the text "null" for a JSON null, so both
            // count as absent.
            if (!itemid.equals("null") && !itemid.equals("")) {

                page = new AlibcDetailPage(itemid);

            } else if (!shopid.equals("null") && !shopid.equals("")) {

                page = new AlibcShopPage(shopid);

            } else if (!url.equals("null") && !url.equals("")) {

                page = new AlibcPage(url);
            }


            AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);

            AlibcTrade.show(this, page, showParams, null, exParams, new
                    AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {

                        }
                    });


        } catch (JSONException e) {
            e.printStackTrace();

        }


    }

    @JavascriptInterface
    public void checkUpdateByApp(int target, int version, String callbackFunc) {

        String method = "javascript:" + callbackFunc + "('0')";

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(method);
            }
        });
    }

    @JavascriptInterface
    public void showShareTyple(String shareUrl, String shareTitle, String shareInfo, String shareImg) {

        final Bundle bundle = new Bundle();
        bundle.putString("title", shareTitle);
        bundle.putString("desc", shareInfo);
        bundle.putInt("datatype", 1);
        bundle.putString("url", shareUrl);

        if (!shareImg.equals("")) {

            bundle.putString("cover", shareImg);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mShareUtil.shareDialog(AgentDetailActivity.this, bundle);//分享的数据
            }
        });

    }

    @JavascriptInterface
    public void SetShareParamatersToAPP(String shareParamaters) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(shareParamaters);
            shareUrl = jsonObject.optString("shareUrl", "");
            shareTitle = jsonObject.optString("shareTitle", "");
            shareInfo = jsonObject.optString("shareDigest", "");
            shareImg = jsonObject.optString("shareImage", "");

            String pageTitle = jsonObject.optString("pageTitle", "");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    titleTextView.setText(pageTitle);

                    if (shareUrl.equals("")) {

                        shareImageView.setVisibility(View.INVISIBLE);

                    } else {
                        shareImageView.setVisibility(View.VISIBLE);
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Used by the share icon. It sends datatype 7 with this activity's dataid, and leaves out the
     * cover when the image string is empty.
     */
    private void showShare(String shareUrl, String shareTitle, String shareInfo, String shareImg) {
        Bundle bundle = new Bundle();
        bundle.putString("title", shareTitle);
        bundle.putString("desc", shareInfo);
        bundle.putInt("datatype", 7);

        bundle.putInt("dataid", dataid);
        bundle.putString("url", shareUrl);

        if (!shareImg.equals("")) {

            bundle.putString("cover", shareImg);
        }

        mShareUtil.shareDialog(this, bundle);

    }

    /**
     * 登录
     */
    private void CallLoginView() {

        long time = System.currentTimeMillis();

        String serialNo = "" + time;
        String authCode = Md5Util.md5Encode(time + SearchPF.getInstance().getSecurityKey());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", SearchPF.getInstance().getLoginUserName());
            jsonObject.put("appUserId", SearchPF.getInstance().getUserID());
            jsonObject.put("serialNo", serialNo);
            jsonObject.put("authCode", authCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String method = "javascript:" + callbackLogin + "('" + jsonObject.toString() + "')";
        webView.loadUrl(method);
    }

    /**
     * Button index 0 is the camera and index 1 is the album, matching the switch in
     * onOtherButtonClick.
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
                mCameraPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + System.currentTimeMillis() + ".jpg";
                IntentUtil.takePhotoByCamera(this, mCameraPath);
                break;
            case 1:
                Bundle bundle = new Bundle();
                bundle.putInt("canSelectNum", pictureNum);
                SelectFoodMutiAlbumActivity.show(this, bundle, 120);
                break;
        }
    }

    private void autoObtainPermission() {
        // Requests both permissions if either one is missing. The toast appears only when the user
        // has already denied the camera once. The sheet is shown only when both are granted and
        // storage is mounted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

                Toast.makeText(this, "您已经拒绝过一次", Toast.LENGTH_SHORT).show();
            }

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);//自定义的code
        } else {

            if (hasSdcard()) {
                showActionSheet();
            } else {
                Toast.makeText(this,
                        "设备没有SD卡！", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Returns true only for MEDIA_MOUNTED; for example, storage mounted read-only returns false.
     */
    public static boolean hasSdcard() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    private void addListeners() {
        View.OnClickListener vo = new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                switch (v.getId()) {

                    case R.id.iv_back:

                        // The back button first walks back through the web view's history, and
                        // closes the activity only when no earlier page is left.
                        if (webView.canGoBack()) {

                            webView.goBack();

                        } else {

                            finish();
                        }

                        break;

                    case R.id.iv_share:

                        showShare(shareUrl, shareTitle, shareInfo, shareImg);

                        break;
                    default:
                        break;
                }
            }
        };

        backLinearLayout.setOnClickListener(vo);
        shareImageView.setOnClickListener(vo);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored. Request code 1 is the camera photo at
        // mCameraPath, and 120 is the album list.
        if (resultCode == RESULT_OK) {

            // 1: photo taken with the camera
            if (requestCode == 1) {
                actionDoneImg(mCameraPath, true);
            } else if (requestCode == 120) {
                ArrayList<PhotoItem> photoList = (ArrayList<PhotoItem>) data.getExtras().getSerializable("photoList");

                // In base64 mode only the first selected photo is used. In upload mode every
                // selected path is collected, replacing the earlier ones, and uploaded as one
                // batch.
                if (callbackFunc == null) {
                    actionDoneImg(photoList.get(0).mFilePath, false);

                } else {

                    mImgs.clear();
                    for (int i = 0; i < photoList.size(); i++) {

                        mImgs.add(photoList.get(i).mFilePath);

                    }

                    uploadPhotos(mImgs);
                }
            }
        }
    }

    /**
     * Shows a progress dialog that back can cancel but an outside tap cannot, and uploads the
     * paths on a PublishDynalThread through ossService. On success the page's callbackFunc gets
     * filespath as a string.
     */
    private void uploadPhotos(ArrayList<String> paths) {
        pd = ProgressDialog.show(this, null, "正在上传图片，请等待", true, true);
        pd.setCanceledOnTouchOutside(false);
        PublishDynalThread thread = new PublishDynalThread();

        thread.setData(ossService, paths);

        thread.setListener(new PublishDynalThread.PublishImgListener() {

            @Override
            public void success(String filesIDs, String filespath) {

                String method = "javascript:" + callbackFunc + "('" + filespath + "')";
                webView.loadUrl(method);
                pd.dismiss();

            }

            @Override
            public void failed(String content) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
        thread.start();

    }

    /**
     * Processes the image with ImgsUtils.actionPhoto off the main thread. A null result stops the
     * flow. Otherwise callbackFunc decides between the base64 push and the single-file upload.
     */
    private void actionDoneImg(final String path, final Boolean isComplete) {

        AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>() {

            @Override
            protected String doInBackground(Void... params) {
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

    /**
     * Re-encodes the image as JPEG at quality 100 and passes it to the page's setPicture. NO_WRAP
     * keeps line breaks out of the Base64 text, which must fit on one line inside the quoted JS
     * argument.
     */
    private void uploadPhoto(String path, final Boolean isComplete) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            String ba = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);

            String method = "javascript:setPicture('" + ba + "')";

            webView.loadUrl(method);
        } catch (Exception e) {
        } finally {
            try {
                out.flush();
                out.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * Uploads one file through ossService with fixed filetype and description values, and passes
     * the returned mUrl to callbackFunc. A server error is shown as a toast, and other failures
     * are silent.
     */
    private void uploadPhotoUrl(final String path, final Boolean isComplete) {

        HashMap<String, String> params = new HashMap<>();
        params.put("picturePath", path);
        params.put("filetype", "工地");
        params.put("description", "直播动态图片");
        HttpDataManager.getInstance().uploadOssFile(params, ossService, new UploadFileResponseData(), new NetDataResult() {
            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                UploadFileResponseData newData = (UploadFileResponseData) data;
                String method = "javascript:" + callbackFunc + "('" + newData.mUrl + "')";
                webView.loadUrl(method);
            }

            @Override
            public void failed(int status) {
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                Toast.makeText(AgentDetailActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * GONE, unlike the INVISIBLE used by SetShareParamatersToAPP, also frees the icon's space in
     * the layout.
     */
    public void actionFromShare(final boolean isshow) {
        runOnUiThread(new Runnable() {
            public void run() {

                if (isshow) {
                    shareImageView.setVisibility(View.VISIBLE);
                } else {
                    shareImageView.setVisibility(View.GONE);
                }

            }
        });

    }

    public void actionFromBack(final boolean isshow, final String title) {
        runOnUiThread(new Runnable() {
            public void run() {
                titleTextView.setText(title);

            }
        });

    }


    /**
     * Leaves outside pages unchanged. Otherwise it appends uid, serialNo and authCode both to the
     * part before '#' and to the fragment, joining each with '?' or '&' depending on whether that
     * part already has a query. For example, "a?x=1#/p" becomes
     * "a?x=1&uid=5&serialNo=T&authCode=A#/p?uid=5&serialNo=T&authCode=A".
     */
    private String getUrl(String url) {
        if (UrlScheme.isOutsidePage(url, null)) return url;
        int uid = SearchPF.getInstance().getUserID();

        long time = System.currentTimeMillis();

        String serialNo = "" + time;
        String authCode = Md5Util.md5Encode(time + SearchPF.getInstance().getSecurityKey());

        String s;
        String firsturl;
        String endurl;

        // Splits at the first '#' only; everything after it, including any later '#', stays in
        // endurl.
        if (url.contains("#")) {

            firsturl = url.substring(0, url.indexOf("#"));
            endurl = url.substring(url.indexOf("#") + 1, url.length());

            if (firsturl.contains("?")) {

                firsturl = firsturl + "&uid=" + uid + "&serialNo=" + serialNo + "&authCode=" + authCode;
            } else {

                firsturl = firsturl + "?uid=" + uid + "&serialNo=" + serialNo + "&authCode=" + authCode;
            }


            if (endurl.contains("?")) {

                endurl = endurl + "&uid=" + uid + "&serialNo=" + serialNo + "&authCode=" + authCode;
            } else {

                endurl = endurl + "?uid=" + uid + "&serialNo=" + serialNo + "&authCode=" + authCode;
            }

            s = firsturl + "#" + endurl;


        } else {


            if (url.contains("?")) {

                s = url + "&uid=" + uid + "&serialNo=" + serialNo + "&authCode=" + authCode;
            } else {

                s = url + "?uid=" + uid + "&serialNo=" + serialNo + "&authCode=" + authCode;
            }

        }


        return s;
    }

    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private PayReq req;
    /**
     * Created during field initialization with the activity as its context, so it exists before
     * onCreate runs.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    private String orderNo;


    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread and can show toasts for the Alipay result posted from the pay thread. A successful
     * payment also closes the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        finish();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中");
                        } else {
                            showToast("支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Stores orderNo and payChannel for the later WeChat status query. Any channel other than the
     * exact Alipay value takes the WeChat branch.
     */
    private void getOrderInfo(final String orderNo, final String payChannel) {

        this.orderNo = orderNo;
        this.payChannel = payChannel;

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", "" + SearchPF.getInstance().getUserID());
        params.put("orderNo", orderNo);
        params.put("payChannel", payChannel);

        HttpDataManager.getInstance().OrderPreHandle(params, new CommitData(), new NetDataResult() {

            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                CommitData commitData = (CommitData) data;

                if (payChannel.equals("支付宝")) {
                    alipay(commitData.orderInfo);
                } else {

                    req = new PayReq();
                    // Registers the app with the WeChat API before sending, then fills the PayReq
                    // from the server's wxInvokePay fields.
                    msgApi.registerApp("YOUR_WX_APP_ID");
                    req.appId = "YOUR_WX_APP_ID";
                    req.partnerId = commitData.wxInvokePay.partnerid;
                    req.prepayId = commitData.wxInvokePay.prepayid;
                    req.packageValue = commitData.wxInvokePay.pack;
                    req.nonceStr = commitData.wxInvokePay.noncestr;
                    req.timeStamp = commitData.wxInvokePay.timestamp;
                    req.sign = commitData.wxInvokePay.sign;
                    msgApi.sendReq(req);

                }

            }

            @Override
            public void failed(int status) {
                showToast("failed");
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                showToast("error");
            }
        });

    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and the result
     * string is sent to mHandler as SDK_PAY_FLAG.
     */
    private void alipay(String info) {

        final String payInfo = info;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(AgentDetailActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Asks the server about the order saved in orderNo. On success the page is told "OK" through
     * onAppPayNotice; a network failure or server error is shown as a toast.
     */
    public void getRequestPay() {

        HashMap<String, String> indata = new HashMap<>();
        indata.put("uid", "" + SearchPF.getInstance().getUserID());
        indata.put("orderNo", orderNo);

        WxPayResultData outData = new WxPayResultData();
        HttpDataManager.getInstance().queryByWxPay(indata, outData, new NetDataResult() {

            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                // 支付成功
                PayNotice("OK");
            }

            @Override
            public void failed(int status) {
                showToast(getString(R.string.net_error));

            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                showToast(data.mContent);

            }
        });
    }

    private void PayNotice(String result) {


        // Calls the page's fixed onAppPayNotice function with the order number and the result,
        // both quoted as strings.
        String method = "javascript:onAppPayNotice('" + orderNo + "','" + result + "')";
        webView.loadUrl(method);

    }

    @Override
    protected void onResume() {
        // Only the WeChat channel triggers the query, because that payment completes in the WeChat
        // app and the activity resumes afterwards. Clearing the field first limits the query to
        // one per payment.
        if (payChannel.equals("微信")) {
            payChannel = "";
            getRequestPay();
        }
        super.onResume();
    }
}

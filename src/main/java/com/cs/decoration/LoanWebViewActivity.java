/*
 * Hosts a WebView page and connects it to native features through a JavaScript bridge named
 * "myObj". When a user is logged in, the page URL is signed with the user id, a millisecond serial
 * number and an MD5 auth code. Page scripts call the @JavascriptInterface methods to get init
 * data, log in, share, pick a photo or pay, and results go back to the page as javascript: URLs
 * such as setPicture and onAppPayNotice. Payment runs through getOrderInfo, which sends the
 * server's order data either to the Alipay PayTask on a worker thread or to the WeChat API; after
 * a WeChat payment, onResume queries the status through getRequestPay. The callBack field is
 * shared state: it is set when the page asks for login or payment, and cleared once onResume or
 * the login broadcast reloads the signed URL.
 */
package com.cs.decoration;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.cs.decoration.alipay.PayResult;
import com.cs.decoration.data.CommitData;
import com.cs.decoration.data.CommunityItemData;
import com.cs.decoration.data.PhotoItem;
import com.cs.decoration.data.WxPayResultData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.ActionSheet;
import com.cs.decoration.util.ImgsUtils;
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
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LoanWebViewActivity extends RootFragmentActivity implements ActionSheet.ActionSheetListener {
    private ProgressWebView webView;
    private String url;
    private String title;
    private TextView backTextView;
    private TextView titleTextView;
    private TextView closeTextView;
    private ImageView rightImageView;
    /**
     * Share fields start from intent extras and are replaced by getRequestInfo or
     * SetShareParamatersToAPP; the right button shares whatever they hold at click time. A
     * non-null callBack only acts as a reload trigger for onResume and Receiver; its text is never
     * sent back to the page. orderNo is set by getOrderInfo and reused by getRequestPay and
     * PayNotice.
     */
    private String shareInfo, shareImg, shareUrl, callBack, orderNo;
    /**
     * An id above zero makes initData request the detail record. datatype defaults to 7 and is
     * written into every share bundle.
     */
    private int id, datatype = 7;
    private Receiver receiver = null;
    private ShareUitl mShareUtil = new ShareUitl();
    /**
     * When true, the share button is shown and the title bar reads a fixed label instead of the
     * passed title.
     */
    private Boolean isShow = false;
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    private JSONArray jsonArray;
    /**
     * Kept in saved state so that a recreated activity can still find the camera output file when
     * onActivityResult delivers request code 1.
     */
    private String mCameraPath;
    /**
     * Compared against the WeChat channel literal in onResume; it is cleared before the query, so
     * each WeChat payment triggers one status check.
     */
    private String payChannel = "";
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private PayReq req;
    /**
     * Created at field initialisation with this activity as context; getOrderInfo registers the
     * app id on it before each WeChat request.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * Set true on every navigation the client intercepts and false after a login-driven reload;
     * while false, the back button finishes the activity instead of going back in history.
     */
    private boolean iscan = true;
    /**
     * Parsed from the page's share parameters; it becomes -1 when the key is absent.
     */
    private int shareUid;

    /**
     * Opens a plain page; isShow stays false, so the given title is shown.
     */
    public static void show(Context ctx, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        IntentUtil.redirect(ctx, LoanWebViewActivity.class, false, bundle);
    }

    /**
     * Also carries ready-made share data, so the share button works before the page sends its own
     * parameters.
     */
    public static void showFromCommunity(Context ctx, String title,
                                         String url, String shareUrl, String shareInfo, String shareImg, boolean isShow, int datatype) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("isShow", isShow);
        bundle.putString("shareUrl", shareUrl);
        bundle.putString("shareInfo", shareInfo);
        bundle.putString("shareImg", shareImg);
        bundle.putInt("datatype", datatype);
        IntentUtil.redirect(ctx, LoanWebViewActivity.class, false, bundle);
    }

    /**
     * 展示详情
     *
     * @param ctx
     * @param id
     */
    public static void showLoan(Context ctx, int id) {
        // No url extra is set, so initViews loads nothing at first and getRequestInfo later
        // supplies the address from the detail record.
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putBoolean("isShow", true);
        IntentUtil.redirect(ctx, LoanWebViewActivity.class, false, bundle);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera path must be restored before any activity result arrives; otherwise a camera
        // result after process death would process a null path.
        if (savedInstanceState != null) {
            mCameraPath = savedInstanceState.getString("mCameraPath");
        }
        setContentView(R.layout.activity_loan);
        // initData must run first, because findViews reads isShow and title and initViews reads
        // url.
        initData();
        findViews();
        initViews();
        addListeners();

        // Listens for the home action broadcast so the page can reload after login; onDestroy
        // unregisters it.
        receiver = new Receiver();
        IntentFilter homeFilter = new IntentFilter();
        homeFilter.addAction("app.broadcast.homeaction");
        registerReceiver(receiver, homeFilter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCameraPath", mCameraPath);
    }

    private void initData(){
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        shareUrl = getIntent().getStringExtra("shareUrl");
        shareInfo = getIntent().getStringExtra("shareInfo");
        shareImg = getIntent().getStringExtra("shareImg");
        isShow = getIntent().getBooleanExtra("isShow", false);
        id = getIntent().getIntExtra("id", 0);
        datatype = getIntent().getIntExtra("datatype", 7); //默认7
        // Only a logged-in user (uid above zero) gets the signed URL; otherwise the raw address
        // loads.
        if (SearchPF.getInstance().getUserID() > 0 && url != null) {
            url = getUrl(url);
        }
        // id大于0时向服务器请求详情接口
        if (id > 0) {
            getRequestInfo();
        }

    }
    private void findViews(){
        backTextView = (TextView) findViewById(R.id.btn_back);
        closeTextView = (TextView) findViewById(R.id.btn_close);
        titleTextView = (TextView) findViewById(R.id.tv_loan_title);
        rightImageView = (ImageView) findViewById(R.id.btn_right);
        webView = (ProgressWebView) findViewById(R.id.web_loan);
        if (isShow) {
            rightImageView.setVisibility(View.VISIBLE);
            titleTextView.setText("详情");
        } else {
            titleTextView.setText(title);
        }
    }
    private void initViews(){
        // Every @JavascriptInterface method of this activity becomes callable from page scripts as
        // myObj.<name>.
        webView.addJavascriptInterface(LoanWebViewActivity.this, "myObj");
        webView.clearCache(true);
        if (url != null) {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", "http://api.decor-site.example");
            webView.loadUrl(url,extraHeaders);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigations intercepted here restore normal back-button history handling.
                iscan = true;
                try {
                    // Only the custom scheme is decoded, because its query carries encoded
                    // parameters; a malformed escape is logged and the raw URL is kept.
                    if (url.startsWith("mividor://")) {
                        url = URLDecoder.decode(url, "UTF-8");
                    }
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                // A null hit-test result selects a plain in-place load without the Referer header
                // further down.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (url.startsWith("mividor://")) {
                    // 打开新的webview
                    if (url.contains("page/open")) {
                        String info = url.substring(url.indexOf("?") + 1, url.length());
                        OpenWebViewActivity.show(LoanWebViewActivity.this, info, "");
                    } else {
                        UrlScheme.ShowActivity(LoanWebViewActivity.this, url);
                    }
                    return true;
                } else if (url.startsWith("weixin")) {
                    // The URL is parsed as an intent URI, and its component is cleared so the
                    // system resolves a handler from the intent's data. Returning false on a parse
                    // error or a missing handler lets the WebView handle the URL itself.
                    Intent intent;
                    try {
                        intent = Intent.parseUri(
                                url,
                                Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException ex) {
                        return false;
                    }
                    intent.setComponent(null);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        return false;
                    }
                    return true;
                } else if (UrlScheme.isOutsidePage(url, LoanWebViewActivity.this.url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    view.loadUrl(url);
                    return true;
                }else {

                    // The default path reloads in place and sends a Referer header with the
                    // request.
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", "http://api.decor-site.example/jq-promo/");
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
            }
        });

    }
    private void addListeners(){
        backTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // iscan false means the page was just reloaded after login, so back closes the
                // screen instead of returning to the pre-login page.
                if (webView.canGoBack() && iscan) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        closeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showShareCommunity(shareUrl, title, shareInfo, shareImg);
            }
        });
    }
    //获取图片返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 is the camera capture started in onOtherButtonClick, and 120 is the
            // album picker. Only the first photo is used, because the picker is limited to one
            // selection.
            if (requestCode == 1){
                actionDoneImg(mCameraPath, true);
            }else if (requestCode == 120) {
                ArrayList<PhotoItem> photoList = (ArrayList<PhotoItem>) data.getExtras().getSerializable("photoList");
                actionDoneImg(photoList.get(0).mFilePath, false);
            }
        }
    }

    /**
     * 微信支付后回到此界面时查询支付状态，登录后重新加载页面
     */
    @Override
    protected void onResume() {

        // Returning from the WeChat app resumes this activity, so the payment status is queried
        // here. payChannel is cleared first so later resumes skip the query.
        if (payChannel.equals("微信")) {
            payChannel = "";
            getRequestPay();
        }
        // Set by both the login and the payment bridges: once logged in, the page reloads with a
        // fresh signature, and callBack is cleared so it reloads only once.
        if (SearchPF.getInstance().getUserID() > 0 && callBack != null) {
            iscan = false;
            webView.loadUrl(getUrl(url));
            callBack = null;
        }

        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    /**
     * 开启后台线程，处理图片
     */
    private void actionDoneImg(final String path, final Boolean isComplete) {
        // ImgsUtils.actionPhoto runs off the main thread. A null result skips the upload, and
        // onPostExecute runs on the main thread, where the WebView may be touched.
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
                if (result != null){

                    uploadPhoto(result, isComplete);
                }
            }
        };
        task.execute();

    }

    private void uploadPhoto(String path, Boolean isComplete) {
        // The image is re-encoded as JPEG at quality 100 and sent as Base64 with NO_WRAP, so it
        // has no line breaks inside the single-quoted setPicture argument. Any exception during
        // encoding is swallowed and nothing reaches the page.
        Bitmap bmp = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            String string = Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
            String method="javascript:setPicture('"+string+"')";
            webView.loadUrl(method);
        } catch (Exception e) {

        } finally {
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void initDataFromAppview(String callback4InitFunc,String callback4ReloadFunc){
        JSONObject object = new JSONObject();
        try {
            object.put("uid", SearchPF.getInstance().getUserID());
            long serialNo = System.currentTimeMillis();
            object.put("serialNo", "" + serialNo);
           String authCode=Md5Util.md5Encode(serialNo+ SearchPF.getInstance().getSecurityKey());
            object.put("authCode", authCode);//md5（serialNo+key）
            object.put("platform", "android");
            object.put("env", "prod");
            final String method="javascript:"+callback4InitFunc+"('"+object.toString()+"')";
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
    public void showSelectTyple(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTheme(R.style.ActionSheetStyleIOS7);
                autoObtainPermission();
            }
        });
    }
    @JavascriptInterface
    public  void showShareTyple(String shareUrl, String shareTitle,
                                String shareInfo, String shareImg){
        final Bundle bundle= new Bundle();
        bundle.putString("title", shareTitle);
        bundle.putString("desc", shareInfo);
        bundle.putInt("datatype", datatype);
        bundle.putString("url", shareUrl);
        if (!shareImg.equals("")){
            bundle.putString("cover", shareImg);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mShareUtil.shareDialog(LoanWebViewActivity.this, bundle);
            }
        });
    }
    @JavascriptInterface
    public void CallNativeLoginView(String callback){
        IntentUtil.redirect(this, LoginActivity.class, false, null);
        callBack=callback;
    }
    @JavascriptInterface
    public void onAppPayInvoke(String orderNo,String payChannel,String callback){
        getOrderInfo(orderNo,payChannel);
        callBack=callback;
    }
    @JavascriptInterface
    public void  SetShareParamatersToAPP(String shareParamaters){
        try {
            JSONObject object=new JSONObject(shareParamaters);
            shareUrl=object.optString("shareUrl","");
            title=object.optString("shareTitle","");
            shareInfo=object.optString("shareDigest","");
            shareImg=object.optString("shareImage","");
            final String pageTitle=object.optString("pageTitle","");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleTextView.setText(pageTitle);
                    if (shareUrl.equals("")){
                        rightImageView.setVisibility(View.INVISIBLE);
                    }else {
                        rightImageView.setVisibility(View.VISIBLE);
                    }
                }
            });
            shareUid=object.optInt("shareUid",-1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void showShareCommunity(String shareUrl, String title, String info,
                                    String cover) {
        Bundle bundle= new Bundle();
        bundle.putString("title", title);
        bundle.putString("desc", info);
        bundle.putInt("datatype", datatype);
        bundle.putString("url", shareUrl);
        if (!(cover==null||cover.equals(""))){
            bundle.putString("cover", cover);
        }
        mShareUtil.shareDialog(this, bundle);
    }

    public void showActionSheet() {
        // Button index 0 is the camera and 1 is the album; both are handled in onOtherButtonClick.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消").setOtherButtonTitles("相机", "相册")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        jsonArray = new JSONArray();
        switch (index) {
            case 0:
                // 相机
                mCameraPath = SearchConfig.APP_IMAGE_UPLOAD_PATH
                        + System.currentTimeMillis() + ".jpg";

                IntentUtil.takePhotoByCamera(this, mCameraPath);
                break;
            case 1:
                // 相册
                Bundle b = new Bundle();
                b.putInt("canSelectNum", 1);
                // Request code 120 must match the album branch in onActivityResult.
                SelectFoodMutiAlbumActivity.show(
                        this, b, 120);
                break;
        }
    }

    private void autoObtainPermission() {
        // Camera and storage read permissions are both required: if either is missing, both are
        // requested under code 3, with a toast if the camera was denied before. With both granted,
        // the sheet opens only when external storage is mounted.
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA);
        int checkCallPhonePermission2 = ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED
                || checkCallPhonePermission2 != PackageManager.PERMISSION_GRANTED) {
            // 检查权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.CAMERA)) {
                Toast.makeText(this, "您已经拒绝过一次", Toast.LENGTH_SHORT).show();
            }
            // 请求权限
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    CAMERA_PERMISSIONS_REQUEST_CODE);
        } else {
            // 有权限直接选择图片
            if (hasSdcard()) {
                showActionSheet();
            } else {
                Toast.makeText(this, "设备没有SD卡！", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 网络请求，获取支付所需参数
     *
     * @param orderNO
     * @param payChannel
     */
    private void getOrderInfo(String orderNO, final String payChannel) {
        // orderNo and payChannel are stored for the later getRequestPay and onResume checks.
        orderNo = orderNO;
        this.payChannel = payChannel;
        HashMap<String, String> params = new HashMap<>();
        params.put("uid",""+ SearchPF.getInstance().getUserID());
        params.put("orderNo",orderNO);
        params.put("payChannel",payChannel);
        CommitData data = new CommitData();
        HttpDataManager.getInstance().OrderPreHandle(params, data, new NetDataResult() {
            @Override
            public void start() {}

            @Override
            public void failed(int status) {
                showToast("failed");
            }

            @Override
            public void success(NetReponseData data, JSONObject json) {
                CommitData data1 = (CommitData) data;
                // Only the exact Alipay channel string goes to the Alipay SDK; any other channel
                // fills a WeChat PayReq from the server's wxInvokePay fields and sends it.
                if (payChannel.equals("支付宝")) {
                    alipay(data1.orderInfo);
                }else {
                    req = new PayReq();
                    msgApi.registerApp("YOUR_WX_APP_ID");
                    req.appId = "YOUR_WX_APP_ID";
                    req.partnerId = data1.wxInvokePay.partnerid;
                    req.prepayId = data1.wxInvokePay.prepayid;
                    req.packageValue = data1.wxInvokePay.pack;
                    req.nonceStr = data1.wxInvokePay.noncestr;
                    req.timeStamp = data1.wxInvokePay.timestamp;
                    req.sign = data1.wxInvokePay.sign;
                    msgApi.sendReq(req);
                }
            }

            @Override
            public void error(String url, NetReponseErrorData error) {
                showToast("error");
            }
        });
    };

    /**
     * call alipay sdk pay. 调用SDK支付
     *
     */
    private void alipay(final String info) {

        // PayTask.pay blocks until the user finishes, so it runs on a new thread; its raw result
        // string goes to mHandler under SDK_PAY_FLAG to be handled on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(LoanWebViewActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(info, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast("支付成功");
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast( "支付结果确认中");

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            showToast( "支付失败");

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
    /**
     * 请求详情
     */
    private void getRequestInfo() {
        // On success, the record's theme, share fields and openUrl replace the current values, and
        // the signed form of openUrl is loaded. Failure and error leave the page empty.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        final CommunityItemData indata = new CommunityItemData();
        HttpDataManager.getInstance().getCommunityItem(params, indata,
                new NetDataResult() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void success(NetReponseData data, JSONObject json) {
                        CommunityItemData data1 = (CommunityItemData) data;
                            title=data1.theme;
                            shareUrl=data1.shareUrl;
                            shareInfo=data1.digest;
                            shareImg=data1.coverimg;
                            url=data1.openUrl;
                            webView.loadUrl(getUrl(url));
                    }
                    @Override
                    public void failed(int status) {
                    }

                    @Override
                    public void error(String url, NetReponseErrorData error) {
                    }
                });
    }
    private String getUrl(String url){
        // External pages are returned unchanged. Otherwise uid, serialNo and authCode are appended
        // before and after the first '#', each with '?' or '&' as needed. Example: uid 5, serial
        // 1000, "page#/a" becomes
        // "page?uid=5&serialNo=1000&authCode=K#/a?uid=5&serialNo=1000&authCode=K", where K is MD5
        // of "1000" plus the security key. Each call gets a new serial.
        if (UrlScheme.isOutsidePage(url, null)) return url;
        int uid=SearchPF.getInstance().getUserID();
        long serialNo=System.currentTimeMillis();
        String orderno=serialNo+"";
        String key=Md5Util.md5Encode(orderno+SearchPF.getInstance().getSecurityKey());
        if(url.contains("#")){
            String firsturl=url.substring(0,url.indexOf("#"));
            String endurl=url.substring(url.indexOf("#")+1,url.length());
            if(firsturl.contains("?")){
                firsturl=firsturl+"&uid="+uid+"&serialNo="+orderno+"&authCode="+key;
            }else{
                firsturl=firsturl+"?uid="+uid+"&serialNo="+orderno+"&authCode="+key;
            }
            if(endurl.contains("?")){
                endurl=endurl+"&uid="+uid+"&serialNo="+orderno+"&authCode="+key;
            }else{
                endurl=endurl+"?uid="+uid+"&serialNo="+orderno+"&authCode="+key;
            }
            url=firsturl+"#"+endurl;
        }else{
            if(url.contains("?")){
                url=url+"&uid="+uid+"&serialNo="+orderno+"&authCode="+key;
            }else{
                url=url+"?uid="+uid+"&serialNo="+orderno+"&authCode="+key;
            }
        }

        return url;
    }

    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
    public void getRequestPay() {
        // Queries WeChat payment status by uid and orderNo. Any success reports "OK" to the page
        // without reading the response fields; failure and error only show a toast.
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", ""
                + SearchPF.getInstance().getUserID());
        indata.put("orderNo", orderNo);
        WxPayResultData outData = new WxPayResultData();

        HttpDataManager.getInstance().queryByWxPay(indata, outData,
                new NetDataResult() {

                    @Override
                    public void start() {
                    }

                    @Override
                    public void success(NetReponseData data, JSONObject json) {
                        PayNotice("OK");
                    }

                    @Override
                    public void failed(int status) {
                        showToast(getString(R.string.net_error));
                    }

                    @Override
                    public void error(String url, NetReponseErrorData error) {
                        showToast(error.mContent);
                    }
                });
    }
    private void PayNotice(String result){
        // Calls the page's onAppPayNotice with the order number and result as single-quoted string
        // arguments.
        String method="javascript:onAppPayNotice('"+orderNo+"','"+result+"')";
        webView.loadUrl(method);
    }
    /**
     * 监听广播，登录后重新加载页面
     *
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("app.broadcast.homeaction")) {
                if (SearchPF.getInstance().getUserID() > 0 && callBack != null) {
                    iscan = false;
                    webView.loadUrl(getUrl(url));
                    callBack = null;
                }
            }
        }
    }
    @Override

    protected void onDestroy() {

        // Pairs with the registration in onCreate; the null check skips unregistering if
        // registration never happened.
        if (receiver != null)
            unregisterReceiver(receiver);
        super.onDestroy();
    }
}

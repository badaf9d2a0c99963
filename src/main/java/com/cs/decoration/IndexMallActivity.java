/*
 * Hosts the mall web page in a web view and links it to native features in both directions. The
 * page calls native methods through the "myObj" bridge, and native code answers by loading
 * "javascript:" URLs that call functions on the page. initData picks either a downloaded copy of
 * the page under the app files directory or the bundled asset. The web view client sends
 * custom-scheme, dial and outside links to other activities. Payments go through a server preorder
 * call and then either the Alipay SDK or a WeChat request, and the result is sent back to the
 * page. Pictures flow from a permission check to the action sheet, the camera or album,
 * compression, and then either a Base64 callback or an OssService upload, chosen by callbackFunc.
 */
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
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.cs.decoration.alipay.PayResult;
import com.cs.decoration.data.AppUpData;
import com.cs.decoration.data.CommitData;
import com.cs.decoration.data.PhotoItem;
import com.cs.decoration.data.UploadFileResponseData;
import com.cs.decoration.data.WxPayResultData;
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
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.AgentUtil;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.Md5Util;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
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
 * 商城
 */
@SuppressLint("NewApi")
public class IndexMallActivity extends RootFragmentActivity implements ActionSheet.ActionSheetListener {

    private LinearLayout backLinearLayout;// 返回
    private TextView titleTextView;
    private ImageView shareImageView;// 分享
    private String loadurl;// 加载的URL
    private ProgressWebView webView;// 页面
    private int uid;// 用户ID
    private String shareUrl;// 分享链接
    private String shareTitle;// 分享标题
    private String shareInfo;// 分享摘要
    private String shareImg;// 分享照片
    private ShareUitl mShareUtil = new ShareUitl();
    /**
     * Name of the page function that receives the uploaded picture URL. When null, pictures are
     * sent Base64-encoded to setPicture instead. The bridge methods set it on the UI thread.
     */
    private String callbackFunc;// JS回调函数
    /**
     * Page function that CallLoginView calls with the login JSON. It is only set by
     * CallNativeLoginView.
     */
    private String callbackLogin;// JS回调函数
    /**
     * Page function that receives '0' from doDownLoadWork when there is no update, and '1' from
     * CanBack.
     */
    private String canbackwe;// JS回调函数
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 means
     * the first press on the home page shows the toast.
     */
    private long firstTime = 0;// 返回键退出
    /**
     * Saved in onSaveInstanceState and restored in onCreate, so the camera result can still find
     * its file if the activity is recreated while the camera app is open.
     */
    private String mCameraPath;// 拍照照片路径

    // 上传照片的OssService
    private OssService ossService;
    // 支付渠道
    private String payChannel = "";
    // 服务端返回的交易号
    private String orderNo;
    // 微信支付
    private PayReq req;
    /**
     * Created when the activity object is built, with the activity as context. onCreate registers
     * it before any payment request can be sent.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    // 支付宝支付标示
    private static final int SDK_PAY_FLAG = 1;
    // 支付宝检测标志
    private static final int SDK_CHECK_FLAG = 2;

    // 权限回复
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0X03;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before the layout and page load, so a pending camera result still has its
            // path.
            mCameraPath = savedInstanceState.getString("mCameraPath");
        }
        setContentView(R.layout.activity_mall);
        // The upload service must exist before the page loads, because page calls can start an
        // upload right away.
        this.ossService = HttpDataManager.getInstance().initOSS("mividor-upimg");
        // Must run before initViews, which loads the loadurl chosen here.
        initData();
        findViews();
        initViews();
        addListeners();

        // A single request object reused for every WeChat payment. getOrderInfo overwrites its
        // fields on each successful preorder.
        req = new PayReq();
        msgApi.registerApp("YOUR_WX_APP_ID");

        AppApplication app = (AppApplication) getApplication();
        app.addTabActivity(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate.
        outState.putString("mCameraPath", mCameraPath);
    }

    private void PayNotice(String status) {
        // Uses the orderNo field stored by getOrderInfo, so it reports on the most recent order.
        // The callers shown pass either 'OK' or 'FAILED' as the status.
        String url = "javascript:onAppPayNotice('" + orderNo + "','" + status + "')";
        webView.loadUrl(url);
    }

    /**
     * @funName: initData
     * @description: 初始化数据
     */
    private void initData() {
        // The downloaded page is used only when external storage reports mounted and the
        // downloaded index.html exists. For example, a mounted card with no downloaded file falls
        // back to the asset URL.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File downFile = new File(getFilesDir().getPath() + "/mividor/Mall/index.html");
            if (downFile.exists()) {
                loadurl = "file://" + getFilesDir().getPath() + "/mividor/Mall/index.html";
            } else {
                loadurl = "file:///android_asset/Mall/index.html";
            }
        } else {
            loadurl = "file:///android_asset/Mall/index.html";
        }

        // Read once at creation. The request builders below read the user ID from SearchPF again
        // each time.
        uid = SearchPF.getInstance().getUserID();
    }

    /**
     * @funName: findViews
     * @description: 获取控件对象
     */
    private void findViews() {
        backLinearLayout = (LinearLayout) findViewById(R.id.iv_back);
        shareImageView = (ImageView) findViewById(R.id.iv_share);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        webView = (ProgressWebView) findViewById(R.id.web_loan);
    }

    /**
     * @funName: initViews
     * @description: 初始化控件
     */
    private void initViews() {

        // myobj要和js中的调用对象相同
        webView.addJavascriptInterface(new JavaScriptObject(this), "myObj");
        // Returning true from shouldOverrideUrlLoading tells the view this code handled the
        // navigation itself.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.startsWith("mividor://")) {
                        // Only custom-scheme URLs are decoded. If decoding throws, the exception
                        // is caught and the raw URL is used for the checks below.
                        url = URLDecoder.decode(url, "UTF-8");
                    }
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // 设置缓存模式
                view.getSettings().setCacheMode(-1);
                boolean isSameHost = true;
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (url.startsWith("mividor://")) {
                    if (url.contains("page/open")) {
                        String tempurl = loadurl.substring(0, loadurl.indexOf("Mall"));
                        String offurl = url.substring(url.indexOf("?") + 1, url.length());
                        OpenWebViewActivity.show(IndexMallActivity.this, offurl, tempurl);
                    } else {
                        // All other custom-scheme URLs are routed by UrlScheme.ShowActivity.
                        UrlScheme.ShowActivity(IndexMallActivity.this, url);
                    }
                    isSameHost = true;
                } else if (url.startsWith("tel:")) {// 自定义拨号
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    // Opens the dialer with the number filled in, then reloads the current page.
                    view.reload();
                    isSameHost = true;
                } else if (UrlScheme.isOutsidePage(url, loadurl)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    isSameHost = true;
                } else if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    view.loadUrl(url);
                    isSameHost = true;
                } else {
                    // Everything else falls back to the default handling.
                    isSameHost = super.shouldOverrideUrlLoading(view, url);
                }
                return isSameHost;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The back button is shown only while the view has history to go back to. It is
                // rechecked after every page finishes loading.
                if (webView.canGoBack()) {
                    backLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    backLinearLayout.setVisibility(View.GONE);
                }
            }
        });
        // Clears cached resources but keeps disk files, before the first load.
        webView.clearCache(false);
        if (loadurl != null) {
            webView.loadUrl(loadurl);
        }
    }

    /**
     * @funName: getOrderInfo
     * @param orderNo:订单号
     * @param payChannel:支付渠道
     * @description: 获取订单信息
     */
    private void getOrderInfo(final String orderNo, final String payChannel) {
        // Both values are stored before the request is made. PayNotice reads orderNo later, and
        // onResume reads payChannel on the next resume.
        this.orderNo = orderNo;
        this.payChannel = payChannel;
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", "" + SearchPF.getInstance().getUserID());
        indata.put("orderNo", orderNo);
        indata.put("payChannel", payChannel);
        CommitData mCommitData = new CommitData();
        HttpDataManager.getInstance().OrderPreHandle(indata, mCommitData, new NetDataResult() {
            @Override
            public void success(NetReponseData mData, JSONObject mDataJason) {
                CommitData mCommitData = (CommitData) mData;
                // Any channel other than the Alipay label takes the WeChat branch.
                if (payChannel.equals("支付宝")) {
                    alipay(mCommitData.orderInfo);
                } else {
                    // Copies the server's signed payment parameters into the reused request and
                    // sends it to WeChat. The result is checked on the server in onResume via
                    // getRequestPay.
                    req.appId = "YOUR_WX_APP_ID";
                    req.partnerId = mCommitData.wxInvokePay.partnerid;
                    req.prepayId = mCommitData.wxInvokePay.prepayid;
                    req.packageValue = mCommitData.wxInvokePay.pack;
                    req.nonceStr = mCommitData.wxInvokePay.noncestr;
                    req.timeStamp = mCommitData.wxInvokePay.timestamp;
                    req.sign = mCommitData.wxInvokePay.sign;
                    msgApi.sendReq(req);
                }
            }

            // Preorder errors, network failures and the start event are all ignored, so the page
            // gets no notice in these cases.
            @Override
            public void error(String typecode, NetReponseErrorData error) {

            }

            @Override
            public void failed(int mErrorCode) {

            }

            @Override
            public void start() {

            }
        });
    }

    private void showToast(CharSequence message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Created on the main thread when the activity is built, so handleMessage runs where
     * webView.loadUrl may be called.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。
                     * 同步通知参数 只做页面显示，不做业务逻辑处理。
                     */
                    payResult.getResult();
                    // Trace: "9000" sends OK. "8000" sends nothing. Any other value, including
                    // null, sends FAILED.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        PayNotice("OK");
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // 支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            PayNotice("FAILED");
                        }
                    }
                    break;
                // No message with this code is sent in the shown code.
                case SDK_CHECK_FLAG:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付
     */
    private void alipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(IndexMallActivity.this);
                // PayTask.pay blocks until the Alipay flow returns, which is why it runs on its
                // own thread.
                String result = alipay.pay(payInfo, true);

                // The result string is posted to mHandler so the page is notified on the main
                // thread.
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

    /**
     * @funName: getRequestPay
     * @description: 微信支付完成后，再服务端查询一次微信支付结果
     */
    public void getRequestPay() {
        // Queries the server for the order saved by the last getOrderInfo. Success sends OK to the
        // page. A server error sends FAILED and shows the server message. A network failure sends
        // FAILED and shows the net_error text.
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", "" + SearchPF.getInstance().getUserID());
        indata.put("orderNo", orderNo);
        WxPayResultData mWxPayResultData = new WxPayResultData();
        HttpDataManager.getInstance().queryByWxPay(indata, mWxPayResultData, new NetDataResult() {
            @Override
            public void success(NetReponseData mData, JSONObject mDataJason) {
                PayNotice("OK");
            }

            @Override
            public void error(String typecode, NetReponseErrorData error) {
                PayNotice("FAILED");
                showToast(error.mContent);
            }

            @Override
            public void failed(int mErrorCode) {
                PayNotice("FAILED");
                showToast(getString(R.string.net_error));
            }

            @Override
            public void start() {

            }
        });
    }

    /**
     * @funName: showShare
     * @description: 分享
     */
    private void showShare(String shareUrl, String shareTitle, String shareInfo, String shareImg) {
        // The share fields come from SetShareParamatersToAPP, which also shows the share button
        // only when it receives non-empty data.
        Bundle paramBundle = new Bundle();
        paramBundle.putString("title", shareTitle);
        paramBundle.putString("desc", shareInfo);
        paramBundle.putInt("datatype", 7);
        paramBundle.putString("url", shareUrl);
        // The cover is added only when the page supplied a share image.
        if (!shareImg.equals("")) {
            paramBundle.putString("cover", shareImg);
        }
        mShareUtil.shareDialog(IndexMallActivity.this, paramBundle);
    }

    /**
     * @funName: CallLoginView
     * @description: 登录
     */
    private void CallLoginView() {
        // authCode is the MD5 of the millisecond timestamp string followed by the stored security
        // key, and serialNo carries the same timestamp. For example, time 1000 hashes "1000" +
        // key.
        long temptime = System.currentTimeMillis();
        String timeString = "" + temptime;
        String authStr = Md5Util.md5Encode(timeString + SearchPF.getInstance().getSecurityKey());
        JSONObject mJson = new JSONObject();
        try {
            mJson.put("username", SearchPF.getInstance().getLoginUserName());
            mJson.put("appUserId", SearchPF.getInstance().getUserID());
            mJson.put("serialNo", timeString);
            mJson.put("authCode", authStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String url = "javascript:" + callbackLogin + "('" + mJson.toString() + "')";
        // The script runs on the UI thread and only while isLocalPage is true, so a remote page
        // loaded in the view never receives it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLocalPage()) {
                    webView.loadUrl(url);
                }
            }
        });
    }

    /**
     * @funName: isLocalPage
     * @description: 当前页面是否为本地商城页面
     */
    private boolean isLocalPage() {
        String current = webView.getUrl();
        return current != null && current.startsWith("file://");
    }

    /**
     * @funName: doDownLoadWork
     * @description: 版本升级
     */
    private void doDownLoadWork(String target, String version) {
        // 检查APP升级
        HashMap<String, String> indata = new HashMap<String, String>();
        // The page sends target and version, and the server answers with an upgradeUrl.
        indata.put("target", target);
        indata.put("version", version);
        AppUpData mAppData = new AppUpData();
        HttpDataManager.getInstance().checkWebappUpdate(indata, mAppData, new NetDataResult() {
            @Override
            public void success(NetReponseData mData, JSONObject mDataJason) {
                AppUpData mAppData = (AppUpData) mData;
                // An empty upgradeUrl, or the literal text "null", means no update, and the page's
                // callback gets '0'.
                if (mAppData.upgradeUrl.equals("") || mAppData.upgradeUrl.equals("null")) {
                    String url = "javascript:" + canbackwe + "('0')";
                    webView.loadUrl(url);
                } else {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // Otherwise the package at upgradeUrl is downloaded into the mividor
                        // folder under the app files directory, but only when external storage is
                        // mounted.
                        DownLoaderTask mDownLoaderTask = new DownLoaderTask(mAppData.upgradeUrl, getFilesDir().getPath() + "/mividor/", false, IndexMallActivity.this);
                        mDownLoaderTask.execute();
                    }
                }
            }

            @Override
            public void error(String typecode, NetReponseErrorData error) {

            }

            @Override
            public void failed(int mErrorCode) {

            }

            @Override
            public void start() {

            }
        });

    }

    /**
     * @funName: CanBack
     * @description: 通知网页可返回，或切换到本地下载的商城页面
     */
    public void CanBack() {
        // Trace: with the asset URL, "/mividor/Mall" is not found, so loadurl switches to the
        // downloaded index.html and loads it. Once loadurl points to the download, later calls
        // only send '1' to the page.
        if (loadurl.contains("/mividor/Mall")) {
            String url = "javascript:" + canbackwe + "('1')";
            webView.loadUrl(url);
        } else {
            loadurl = "file://" + getFilesDir().getPath() + "/mividor/Mall/index.html";
            webView.loadUrl(loadurl);
        }
    }

    /**
     * @funName: showActionSheet
     */
    public void showActionSheet() {
        // Button order gives index 0 for the camera and 1 for the album, matching
        // onOtherButtonClick.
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
            case 0:// 相机
                // The millisecond timestamp gives each photo a unique file name. The path is kept
                // in mCameraPath so onActivityResult can find the file.
                mCameraPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + System.currentTimeMillis() + ".jpg";
                IntentUtil.takePhotoByCamera(this, mCameraPath);
                break;
            case 1:// 相册
                Bundle bundle = new Bundle();
                bundle.putInt("canSelectNum", 1);
                // Request code 120 is matched in onActivityResult. Because only one picture may be
                // picked, only the first list item is used there.
                SelectFoodMutiAlbumActivity.show(this, bundle, 120);
                break;
        }
    }

    /**
     * 自动获取权限
     */
    private void autoObtainPermission() {
        // Both camera and storage read permission are needed. With both granted, the sheet opens
        // only if storage is mounted. Otherwise both permissions are requested together with
        // CAMERA_PERMISSIONS_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // 已经取得权限
            if (hasSdcard()) {
                showActionSheet();
            } else {
                Toast.makeText(this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                // The toast is shown only when the system reports that the camera permission was
                // denied before. The request below is made either way.
                Toast.makeText(this, "您已经拒绝过一次", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // True only for the mounted state. Read-only or removed storage returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @funName: addListeners
     * @description: 添加监听器
     */
    private void addListeners() {
        // One listener serves both header buttons and tells them apart by view ID.
        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_back:// 返回
                        // The header back button does nothing when the view has no history.
                        if (webView.canGoBack()) {
                            webView.goBack();
                        }
                        break;
                    case R.id.iv_share:// 分享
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
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 is treated as the camera result. It reads the file from the path
            // stored when the camera was opened.
            if (requestCode == 1) {// 拍照
                actionDoneImg(mCameraPath, true);
            } else if (requestCode == 120) {// 相册
                ArrayList<PhotoItem> result = (ArrayList<PhotoItem>) data
                        .getExtras().getSerializable("photoList");
                // From the album, a null callbackFunc sends the picture through compression and
                // then Base64. Otherwise the original album file is uploaded directly, without the
                // compression step.
                if (callbackFunc == null) {
                    actionDoneImg(result.get(0).mFilePath, false);
                } else {
                    uploadPhotoUrl(result.get(0).mFilePath, false);
                }
            }
        }
    }

    /**
     * @param path       拍照图片路径
     * @param isComplete 完成标记
     * @funName: actionDoneImg
     * @description: 压缩保存图片
     */
    private void actionDoneImg(final String path, final Boolean isComplete) {
        // ImgsUtils.actionPhoto runs off the UI thread. onPostExecute runs back on the UI thread
        // and reads callbackFunc at that moment to choose Base64 or upload. A null result sends
        // nothing.
        AsyncTask<Void, Integer, String> actionDoneImgTask = new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // 保存照片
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
        actionDoneImgTask.execute();
    }

    /**
     * JS回调 图片转换成Base64String
     */
    private void uploadPhoto(String path, Boolean isComplete) {
        // Re-encodes the file as JPEG at quality 100. NO_WRAP keeps the Base64 text on one line so
        // it fits inside a single JavaScript string literal passed to setPicture.
        ByteArrayOutputStream baos = null;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        try {
            baos = new ByteArrayOutputStream();
            // 把位图的压缩信息写入到字节数组输出流中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // 关闭字节数组输出流
            baos.flush();
            baos.close();
            // Any exception, for example from a null bitmap when the file cannot be decoded, is
            // caught, and the page then gets no call.
            String ba = Base64.encodeToString(baos.toByteArray(),
                    Base64.NO_WRAP);
            // 回调函数
            String url = "javascript:setPicture('" + ba + "')";
            webView.loadUrl(url);
        } catch (Exception e) {
        } finally {
            // 关闭字节数组输出流
            try {
                // Runs after success as well. Closing a ByteArrayOutputStream has no effect, so
                // the second close does no harm.
                baos.flush();
                baos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * 上传到Oss
     *
     * @param path       路径
     * @param mIsComplet 完成标记
     */
    private void uploadPhotoUrl(final String path, final Boolean mIsComplet) {
        // Uploads the file at path through ossService. On success the returned mUrl is passed to
        // the page function named by callbackFunc. A server error shows its message as a toast,
        // and a network failure does nothing.
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("picturePath", path);
        indata.put("filetype", "工地");
        indata.put("description", "直播动态图片");
        UploadFileResponseData mUploadFileResponseData = new UploadFileResponseData();
        HttpDataManager.getInstance().uploadOssFile(indata, ossService,
                mUploadFileResponseData, new NetDataResult() {

                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(NetReponseData mData,
                                        final JSONObject mDataJason) {
                        UploadFileResponseData newData = (UploadFileResponseData) mData;
                        String url = "javascript:" + callbackFunc + "('" + newData.mUrl + "')";
                        webView.loadUrl(url);

                    }

                    @Override
                    public void failed(int mErrorCode) {

                    }

                    @Override
                    public void error(String typecode,
                                      NetReponseErrorData error) {
                        Toast.makeText(IndexMallActivity.this, error.mContent, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * @param isshow 是否显示
     * @funName: actionFromShare
     * @description: 是否显示分享按钮
     */
    public void actionFromShare(final boolean isshow) {
        // Bridge calls arrive off the UI thread, so the visibility change is posted to it.
        IndexMallActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isshow) {
                    shareImageView.setVisibility(View.VISIBLE);
                } else {
                    shareImageView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * @param isshow 是否显示
     * @param title  网页标题
     * @funName: actionFromBack
     * @description: 设置网页标题
     */
    public void actionFromBack(final boolean isshow, final String title) {
        // Also sets the header title, and runs on the UI thread for the same reason as
        // actionFromShare.
        IndexMallActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isshow) {
                    backLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    backLinearLayout.setVisibility(View.GONE);
                }
                titleTextView.setText(title);

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key trace: a press at 10000 ms with firstTime 0 shows the toast and stores 10000. A
        // second press at 11500 is only 1500 ms later, so the app exits. Other keys go to the
        // default handling.
        boolean isOk = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (webView.canGoBack()) {// 当前界面不是首页，返回上一网页
                    webView.goBack();
                } else {// 首页，退出应用
                    long secondTime = System.currentTimeMillis();
                    if (secondTime - firstTime > 2000) {
                        Toast.makeText(this, R.string.exist_label, Toast.LENGTH_SHORT).show();
                        firstTime = secondTime;
                    } else {
                        existApp();
                    }
                }
                break;

            default:
                isOk = super.onKeyDown(keyCode, event);
                break;
        }
        return isOk;
    }

    /**
     * @funName: existApp
     * @description: 退出app
     */
    private void existApp() {
        // Calls exit on the application object, to which onCreate added this activity.
        AppApplication mApplication = (AppApplication) getApplication();
        mApplication.exit();
    }

    /**
     * jsObject
     */
    class JavaScriptObject {

        Context mContxt;

        public JavaScriptObject(Context context) {
            mContxt = context;
        }

        // JS调用 选择图片
        @JavascriptInterface
        public void showSelectTyple() {
            // Clearing callbackFunc makes the chosen picture go to the page as Base64 via
            // setPicture. The theme is applied before the sheet is built.
            IndexMallActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callbackFunc = null;
                    IndexMallActivity.this.setTheme(R.style.ActionSheetStyleIOS7);
                    autoObtainPermission();
                }
            });
        }

        /**
         * JS调用 设置分享参数
         */
        @JavascriptInterface
        public void SetShareParamatersToAPP(final String murl) {
            // An empty string hides the share button. Otherwise the JSON keys are read with "" for
            // any missing key, and shareDigest fills shareInfo. If the JSON is invalid, the
            // previous values are kept, but the button is still shown.
            if (murl.equals("")) {// 没有数据隐藏分享按钮
                actionFromShare(false);
            } else {
                try {
                    JSONObject json = new JSONObject(murl);
                    shareUrl = json.optString("shareUrl", "");
                    shareTitle = json.optString("shareTitle", "");
                    shareInfo = json.optString("shareDigest", "");
                    shareImg = json.optString("shareImage", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                actionFromShare(true);

            }
        }

        // JS调用处理
        public void SetBackItemVisibleToAPP(final String para, final String title) {
            // "0" hides the back button, and any other value shows it. Both cases set the title.
            if (para.equals("0")) {
                actionFromBack(false, title);
            } else {
                actionFromBack(true, title);
            }
        }

        // JS调用 原生登录
        @JavascriptInterface
        public void CallNativeLoginView(String str) {
            // The callback name is stored first. If no user is logged in (ID 0 or below),
            // LoginActivity opens and no login data is sent in this call. Otherwise CallLoginView
            // sends the data right away.
            callbackLogin = str;
            if (SearchPF.getInstance().getUserID() <= 0) {
                IntentUtil.redirect(IndexMallActivity.this, LoginActivity.class, false, null);
            } else {
                CallLoginView();
            }
        }

        // JS调用 选择图片并上传，回调图片地址
        @JavascriptInterface
        public void GetPictureUrlFromAPP(final String backInfo) {
            IndexMallActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Setting callbackFunc makes the chosen picture be uploaded, with its URL
                    // returned to this page function.
                    callbackFunc = backInfo;
                    IndexMallActivity.this.setTheme(R.style.ActionSheetStyleIOS7);
                    autoObtainPermission();
                }
            });
        }

        @JavascriptInterface
        public void initDataFromAppview(String callback, String refresh) {
            long temptime = System.currentTimeMillis();
            String timeString = "" + temptime;
            // Builds the same timestamp and authCode pair as CallLoginView, adding platform, the
            // HttpDataManager env value and a fixed para object of -1 values.
            String authStr = Md5Util.md5Encode(timeString + SearchPF.getInstance().getSecurityKey());
            JSONObject mJson = new JSONObject();
            try {
                mJson.put("username", SearchPF.getInstance().getLoginUserName());
                mJson.put("appUserId", SearchPF.getInstance().getUserID());
                mJson.put("serialNo", timeString);
                mJson.put("authCode", authStr);
                mJson.put("platform", "android");
                mJson.put("env", HttpDataManager.getInstance().env);
                JSONObject tempobject = new JSONObject();
                tempobject.put("datatype", -1);
                tempobject.put("dataid", -1);
                mJson.put("para", tempobject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String url = "javascript:" + callback + "('" + mJson.toString() + "')";
            IndexMallActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isLocalPage()) {
                        webView.loadUrl(url);
                    }
                }
            });
        }

        // JS检查更新
        public void checkUpdateByApp(int target, int version, String callBack) {
            // Stores the callback for doDownLoadWork's result and passes the numbers on as decimal
            // strings.
            canbackwe = callBack;
            doDownLoadWork(target + "", version + "");
        }

        // JS微信和支付宝调用
        public void onAppPayInvoke(String mOrderNo, String mPayChannel) {
            // Starts the preorder request, which leads to Alipay or WeChat depending on the
            // channel.
            getOrderInfo(mOrderNo, mPayChannel);
        }
    }

    /**
     * 应用状态恢复时调用
     */
    @Override
    protected void onResume() {
        // 微信支付结果
        if (payChannel.equals("微信")) {
            // Cleared before the query, so later resumes do not check the same order again.
            payChannel = "";
            getRequestPay();
        }

        AgentUtil.ModclickAgent(this, "nav_mall");

        super.onResume();
    }
}

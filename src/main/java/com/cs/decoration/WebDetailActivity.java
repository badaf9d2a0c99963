/*
 * Hosts a WebView page and exposes this activity to the page's script as "myObj", so the page can
 * ask for login data, pictures, sharing, store pages and payments. Answers go back through
 * CallBackUrl, which calls a named JavaScript function. The static launchers pack extras that
 * initData reads to pick the address: a given url, a mall address built from dataid when "mer" is
 * set, or an address fetched from the server by dataid. The "mer" flag also selects which
 * WebViewClient handles navigation. Pictures pass through a permission check, the action sheet,
 * the camera or album, then onActivityResult, and end as a Base64 image pushed to the page or an
 * uploaded file URL. Payments store the order and channel so onResume can confirm a 微信 payment and
 * answer a pending callback after the user returns.
 */
package com.cs.decoration;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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
import com.cs.decoration.data.CommunityItemData;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the listener of its own action sheet, and the button chosen there decides
 * between camera capture and album selection.
 */
@SuppressLint("NewApi")
public class WebDetailActivity extends RootFragmentActivity implements ActionSheet.ActionSheetListener {

    /**
     * Record id from the launch extras, -1 when absent. It builds the mall address when "mer" is
     * set, starts a server lookup when positive otherwise, and is sent with shares from showShare.
     */
    private int dataid;

    private LinearLayout backLinearLayout;
    private ImageView shareImageView;
    private TextView titleTextView;
    private ProgressWebView webView;
    private ShareUitl mShareUtil = new ShareUitl();


    /**
     * Request code used when asking for camera and storage-reading permission together in
     * autoObtainPermission.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    /**
     * Message code the payment thread uses to hand its result to mHandler, which switches on it.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /* 阿里云存储 */
    private OssService ossService;

    /**
     * Paths from the latest album selection. The list is cleared and refilled on each
     * multi-picture result, then uploaded as one batch.
     */
    private ArrayList<String> mImgs = new ArrayList<String>();

    /**
     * Address the WebView loads. UrlScheme.isOutsidePage also compares each navigation against it
     * to decide whether the page opens externally.
     */
    private String loadurl;
    /**
     * File the last camera capture writes to. It is saved and restored with the instance state so
     * the result can still find the file if the activity is recreated while the camera app is in
     * front.
     */
    private String mCameraPath;
    private String title;
    private String shareUrl;
    private String shareTitle;
    private String shareInfo;
    private String shareImg;

    /**
     * Name of the page's JavaScript function that receives uploaded picture URLs. When null, a
     * picked picture is sent inline to the page's setPicture instead.
     */
    private String callbackFunc;
    /**
     * Callback registered by initDataFromAppview. The mall client answers it with login data at
     * the next page finish and then clears it.
     */
    private String callback4InitFunc;

    /**
     * Most pictures the album may return. GetPictureUrlFromAPP sets it, and it starts at 1.
     */
    private int pictureNum = 1;

    /**
     * Order number kept from the last payment request, so getRequestPay can query it after the
     * user returns.
     */
    private String orderNo;
    /**
     * Starts empty rather than null, so the equals check in onResume works before any payment has
     * been started.
     */
    private String payChannel = "";
    /**
     * Content type sent with shares. initData defaults it to 7 when the extra is missing.
     */
    private int datatype;
    private ProgressDialog pd;

    /**
     * Callback name shared by the login and payment bridges. onResume answers it with login data
     * once a user id exists, then clears it.
     */
    private String callBack;
    private Boolean mer = false;
    private Boolean isShow = false;

    /**
     * Opens a plain page under a caller-given title. With "mer" false, the page gets the second
     * WebViewClient and a Referer header on first load.
     */
    public static void show(Context context, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("mer", false);
        IntentUtil.redirect(context, WebDetailActivity.class, false, bundle);
    }

    /**
     * Community launcher that also carries share data. isShow makes the share button visible and
     * switches the bar title to a fixed text.
     */
    public static void showFromCommunity(Context context, String title, String url, String sharUrl, String sharInfo, String sharImag, boolean isShow, int datatype) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("isShow", isShow);
        bundle.putString("shareUrl", sharUrl);
        bundle.putString("shareInfo", sharInfo);
        bundle.putString("shareImg", sharImag);
        bundle.putInt("datatype", datatype);
        bundle.putBoolean("mer", false);
        IntentUtil.redirect(context, WebDetailActivity.class, false, bundle);
    }

    /**
     * Opens by id only. With no url and "mer" false, initData fetches the page details from the
     * server before anything loads.
     */
    public static void showLoan(Context context, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("dataid", id);
        bundle.putBoolean("isShow", true);
        bundle.putBoolean("mer", false);
        IntentUtil.redirect(context, WebDetailActivity.class, false, bundle);
    }

    /**
     * Opens the mall page for an id: "mer" true makes initData build the address from the mall
     * base plus this id.
     */
    public static void show(Context context, int dataid) {
        Bundle bundle = new Bundle();
        bundle.putInt("dataid", dataid);
        bundle.putBoolean("mer", true);
        IntentUtil.redirect(context, WebDetailActivity.class, false, bundle);
    }

    public static void show(Context context, int id, int datatype) {
        Bundle bundle = new Bundle();
        bundle.putInt("dataid", id);
        bundle.putInt("datatype", datatype);
        bundle.putBoolean("mer", true);
        IntentUtil.redirect(context, WebDetailActivity.class, false, bundle);
    }
    /**
     * When both are given, initData uses the url and ignores the id for loading. The id is still
     * kept for sharing.
     */
    public static void show(Context context, String url, int dataid) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("dataid", dataid);
        bundle.putBoolean("mer", true);
        IntentUtil.redirect(context, WebDetailActivity.class, false, bundle);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera path is restored first because a capture result may reach onActivityResult
        // after the activity was recreated.
        if (savedInstanceState != null) {
            mCameraPath = savedInstanceState.getString("mCameraPath");
        }
        setContentView(R.layout.activity_mall);
        ossService = HttpDataManager.getInstance().initOSS("mividor-upimg");
        // initData must run before findViews and initViews, because both read mer, isShow, title
        // and loadurl, which it sets.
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
        title = getIntent().getStringExtra("title");
        shareUrl = getIntent().getStringExtra("shareUrl");
        shareInfo = getIntent().getStringExtra("shareInfo");
        shareImg = getIntent().getStringExtra("shareImg");
        isShow = getIntent().getBooleanExtra("isShow", false);
        dataid = getIntent().getIntExtra("dataid", -1);
        String url = getIntent().getStringExtra("url");
        datatype = getIntent().getIntExtra("datatype", 7);
        mer = getIntent().getBooleanExtra("mer", false);
        // A url that is null, empty or the literal text "null" counts as missing.
        if (url != null && !url.equals("null") && !url.equals("")) {
            // getUrl appends uid, serialNo and authCode to in-app addresses before loading.
            loadurl = getUrl(url);
        } else {
            if (mer) {
                loadurl = getUrl(HttpDataManager.getInstance().mallUrl + dataid);
            } else {
                if (dataid > 0) {
                    // Nothing loads at start in this case: loadurl is still null when initViews
                    // runs, and the request's success handler loads the page later.
                    getRequestInfo();
                }
            }
        }
    }

    private void getRequestInfo() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", dataid);
        CommunityItemData communityItemData = new CommunityItemData();
        // On success the server fields replace any launch extras and the page loads with signed
        // parameters. start, failed and error do nothing, so a failed lookup leaves the WebView
        // empty.
        HttpDataManager.getInstance().getCommunityItem(params, communityItemData, new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject object) {
                CommunityItemData communityItemData = (CommunityItemData) data;
                title = communityItemData.theme;
                shareUrl = communityItemData.shareUrl;
                shareInfo = communityItemData.digest;
                shareImg = communityItemData.coverimg;
                loadurl = communityItemData.openUrl;
                webView.loadUrl(getUrl(loadurl));
            }

            public void start() {

            }

            public void failed(int statusCode) {
            }

            public void error(String errorCode, NetReponseErrorData errorData) {
            }
        });
    }

    private void findViews() {
        backLinearLayout = (LinearLayout) findViewById(R.id.iv_back);
        shareImageView = (ImageView) findViewById(R.id.iv_share);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        webView = (ProgressWebView) findViewById(R.id.web_loan);
        backLinearLayout.setVisibility(View.VISIBLE);
        // The title and share button are set here only for non-mall pages. Mall pages get their
        // title from SetShareParamatersToAPP.
        if (!mer) {
            if (isShow) {
                shareImageView.setVisibility(View.VISIBLE);
                titleTextView.setText("详情");
            } else {
                titleTextView.setText(title);
            }
        }
    }

    private void initViews() {
        // Exposes this activity's @JavascriptInterface methods to page script under the name
        // "myObj".
        webView.addJavascriptInterface(this, "myObj");
        webView.clearCache(true);
        // Non-mall pages load right away with a fixed Referer header. Mall pages load further
        // down, after their client is set.
        if (!mer) {  //不是mer
            if (loadurl != null) {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", "http://api.decor-site.example");
                webView.loadUrl(loadurl, extraHeaders);
            }
        }
        if (mer) {
            // Mall client: phone links open the dialer, pages outside loadurl open in an external
            // app, and anything else loads in this WebView.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                        view.reload();
                    } else if (UrlScheme.isOutsidePage(url, loadurl)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } else {
                        view.loadUrl(url);
                    }
                    // Returning true tells the WebView the navigation was handled here, so it does
                    // not load the URL a second time.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Answers the init callback once, on the first page finish after registration.
                    // Clearing it stops later loads in the same page from repeating the login
                    // data.
                    if (callback4InitFunc != null) {
                        //通过登录属性判断跳转
                        CallLoginView(callback4InitFunc);
                        callback4InitFunc = null;
                    }
                    super.onPageFinished(view, url);
                }
            });
            if (loadurl != null) {
                webView.loadUrl(loadurl);
            }
        } else {
            // Non-mall client: handles the app's own scheme, 微信 links, external pages and in-page
            // loads with a Referer.
            webView.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        // The URL is percent-decoded before the prefix checks, so encoded
                        // app-scheme links still match. If decoding fails, the raw URL is used.
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    view.getSettings().setCacheMode(
                            WebSettings.LOAD_DEFAULT);

                    WebView.HitTestResult hr = view.getHitTestResult();
                    if (url.startsWith("mividor://")) {
                        if (url.contains("page/open")) {
                            String info = url.substring(url.indexOf("?") + 1, url.length());
                            OpenWebViewActivity.show(WebDetailActivity.this, info, "");
                        } else {
                            UrlScheme.ShowActivity(WebDetailActivity.this, url);
                        }
                        return true;
                    } else if (url.startsWith("weixin")) {
                        try {
                            // weixin links are parsed as intent URIs. Clearing the component lets
                            // the system pick the handler by its intent filters. If no app handles
                            // it or parsing fails, returning false lets the WebView load it
                            // itself.
                            Intent intent = Intent.parseUri(url,
                                    Intent.URI_INTENT_SCHEME);
                            intent.setComponent(null);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            return false;
                        } catch (URISyntaxException e) {
                            return false;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    } else if (UrlScheme.isOutsidePage(url, loadurl)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } else {
                        // When the hit test result is null, the link loads plainly and counts as
                        // handled. Otherwise it reloads with the promo Referer, and the superclass
                        // answer is returned.
                        if (!TextUtils.isEmpty(url) && hr == null) {
                            view.loadUrl(url);
                            return true;
                        } else {
                            Map<String, String> extraHeaders = new HashMap<String, String>();
                            extraHeaders.put("Referer", "http://api.decor-site.example/jq-promo/");
                            view.loadUrl(url, extraHeaders);
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }


                }
            });

        }
    }

    @JavascriptInterface
    public void showSelectTyple() {
        // Clearing callbackFunc makes the picked picture go back to the page inline as Base64
        // through setPicture instead of being uploaded.
        this.callbackFunc = null;

        // Bridge methods run off the UI thread, so the theme change and permission check are
        // posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Applies the action-sheet style to the activity theme before the sheet may be
                // shown.
                setTheme(R.style.ActionSheetStyleIOS7);
                autoObtainPermission();
            }
        });
    }

    @JavascriptInterface
    public void initDataFromAppview(String responseJson, String responseJson1) {
        // Only the first argument is kept. The mall client calls that function with login data at
        // its next onPageFinished.
        this.callback4InitFunc = responseJson;
    }

    @JavascriptInterface
    public void SetBackItemVisibleToAPP(String isshow, String title) {
        // actionFromBack uses only the title, so both branches end in the same title update.
        if (isshow.equals("0")) {
            actionFromBack(false, title);
        } else {
            actionFromBack(true, title);
        }
    }


    @JavascriptInterface
    public void onAppPayInvoke(String ordernum, String paychannel, String callback) {
        // getOrderInfo stores the order and channel and starts pre-handling. The callback goes
        // into callBack, which onResume answers with login data when a user id exists.
        getOrderInfo(ordernum, paychannel);
        callBack = callback;
    }

    @JavascriptInterface
    public void CallNativeLoginView(String callbacks) {
        callBack = callbacks;
        // A positive user id means a logged-in user, who is answered at once. Otherwise the login
        // screen opens and callBack stays set, so onResume answers after the user returns logged
        // in.
        if (SearchPF.getInstance().getUserID() > 0) {
            CallLoginView(callBack);
        } else {
            IntentUtil.redirect(WebDetailActivity.this, LoginActivity.class, false, null);
        }

    }

    @JavascriptInterface
    public void GetPictureUrlFromAPP(String responseJson, int limit) {
        // Setting callbackFunc makes selected pictures upload and their URLs go to this function.
        // limit caps how many the album lets the user pick.
        this.callbackFunc = responseJson;
        pictureNum = limit;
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
            //显示每单收益的接点id
            String pid = jsonObject.optString("pid");
            //阿里妈妈推广专区的API
            String adzoneid = jsonObject.optString("adzoneid");
            //商品id
            String itemid = jsonObject.optString("itemid");
            //链接
            String url = jsonObject.optString("url");
            //商铺ID
            String shopid = jsonObject.optString("shopid");
            Map<String, String> exParams = new HashMap<>();
            exParams.put("isv_code", "appisvcode");
            AlibcBasePage alibcPage = null;
            // An item id wins over a shop id, which wins over a plain url; empty or "null" values
            // are skipped. The page opens in native mode, and both trade callbacks do nothing.
            if (!itemid.equals("null") && !itemid.equals("")) {
                alibcPage = new AlibcDetailPage(itemid);
            } else if (!shopid.equals("null") && !shopid.equals("")) {
                alibcPage = new AlibcShopPage(shopid);
            } else if (!url.equals("null") && !url.equals("")) {
                alibcPage = new AlibcPage(url);
            }
            AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);
            AlibcTrade.show(WebDetailActivity.this, alibcPage, showParams, null, exParams, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                }

                @Override
                public void onFailure(int i, String s) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void checkUpdateByApp(int platform, int version, String responseJson) {
        // Answers the page's callback with "0" whatever the platform and version arguments are.
        CallBackUrl(responseJson, "0");
    }


    @JavascriptInterface
    public void showShareTyple(String shareUrl, String shareTitle, String shareInfo, String shareImg) {
        final Bundle bundle = new Bundle();
        bundle.putString("title", shareTitle);
        bundle.putString("desc", shareInfo);
        // Shares started by the page use datatype 1 rather than the activity's own value, and
        // carry no dataid.
        bundle.putInt("datatype", 1);
        bundle.putString("url", shareUrl);
        if (!shareImg.equals("")) {
            bundle.putString("cover", shareImg);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mShareUtil.shareDialog(WebDetailActivity.this, bundle);
            }
        });
    }


    @JavascriptInterface
    public void SetShareParamatersToAPP(String responseJson) {
        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            // Missing keys become empty strings. These fields are what the share button later
            // sends.
            shareUrl = jsonObject.optString("shareUrl", "");
            shareTitle = jsonObject.optString("shareTitle", "");
            shareInfo = jsonObject.optString("shareDigest", "");
            shareImg = jsonObject.optString("shareImage", "");
            final String pageTitle = jsonObject.optString("pageTitle", "");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleTextView.setText(pageTitle);
                    // An empty shareUrl hides the button with INVISIBLE, so it keeps its space in
                    // the bar.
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
     * Mall share: unlike showShareCommunity, it also sends dataid with the share.
     */
    private void showShare(String shareUrl, String shareTitle, String shareInfo, String shareImg) {
        Bundle bundle = new Bundle();
        bundle.putString("title", shareTitle);
        bundle.putString("desc", shareInfo);
        bundle.putInt("datatype", datatype);
        bundle.putInt("dataid", dataid);
        bundle.putString("url", shareUrl);
        if (shareImg != null && !shareImg.equals("")) {
            bundle.putString("cover", shareImg);
        }
        mShareUtil.shareDialog(WebDetailActivity.this, bundle);
    }

    /**
     * Community share without dataid. The click listener supplies the title, falling back to the
     * page title.
     */
    private void showShareCommunity(String shareUrl, String shareTitle, String shareInfo, String shareImg) {
        Bundle bundle = new Bundle();
        bundle.putString("title", shareTitle);
        bundle.putString("desc", shareInfo);
        bundle.putInt("datatype", datatype);
        bundle.putString("url", shareUrl);
        if (shareImg != null && !shareImg.equals("")) {
            bundle.putString("cover", shareImg);
        }
        mShareUtil.shareDialog(WebDetailActivity.this, bundle);
    }

    //展示底部dialog
    public void showActionSheet() {
        // The button order gives index 0 to the camera and 1 to the album in onOtherButtonClick.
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
            case 0:  //相机
                // Each capture gets a new file named by the current time in milliseconds under the
                // upload folder. onActivityResult later reads it back from mCameraPath.
                mCameraPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + System.currentTimeMillis() + ".jpg";
                IntentUtil.takePhotoByCamera(WebDetailActivity.this, mCameraPath);
                break;
            case 1:  //相册
                Bundle bundle = new Bundle();
                bundle.putInt("canSelectNum", pictureNum);
                // 120 is the request code onActivityResult matches for album results, and
                // canSelectNum carries the limit from GetPictureUrlFromAPP.
                SelectFoodMutiAlbumActivity.show(this, bundle, 120);
                break;
            default:
                break;
        }
    }


    private void autoObtainPermission() {
        // The sheet opens only when both camera and storage reading are already granted. If either
        // is missing, both are requested in one call.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // The notice appears only when the camera permission was refused before.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Toast.makeText(this, "您已经拒绝过一次", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);

        } else {
            if (hasSdcard()) {
                showActionSheet();
            } else {
                Toast.makeText(this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * True only when the external storage state is exactly MEDIA_MOUNTED. A read-only mount counts
     * as absent.
     */
    public static boolean hasSdcard() {
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    private void addListeners() {
        View.OnClickListener vo = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_back:
                        // Back steps through the page history first and closes the activity only
                        // when there is nothing to go back to.
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                        break;
                    case R.id.iv_share:
                        if (mer) {
                            showShare(shareUrl, shareTitle, shareInfo, shareImg);
                        } else {
                            String sharetitle = "";
                            // Community shares fall back to the launch or fetched title when the
                            // page never set a share title.
                            if (shareTitle==null){
                                sharetitle = title;
                            }else {
                                sharetitle = shareTitle;
                            }
                            showShareCommunity(shareUrl, sharetitle, shareInfo, shareImg);
                        }

                        break;
                    default:
                        break;
                }
            }
        };
        backLinearLayout.setOnClickListener(vo);
        shareImageView.setOnClickListener(vo);
    }

    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Request code 1 is the camera capture and 120 is
        // the album.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                actionDoneImg(mCameraPath, true);
            } else if (requestCode == 120) {
                @SuppressWarnings("unchecked")
                ArrayList<PhotoItem> photoList = (ArrayList<PhotoItem>) data.getExtras().getSerializable("photoList");
                // Without callbackFunc only the first selected photo is used, since setPicture
                // takes one image.
                if (callbackFunc == null) {
                    actionDoneImg(photoList.get(0).mFilePath, false);
                } else {
                    // Clearing first keeps photos from an earlier selection out of this upload.
                    mImgs.clear();
                    for (int i = 0; i < photoList.size(); i++) {
                        mImgs.add(photoList.get(i).mFilePath);
                    }
                    uploadPhotos(mImgs);
                }

            }
        }
    }

    private void uploadPhotos(ArrayList<String> imgsdata) {
        // The dialog can be dismissed with back but not by touching outside it.
        pd = ProgressDialog.show(WebDetailActivity.this, null, "正在上传图片，请等待", true, true);
        pd.setCanceledOnTouchOutside(false);
        /* 开启子线程上传文件 */
        PublishDynalThread thread = new PublishDynalThread();
        thread.setData(ossService, imgsdata);
        thread.setListener(new PublishDynalThread.PublishImgListener() {
            // The page receives filespath, not urls. CallBackUrl only queues the call on the UI
            // thread, so the dialog is dismissed right after.
            public void success(String urls, String filespath) {
                CallBackUrl(callbackFunc, filespath);
                pd.dismiss();
            }

            public void failed(String errorTips) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
        thread.start();
    }


    private void actionDoneImg(final String path, final Boolean isComplete) {
        AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>() {

            @Override
            protected String doInBackground(Void... params) {
                // ImgsUtils.actionPhoto processes the image on a worker thread. A null result ends
                // the flow without any message.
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
                    // The same callbackFunc rule as for album picks applies here: null sends the
                    // image inline, otherwise it is uploaded and its URL returned.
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
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // NO_WRAP keeps the Base64 on one line, because it is placed inside a single-quoted
            // JavaScript string in a javascript: URL.
            String ba = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            String method = "javascript:setPicture('" + ba + "')";
            webView.loadUrl(method);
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

    private void uploadPhotoUrl(String path, final Boolean isComplete) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("picturePath", path);
        // Fixed metadata sent with every single-picture upload.
        params.put("filetype", "工地");  //工地图片
        params.put("description", "直播动态图片");
        HttpDataManager.getInstance().uploadOssFile(params, ossService, new UploadFileResponseData(), new NetDataResult() {
            public void success(NetReponseData data, JSONObject object) {
                UploadFileResponseData newData = (UploadFileResponseData) data;
                // The uploaded file's URL goes to the function named in callbackFunc.
                CallBackUrl(callbackFunc, newData.mUrl);
            }

            public void start() {

            }

            public void failed(int statusCode) {

            }

            public void error(String errorCode, NetReponseErrorData errorData) {
                // Server errors show the server's message, while a failed status code passes
                // silently.
                Toast.makeText(WebDetailActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Clearing payChannel before the query means a later resume does not query the same
        // payment again. The 支付宝 channel reports through mHandler instead.
        if (payChannel.equals("微信")) {
            payChannel = "";
            getRequestPay();
        }
        // Answers a pending login or payment callback once a user id exists, then clears it so it
        // fires only once.
        if (SearchPF.getInstance().getUserID() > 0) {
            if (callBack != null) {
                CallLoginView(callBack);
                callBack = null;
            }
        }
        super.onResume();
    }

    private void CallLoginView(String callbacks) {
        //初始化参数
        long time = System.currentTimeMillis();
        String serialNo = "" + time;
        String authcode = time + SearchPF.getInstance().getSecurityKey();
        String authCode = Md5Util.md5Encode(authcode);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", SearchPF.getInstance().getUserID());
            jsonObject.put("serialNo", serialNo);
            jsonObject.put("authCode", authCode);
            jsonObject.put("platform","android");
            jsonObject.put("env",HttpDataManager.getInstance().env);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text goes to the named function as its single string argument.
        CallBackUrl(callbacks, jsonObject.toString());
    }

    /**
     * Hides the share button with GONE, which removes it from the layout, unlike the INVISIBLE
     * used in SetShareParamatersToAPP.
     */
    public void actionFromShare(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    shareImageView.setVisibility(View.VISIBLE);
                } else {
                    shareImageView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Only the title is applied; isShow does not change anything here.
     */
    public void actionFromBack(final boolean isShow, final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleTextView.setText(title);
            }
        });
    }

    private String getUrl(String url) {
        // Outside pages are returned unchanged, so identity parameters are added only to in-app
        // addresses.
        if (UrlScheme.isOutsidePage(url, null)) return url;
        String endurl;
        String firsturl;
        String returnurl;
        int uid = SearchPF.getInstance().getUserID();
        long time = System.currentTimeMillis();
        String serialNo = "" + time;
        String authcode = time + SearchPF.getInstance().getSecurityKey();
        String authCode = Md5Util.md5Encode(authcode);
        // Only the first "#" splits the address, and both halves get the parameters. Example:
        // "p#r?x=1" becomes "p?uid=…&serialNo=…&authCode=…#r?x=1&uid=…&serialNo=…&authCode=…".
        if (url.contains("#")) {
            firsturl = url.substring(0, url.indexOf("#"));
            endurl = url.substring(url.indexOf("#") + 1, url.length());
            if (firsturl.contains("?")) {
                firsturl += "&uid=" + uid + "&serialNo=" + serialNo + "&authCode=" + authCode;
            } else {
                firsturl += "?uid=" + uid + "&serialNo=" + serialNo + "&authCode=" + authCode;
            }
            if (endurl.contains("?")) {
                endurl += "&uid=" + uid + "&serialNo=" + serialNo + "&authCode=" + authCode;
            } else {
                endurl += "?uid=" + uid + "&serialNo=" + serialNo + "&authCode=" + authCode;
            }
            returnurl = firsturl + "#" + endurl;

        } else {
            // Uses "&" when a query already exists, "?" otherwise. Example: "p?a=1" becomes
            // "p?a=1&uid=…".
            if (url.contains("?")) {
                returnurl = url + "&uid=" + uid + "&serialNo=" + serialNo + "&authCode=" + authCode;
            } else {
                returnurl = url + "?uid=" + uid + "&serialNo=" + serialNo + "&authCode=" + authCode;
            }
        }

        return returnurl;
    }

    private PayReq req;
    /**
     * Payment API handle created with the activity instance. getOrderInfo registers the app id on
     * it before each request it sends.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

    private void showToast(CharSequence charSequence) {
        Toast.makeText(this, charSequence, Toast.LENGTH_SHORT).show();
    }

    private void getOrderInfo(String ordernum, final String paychannel) {
        orderNo = ordernum;
        // Kept so onResume and getRequestPay can confirm this order after the user comes back from
        // the payment app.
        payChannel = paychannel;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + SearchPF.getInstance().getUserID());
        params.put("orderNo", ordernum);
        params.put("payChannel", paychannel);
        CommitData commitData = new CommitData();
        HttpDataManager.getInstance().OrderPreHandle(params, commitData, new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject object) {
                CommitData newData = (CommitData) data;
                // Channel "支付宝" hands the server's orderInfo to the Alipay SDK. Any other channel
                // builds a PayReq from the wxInvokePay fields and sends it.
                if (paychannel.equals("支付宝")) {
                    alipay(newData.orderInfo);
                } else {
                    req = new PayReq();
                    msgApi.registerApp("YOUR_WEIXIN_APP_ID");
                    req.appId = "YOUR_WEIXIN_APP_ID";
                    req.partnerId = newData.wxInvokePay.partnerid;
                    req.prepayId = newData.wxInvokePay.prepayid;
                    req.packageValue = newData.wxInvokePay.pack;
                    req.nonceStr = newData.wxInvokePay.noncestr;
                    req.timeStamp = newData.wxInvokePay.timestamp;
                    req.sign = newData.wxInvokePay.sign;
                    msgApi.sendReq(req);
                }
            }

            public void start() {
            }

            public void failed(int statusCode) {
                showToast("failed");
            }

            public void error(String errorCode, NetReponseErrorData errorData) {
                showToast("error");
            }
        });
    }

    private void alipay(String info) {
        final String payInfo = info;

        // PayTask.pay blocks until the user finishes, so it runs on its own thread and passes the
        // raw result to mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(WebDetailActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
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
     * Created with the activity on the main thread, so handleMessage runs on the UI thread, where
     * it may show toasts and finish.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw text from PayTask.pay into a result and a status.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        // Closes the page after a successful payment, so the page itself gets no
                        // answer on this path.
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中");

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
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
     * On success it calls the fixed JavaScript function "onAppPayNotice" with "OK", not the stored
     * callBack.
     */
    public void getRequestPay() {
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", "" + SearchPF.getInstance().getUserID());
        indata.put("orderNo", orderNo);
        WxPayResultData outData = new WxPayResultData();
        HttpDataManager.getInstance().queryByWxPay(indata, outData, new NetDataResult() {
            public void success(NetReponseData data, JSONObject object) {
                CallBackUrl("onAppPayNotice", "OK");
            }

            public void start() {

            }

            public void failed(int statusCode) {
                WebDetailActivity.this.showToast(WebDetailActivity.this.getString(R.string.net_error));
            }

            public void error(String errorCode, NetReponseErrorData errorData) {
                WebDetailActivity.this.showToast(errorData.mContent);
            }
        });
    }

    /**
     * Calls the page function fun with value as a single-quoted string literal. Example: fun "cb"
     * and value "0" run cb('0'). It is posted to the UI thread because callers include bridge
     * threads, upload threads and network callbacks.
     */
    private void CallBackUrl(final String fun, final String value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // API 19 and later use evaluateJavascript with an empty result handler. Older
                // versions load the script as a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String script = fun + "('" + value + "')";
                    webView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                } else {
                    String methodname = "javascript:" + fun + "('" + value + "')";
                    webView.loadUrl(methodname);
                }
            }
        });
    }

}

/*
 * Shows a web page for a designer or master, with a title bar, a share button and three action
 * buttons, all driven by extras that showFromCommunity packs into a Bundle. onCreate reads those
 * extras into fields first, then binds the views and sets the title, configures and loads the
 * WebView, and wires the back and share buttons. The click handlers read the fields when tapped.
 * Share data flows from the same extras into a Bundle handed to ShareUitl.shareDialog, and the
 * subscribe button picks designerId or masterId. Login state comes from the SearchPF user ID,
 * where zero or below means no user.
 */
package com.cs.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.ProgressWebView;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.util.IntentUtil;

@SuppressLint("NewApi")
public class WeThingActivity extends RootFragmentActivity {

	private ProgressWebView webView;
	private ImageView backImageView,rightImageView;
	private ShareUitl mShareUtil = new ShareUitl();
	private TextView nameTextView;
	private String shareUrl,shareInfo,shareImg,title,mobile,url;
	private LinearLayout phoneLinearLayout,onlineLinearLayout,subscribeLinearLayout;
	private int designerId,masterId;

	/**
	 * The keys put here must match the ones initData reads back; designerId and masterId travel as
	 * ints and the rest as strings.
	 */
	public static void showFromCommunity(Context context, String title, String url, String shareUrl, String shareInfo, String shareImg, String mobile, int designerId,int masterId){
		Bundle mBundle = new Bundle();
		mBundle.putString("title", title);
		mBundle.putString("url", url);
		mBundle.putString("shareUrl", shareUrl);
		mBundle.putString("shareInfo", shareInfo);
		mBundle.putString("shareImg", shareImg);
		mBundle.putString("mobile", mobile);
		mBundle.putInt("designerId", designerId);
		mBundle.putInt("masterId", masterId);
		IntentUtil.redirect(context, WeThingActivity.class,false,mBundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_designer_thing);
		// initData must run first, because findViews sets the title text from the title field and
		// initViews loads the url field.
		initData();
		findViews();
		initViews();
		addListeners();

	}
	private void initData(){
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		shareUrl = getIntent().getStringExtra("shareUrl");
		shareInfo = getIntent().getStringExtra("shareInfo");
		shareImg = getIntent().getStringExtra("shareImg");
		mobile = getIntent().getStringExtra("mobile");
		// A missing designerId becomes 0, which the subscribe handler treats as no designer and
		// falls back to masterId.
		designerId = getIntent().getIntExtra("designerId", 0);
		masterId  = getIntent().getIntExtra("masterId", masterId);
	}

	private void findViews(){
		backImageView = (ImageView)findViewById(R.id.iv_back);
		rightImageView = (ImageView)findViewById(R.id.iv_share);
		webView = (ProgressWebView)findViewById(R.id.web_loan);
		nameTextView = (TextView)findViewById(R.id.tv_name);
		phoneLinearLayout = (LinearLayout)findViewById(R.id.ll_call_phone);
		onlineLinearLayout = (LinearLayout)findViewById(R.id.ll_online_service);
		subscribeLinearLayout = (LinearLayout)findViewById(R.id.ll_subscribe_designer);
		nameTextView.setText(title);
		View.OnClickListener vo = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.ll_call_phone:
						// A user ID of zero or less means nobody is logged in, so the tap opens
						// the login screen instead of dialing.
						if (SearchPF.getInstance().getUserID() <= 0){
							IntentUtil.redirect(WeThingActivity.this, LoginActivity.class,false,null);
						}else {
							Util.callPhone(WeThingActivity.this, mobile);
						}
						break;
					case R.id.ll_online_service:
						// The service page gets the user ID as uid when logged in and -1
						// otherwise, so user 42 yields uid=42.
						if (SearchPF.getInstance().getUserID() > 0){
							WebDetailActivity.show(WeThingActivity.this, "示例客服service", "http://m.appservice.example/service.html?uid=" + SearchPF.getInstance().getUserID());
						}else {
							WebDetailActivity.show(WeThingActivity.this, "示例客服service", "http://m.appservice.example/service.html?uid=-1");
						}
						break;
					case R.id.ll_subscribe_designer:
						// A positive designerId wins; otherwise the subscribe screen gets 0 in the
						// designer slot and masterId in the last slot, so designerId 0 and
						// masterId 7 are passed as (…, 0, 0, 7).
						if (designerId > 0){
							SubsribeActivity.show(WeThingActivity.this,SubsribeActivity.TYPE_NO_SHOW_STATUS,0,designerId,0);
						}else {
							SubsribeActivity.show(WeThingActivity.this,SubsribeActivity.TYPE_NO_SHOW_STATUS,0,0, masterId);
						}
						break;
				}
			}
		};
		phoneLinearLayout.setOnClickListener(vo);
		onlineLinearLayout.setOnClickListener(vo);
		subscribeLinearLayout.setOnClickListener(vo);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initViews(){
		/**
		 * 使用webView属性
		 */
		webView.getSettings().setDefaultTextEncodingName("utf-8");

		webView.getSettings().setJavaScriptEnabled(true);
		// A fully transparent background lets the layout behind show through until the page
		// paints.
		webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// No-cache mode together with clearing the cache makes each open fetch the page fresh from
		// the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.clearCache(true);
		// A missing url extra leaves the WebView blank instead of loading null.
		if(url != null){
			webView.loadUrl(url);
		}
	}

	private void addListeners(){
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page title doubles as the share title, and the share fields are the values
				// read in initData.
				showShareCommunity( shareUrl, title, shareInfo, shareImg);
			}
		});

	}

	/**
	 * Unlike showShareCommunity, shareImg must not be null here, since equals is called on it
	 * directly.
	 */
	public void showShareTyple(String shareUrl, String shareTitle, String shareInfo, String shareImg) {
		Bundle bundle = new Bundle();
		bundle.putString("title", shareTitle);
		bundle.putString("desc", shareInfo);
		bundle.putString("url", shareUrl);
		if (!shareImg.equals("")) {
			bundle.putString("cover", shareImg);
		}
		mShareUtil.shareDialog(this, bundle);
	}

	private void showShareCommunity( String shareUrl, String shareTitle, String shareInfo, String shareImg) {
		Bundle bundle = new Bundle();
		bundle.putString("title", shareTitle);
		bundle.putString("desc", shareInfo);
		bundle.putString("url", shareUrl);
		// The cover is added only for a non-null, non-empty image, so a share without an image
		// carries just title, desc and url.
		if (shareImg != null && !shareImg.equals("")) {
			bundle.putString("cover", shareImg);
		}
		mShareUtil.shareDialog(this, bundle);
	}
}

/*
 * Shows a titled web page with share, call, online-service and subscribe actions, configured
 * entirely from the extras that showFromCommunity packs into a Bundle. onCreate runs initData,
 * findViews, initViews and addListeners in that order. Intent extras are copied into fields first,
 * because findViews sets the title text and initViews loads the URL from those fields. Phone calls
 * need a logged-in user. The subscribe screen gets either the designer id or the master id, and
 * the share button builds a Bundle for the share dialog.
 */
package com.cs.huidecoration.Loan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.LoginActivity;
import com.cs.huidecoration.SubsribeActivity;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.ShareUitl;
import com.cs.huidecoration.util.Util;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.util.IntentUtil;

@SuppressLint("NewApi")
public class WeThingActivity extends RootFragmentActivity {
	
	private ImageView backImageView, rightImageView;
	private TextView nameTextView;
	private  ShareUitl		mShareUtil = new ShareUitl();
	
	private ProgressWebView webView;
	private String title,url,shareUrl,shareInfo,shareImg,mobile;
	private LinearLayout phoneLinearLayout,onlineLinearLayout,subscribeLinearLayout;
	private int designerId,masterId;
	
	/**
	 * The Bundle keys written here must match the ones initData reads back. The ids are stored as
	 * ints, so a missing id reads back as 0 there.
	 */
	public static void showFromCommunity(Context context, String title, String url, String shareUrl, 
			String shareInfo, String shareImg, String mobile, int designerId, int masterId) {
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putString("url", url);
		b.putString("shareUrl", shareUrl);
		b.putString("shareInfo", shareInfo);
		b.putString("shareImg", shareImg);
		b.putString("mobile", mobile);
		b.putInt("designerId", designerId);
		b.putInt("masterId", masterId);
		IntentUtil.redirect(context, WeThingActivity.class, false, b);
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_designer_thing);
    	// This must run before findViews and initViews, which read title, mobile, url and the ids.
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
    	designerId = getIntent().getIntExtra("designerId", 0);
    	// The fallback is the field's own current value, which is still 0 because no earlier code
    	// assigns masterId.
    	masterId = getIntent().getIntExtra("masterId", masterId);
    }
    private void findViews() {
    	backImageView = (ImageView) findViewById(R.id.iv_back);
    	rightImageView = (ImageView) findViewById(R.id.iv_share);
    	webView = (ProgressWebView) findViewById(R.id.web_loan);
    	nameTextView = (TextView) findViewById(R.id.tv_name);
    	phoneLinearLayout = (LinearLayout) findViewById(R.id.ll_call_phone);
    	onlineLinearLayout = (LinearLayout) findViewById(R.id.ll_online_service);
    	subscribeLinearLayout = (LinearLayout) findViewById(R.id.ll_subscribe_designer);
		// The title is already filled in here only because initData ran first.
		nameTextView.setText(title);
		View.OnClickListener clickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_call_phone:
					// A user id of 0 or less counts as not logged in, so the user is sent to the
					// login screen instead of dialing.
					if(SearchPF.getInstance().getUserID()<=0){
						IntentUtil.redirect(WeThingActivity.this, LoginActivity.class, false, null);
					}else{
						Util.callPhone(WeThingActivity.this, mobile);
					}
					break;
				case R.id.ll_online_service:
					// A logged-in user's id goes into the uid query parameter; everyone else gets
					// uid=-1.
					if(SearchPF.getInstance().getUserID()>0){
						LoanWebViewActivity
						.show(WeThingActivity.this, "在线service",
								"http://m.decor.example/service.html?uid="+SearchPF.getInstance().getUserID());
					}else{
						LoanWebViewActivity
						.show(WeThingActivity.this, "在线service",
								"http://m.decor.example/service.html?uid=-1");
					}
					
					break;
				case R.id.ll_subscribe_designer:
					// designerId wins whenever it is positive. For example, designerId 0 with
					// masterId 7 opens the subscribe screen with 0 in the designer slot and 7 in
					// the last slot.
					if(designerId>0){
						SubsribeActivity.show(WeThingActivity.this,1,0,designerId,0);
					}else{
						SubsribeActivity.show(WeThingActivity.this,1,0,0,masterId);
					}
					break;
				default:
					break;
				}
			}
		};
		phoneLinearLayout.setOnClickListener(clickListener);
		onlineLinearLayout.setOnClickListener(clickListener);
		subscribeLinearLayout.setOnClickListener(clickListener); 
    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initViews() {	
    	WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptEnabled(true);
		// Fully transparent, with alpha 0, so the layout behind the WebView shows through while
		// the page loads.
		webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Together with LOAD_NO_CACHE, this makes each opening fetch the page fresh rather than
        // reuse stored content.
        webView.clearCache(true);
		// With a null url nothing is loaded and the WebView stays empty.
		if (url != null) {
			webView.loadUrl(url);
		}
    	
    }
    
    private void addListeners() {
    	backImageView.setOnClickListener(new View.OnClickListener() {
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
    
	public void showShareTyple(String shareUrl, String shareTitle, String shareInfo, String shareImg) {
		Bundle b = new Bundle();
		b.putString("title", shareTitle);
		b.putString("desc", shareInfo);
		b.putString("url", shareUrl);
		// shareImg must be non-null here, since equals is called on it directly.
		if(!shareImg.equals("")){
			b.putString("cover",shareImg);
		}
		mShareUtil.shareDialog(this, b);
	}
	private void showShareCommunity(String shareUrl, String shareTitle, String shareInfo, String shareImg) {
		Bundle b = new Bundle();
		b.putString("title", shareTitle);
		b.putString("desc", shareInfo);
		b.putString("url", shareUrl);
		// The cover key is added only for a non-null, non-empty image, so the dialog gets no cover
		// entry otherwise.
		if(shareImg!=null&&!shareImg.equals("")){
			b.putString("cover",shareImg);
		}
		mShareUtil.shareDialog(this, b);
	}
}

/*
 * Shows a startup advertisement image with a short countdown, then opens IndexTabActivity unless
 * the user has already tapped the image or the skip area. show() packs the ad and share fields
 * into a Bundle, and findViews reads them back, loads the image, wires both click handlers and
 * starts a background countdown thread. That thread posts what=0 messages once per second and a
 * final what=1 message. The handler, created on the main thread, updates the label and redirects
 * only while fin is still true.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.Loan.LoanWebViewActivity;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.UrlScheme;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.RootActivity;
import com.talmevan.common.util.AgentUtil;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.Md5Util;

public class AdvertActivity extends RootActivity {

	private ImageView image;
	private LinearLayout finishLayout;
	private TextView timeTextView;
	/**
	 * Cleared by either click handler, so the countdown's final message does not redirect a second
	 * time.
	 */
	private boolean fin = true;
	
	private String startImgUrl;
	private String startWebUrl;
	private String shareUrl;
	private String shareTitle;
	private String shareDigest;
	private String shareImage;
	
	/**
	 * The Bundle keys here must match the names findViews reads back from the intent.
	 */
	public static void show(Context context,String startImgUrl,String startWebUrl,
			String shareUrl,String shareTitle,String shareDigest,String shareImage){
		
		Bundle bundle = new Bundle();
		bundle.putString("startImgUrl", startImgUrl);
		bundle.putString("startWebUrl", startWebUrl);
		bundle.putString("shareUrl", shareUrl);
		bundle.putString("shareTitle", shareTitle);
		bundle.putString("shareDigest", shareDigest);
		bundle.putString("shareImage", shareImage);
		IntentUtil.redirect(context, AdvertActivity.class, true, bundle);
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advert);
		
		findViews();
		
	};
	
	@SuppressWarnings("deprecation")
	private void findViews() {
		startImgUrl = getIntent().getStringExtra("startImgUrl");
		startWebUrl = getIntent().getStringExtra("startWebUrl");
		shareUrl = getIntent().getStringExtra("shareUrl");
		shareTitle  =getIntent().getStringExtra("shareTitle");
		shareDigest = getIntent().getStringExtra("shareDigest");
		shareImage = getIntent().getStringExtra("shareImage");
		image = (ImageView) findViewById(R.id.guide_img);
		finishLayout = (LinearLayout) findViewById(R.id.ll_finsh);
		timeTextView = (TextView) findViewById(R.id.tv_time);
		ImageLoader.getInstance().displayImage(Util.getAdvertOfImg(startImgUrl), image,
				Util.getAdvertImgOptions());
		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cleared before redirecting so the pending what=1 message from the countdown
				// skips its own redirect.
				fin = false;
				AgentUtil.ModclickAgent(AdvertActivity.this, "startpage");
				IntentUtil.redirect(AdvertActivity.this, IndexTabActivity.class, true, null);
				// Users with an id above zero get the share title and a true flag, and all others
				// get a fixed title and false. The same signed URL is used in both cases.
				if (SearchPF.getInstance().getUserID() > 0) {
					LoanWebViewActivity.showFromCommunity(AdvertActivity.this, shareTitle, getUrl(startWebUrl), shareUrl, shareDigest, shareImage, true,7);
				}else {
					LoanWebViewActivity.showFromCommunity(AdvertActivity.this,"详情", getUrl(startWebUrl), shareUrl,
							shareDigest, shareImage,false,7) ;
				}
			}
		});
		
		finishLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fin = false;
				IntentUtil.redirect(AdvertActivity.this, IndexTabActivity.class, true, null);
			}
		});
		new Thread(new RefreshCodeBtnTask()).start();
	}
	
	class RefreshCodeBtnTask implements Runnable {

		@Override
		public void run() {
			// Count is decremented before sending, so arg1 goes 2, 1, 0. After the third
			// one-second sleep, the what=1 message is sent, about three seconds after the start.
			int count = 3;
			while (count > 0) {
				count -- ;
				Message msg0 = new Message();
				msg0.what = 0;
				msg0.arg1 = count;
				handler.sendMessage(msg0);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Message msg1 = new Message();
			msg1.what = 1;
			handler.sendMessage(msg1);
		}
	}
	
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Adds back the early decrement, so the label reads 3S, 2S, then 1S.
				int count = msg.arg1 + 1;
				timeTextView.setText(count+"S");
				break;
			case 1:
				if (fin) {
					IntentUtil.redirect(AdvertActivity.this, IndexTabActivity.class, true, null);
				}
				break;
			}
		}

	};
	
	/**
	 * Outside pages are returned unchanged. Other URLs get uid, serialNo and authCode appended as
	 * query parameters.
	 */
	private String getUrl(String url) {
		if (UrlScheme.isOutsidePage(url, null)) return url;
		int uid = SearchPF.getInstance().getUserID();
		long timeLong = System.currentTimeMillis();
		String serialNo = "" + timeLong;
		// The long is concatenated with the key as a string, so the hash input is the decimal
		// millisecond value followed by the security key. It uses the same timestamp as serialNo.
		String authCode = Md5Util.md5Encode(timeLong + SearchPF.getInstance().getSecurityKey());
		// Picks the separator. For example, "page?id=5" gets "&uid=...", while "page" gets
		// "?uid=...".
		if (url.contains("?")) {
			url += "&uid=" + uid + "&serialNo=" + serialNo + 
			"&authCode=" + authCode;
		}else {
			url += "?uid=" + uid + "&serialNo=" + serialNo + 
			"&authCode=" + authCode;
		}
		return url;
	}
}

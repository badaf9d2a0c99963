/*
 * The header of a guide's detail page: avatar, author, time and title views above a web view that
 * shows the guide body. setData fills the text, loads the avatar through ImageLoader and loads
 * contentUrl into the web view. The web view's client intercepts link taps, so mividor links open
 * app screens instead of loading as pages.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.Loan.ProgressWebView;
import com.cs.huidecoration.OpenWebViewActivity;
import com.cs.huidecoration.data.GuideDetailData;
import com.cs.huidecoration.util.UrlScheme;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GuideDetailHeadView extends LinearLayout{

	private Context mContext;
	private ImageView clientImageView;//用户头像
	private TextView nameTextView;//作者名字
	private TextView timeTextView;//发布时间
	private TextView titleTextView;//攻略标题
	private ProgressWebView webView;//攻略详情
	
	private DisplayImageOptions options;

	public GuideDetailHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		findViews();
	}

	public GuideDetailHeadView(Context context) {
		super(context);
		mContext = context;
		findViews();
	}

	private void findViews() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.guide_detail_head_item, this);
		// The avatar display options are built once here and reused on every setData call.
		options = Util.getAvatarImgOptions(0);
		clientImageView = (ImageView) findViewById(R.id.user_avator_img);
		nameTextView = (TextView) findViewById(R.id.tv_guide_name);
		timeTextView = (TextView) findViewById(R.id.tv_guide_time);
		titleTextView = (TextView) findViewById(R.id.tv_guide_title);
		webView = (ProgressWebView) findViewById(R.id.web_loan);
		// Passing true also clears the cached files on disk, so the body is fetched again.
		webView.clearCache(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					// The URL is decoded first so the scheme and "page/open" checks below see
					// plain characters. If the encoding exception is caught, the raw URL is kept.
					url = URLDecoder.decode(url, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// 默认缓存模式
				view.getSettings().setCacheMode(-1);
				WebView.HitTestResult hitTestResult = view.getHitTestResult();
				boolean result;
				// mividor links never load in the web view: page/open passes everything after the
				// first '?' to a new web screen, other paths go to UrlScheme.
				if (url.startsWith("mividor")) {
					if (url.contains("page/open")) {
						String info = url.substring(url.indexOf("?") + 1, url.length());
						OpenWebViewActivity.show(mContext, info,"");
					} else {
						UrlScheme.ShowActivity(mContext, url);
					}
					result = true;
				} else if (TextUtils.isEmpty(url) || hitTestResult != null) {
					result = super.shouldOverrideUrlLoading(view, url);
				} else {
					view.loadUrl(url);
					result = true;
				}
				return result;
			}
		});
	}

	public void setData(GuideDetailData outData) {
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(outData.userAvatar, 0), clientImageView,options);
		nameTextView.setText(outData.username);
		timeTextView.setText(outData.createTime);
		titleTextView.setText(outData.title);
		// Because the body is loaded into this view, links tapped inside it pass through the
		// client set in findViews.
		webView.loadUrl(outData.contentUrl);
	}
}

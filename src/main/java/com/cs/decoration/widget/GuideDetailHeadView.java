/*
 * Header of a guide's detail page. It shows the author's avatar, name and time, the title, the
 * guide body in an embedded web view, and a comment-count label. The web view's client routes
 * tapped links: mividor-prefixed links open app screens, other non-empty links with no hit-test
 * result load in the same view, and all remaining links fall back to default handling. setData
 * fills every part from one GuideDetailData.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.OpenWebViewActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.GuideDetailData;
import com.cs.decoration.util.UrlScheme;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GuideDetailHeadView  extends LinearLayout {
    private ImageView clientImageView;
    private ProgressWebView webView;
    private DisplayImageOptions options;
    private TextView nameTextView,timeTextView,titleTextView,numTextView;
    private Context mContext;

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
        final LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.guide_detail_head_item, this);
        options = Util.getAvatarImgOptions(0);
        clientImageView=(ImageView)findViewById(R.id.user_avator_img);
        nameTextView=(TextView)findViewById(R.id.tv_guide_name);
        timeTextView=(TextView)findViewById(R.id.tv_guide_time);
        titleTextView=(TextView)findViewById(R.id.tv_guide_title);
        webView=(ProgressWebView) findViewById(R.id.web_loan);
        numTextView=(TextView) findViewById(R.id.tv_all_num);
        // The web view cache is cleared once, when the header is built and before any content
        // loads.
        webView.clearCache(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = true;
                try {
                    // The URL is decoded before matching, so encoded "mividor" links and their
                    // query text are handled as plain text.
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // When decoding fails, the exception is only logged and matching continues
                    // with the url as received.
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // Every intercepted link switches the view back to the default cache mode before
                // routing.
                view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                WebView.HitTestResult hitTestResult = view.getHitTestResult();

                if (url.startsWith("mividor")) {
                    if(url.contains("page/open")){
                        String info = url.substring(url.indexOf("?") + 1, url.length());
                        OpenWebViewActivity.show(mContext,info,"");
                    }else{
                        UrlScheme.ShowActivity(mContext,url);
                    }
                } else if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    view.loadUrl(url);
                } else {
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }
        });

    }
    public void setData(GuideDetailData outData) {
        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(outData.userAvatar,0), clientImageView, options);
        nameTextView.setText(outData.username);
        timeTextView.setText(outData.createTime);
        titleTextView.setText(outData.title);
        webView.loadUrl(outData.contentUrl);
        // A count above zero is shown in brackets, so 12 gives 全部评论 (12). Zero or a negative count
        // shows the plain label.
        if(outData.commentCount>0){
            numTextView.setText("全部评论"+" ("+outData.commentCount+")");
        }else{
            numTextView.setText("全部评论");
        }
    }
}

/*
 * Shows one picture item with a cover image and a title, and opens a web page when the image is
 * tapped. Both constructors store the context, load the default image options and inflate the
 * layout, so setData can be called straight after construction. On a tap, the item's link goes
 * through getUrl and then to LoanWebViewActivity.show, with the region used as the title. When
 * UrlScheme.isOutsidePage is false, getUrl appends the user id, a millisecond timestamp and an MD5
 * auth code to the link.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.Loan.LoanWebViewActivity;
import com.cs.huidecoration.data.PicShowsData;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.UrlScheme;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.Md5Util;

public class HBestPSItemView extends LinearLayout {

    public ImageView mCoverImg;
    public TextView mNameTv;
    public DisplayImageOptions options;
    private Context context;

    public HBestPSItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        options = Util.getDefaultImgOptions();
        findViews();
    }

    public HBestPSItemView(Context context) {
        super(context);
        this.context=context;
        options = Util.getDefaultImgOptions();
        findViews();
    }

    private void findViews() {
        LayoutInflater inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.index_bestps_item_view, this);
        mCoverImg = (ImageView) findViewById(R.id.best_img);
        mNameTv = (TextView) findViewById(R.id.tv_best_title);
    }

    public void setData(final PicShowsData picShowsData) {
        ImageLoader.getInstance().displayImage(Util.getUriOfImg(picShowsData.imageUrl), mCoverImg, options);
        mNameTv.setText(picShowsData.region);
        // Each setData call replaces the listener, so a reused view opens the link of the latest
        // item it was given.
        mCoverImg.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // The URL is built at tap time, so its timestamp is the tap time and not the bind
                // time.
                LoanWebViewActivity.show(context,picShowsData.region,getUrl(picShowsData.linkUrl));
            }
        });
    }

    private String getUrl(String url){
        if (UrlScheme.isOutsidePage(url, null)) return url;
        int uid= SearchPF.getInstance().getUserID();
        long time=System.currentTimeMillis();
        String serialNo= time+"";
        // The auth code hashes the same timestamp that is sent as serialNo.
        String authCode= Md5Util.md5Encode(time+SearchPF.getInstance().getSecurityKey());
        // For example, "a?x=1" becomes "a?x=1&uid=…", while "a" becomes "a?uid=…".
        if(url.contains("?")){
            return url+"&uid="+uid+"&serialNo="+serialNo+"&authCode="+authCode;
        }
        return url+"?uid="+uid+"&serialNo="+serialNo+"&authCode="+authCode;
    }
}

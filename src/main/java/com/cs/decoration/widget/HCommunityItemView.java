/*
 * Renders one community activity card. It inflates an item layout into itself, caches its image
 * and text views, and fills them from a CommunityData when SetHCommunityData is called. The cover
 * image loads through the shared ImageLoader with big-image options, and the apply status picks a
 * label and color. Tapping the cover opens WebDetailActivity with the item's theme, URLs, digest
 * and cover. Views are looked up once in the constructor, so binding can run any number of times
 * afterwards to reuse the same view for new data.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.data.CommunityData;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.UrlScheme;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.Md5Util;

public class HCommunityItemView extends LinearLayout {
    /**
     * Held for the layout inflater and for launching the detail screen when the cover is tapped.
     */
    private Context mContext;
    public HCommunityItemView(Context context) {
        super(context);
        mContext = context;

        findViews();
    }

    public HCommunityItemView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;

        findViews();
    }
    ImageView communityImageView;
    TextView nameTextView;
    TextView stateTextView;
    TextView timeTextView;
    TextView numTextView;
    TextView addressTextView;

    /**
     * Inflating with this as root attaches the layout's children to the view itself, so the
     * findViewById calls below search them; both constructors run this before any binding.
     */
    private void findViews() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.home_community_item, this);

        communityImageView = (ImageView)findViewById(R.id.iv_community_img);
        nameTextView = (TextView)findViewById(R.id.tv_community_name);
        stateTextView = (TextView)findViewById(R.id.tv_community_apply);
        timeTextView = (TextView)findViewById(R.id.tv_community_time);
        numTextView = (TextView)findViewById(R.id.tv_community_num);
        addressTextView = (TextView)findViewById(R.id.tv_community_address);
    }

    /**
     * Each call overwrites every field and replaces the click listener, and the listener captures
     * this call's communityData, so a reused view always opens the item it shows now.
     */
    public void SetHCommunityData(final CommunityData communityData) {
        DisplayImageOptions options = Util.getBigImgOptions();
        ImageLoader.getInstance().displayImage(Util.getUriBigImg(communityData.coverimg), communityImageView, options);
        nameTextView.setText(communityData.theme);
        // Only -1, 0 and 1 are handled; any other value leaves the label text and color from the
        // previous binding, so a reused view that showed status 1 would keep its red label.
        switch (communityData.applystatus){
            case -1:
                stateTextView.setText("报名未开始");
                stateTextView.setTextColor(getResources().getColor(R.color.green_hui));
                break;
            case 0:
                stateTextView.setText("正在报名");
                stateTextView.setTextColor(getResources().getColor(R.color.green_hui));
                break;
            case 1:
                stateTextView.setText("报名已结束");
                stateTextView.setTextColor(getResources().getColor(R.color.red_hui));
                break;
            default:
                break;

        }
        timeTextView.setText(communityData.actStartTime);
        // The count gets a fixed suffix, so an applyCount of 12 shows as "12人".
        numTextView.setText(communityData.applyCount + "人");
        // Concatenating with "" turns a null address into the text "null" instead of passing null
        // to setText.
        addressTextView.setText("" + communityData.address);

        communityImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                WebDetailActivity.showFromCommunity(mContext, communityData.theme,communityData.openUrl,communityData.shareUrl,communityData.digest,communityData.coverimg, true, 7);
            }
        });

    }

    /**
     * Appends uid, a millisecond timestamp as serialNo and authCode = MD5(timestamp + security
     * key); uses "&" when the URL already has a query, else "?". An outside page is returned as it is.
     */
    private String getUrl(String url) {
        if (UrlScheme.isOutsidePage(url, null)) return url;

        // The same timestamp feeds serialNo and the MD5 input, so the two stay paired; for
        // example, time 1000 with key k gives serialNo=1000 and authCode=md5("1000k").
        int uid = SearchPF.getInstance().getUserID();
        long time = System.currentTimeMillis();
        String serial = time + "";
        String key = SearchPF.getInstance().getSecurityKey();
        String code = Md5Util.md5Encode(time + key);

        if (url.contains("?")) {
            url += "&uid=" + uid + "&serialNo=" + serial + "&authCode=" + code;
        } else {
            url += "?uid=" + uid + "&serialNo=" + serial + "&authCode=" + code;
        }
        return url;
    }

}

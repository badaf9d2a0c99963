/*
 * Fills a home-screen block with three banner images and up to two guide rows, either from
 * activity data through setActivitiesData or from topic data through setSpecialsData. The layout
 * is inflated and the three banners sized in the constructor. The chosen setter then loads images
 * and text and attaches one click handler to the banners, the more link and both guide rows.
 * Banner taps and the more link open ActivitieActivity or SpecialActivity with a title. Guide-row
 * taps log a click event through AgentUtil and open a web page or a guide detail screen. Whichever
 * setter runs last decides what every tap opens.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.ActivitieActivity;
import com.cs.decoration.GuideDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.SpecialActivity;
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.data.ActivitiesData;
import com.cs.decoration.data.ActivityItemsData;
import com.cs.decoration.data.SpecialItemsData;
import com.cs.decoration.data.SpecialsData;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.UrlScheme;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.AgentUtil;
import com.talmevan.common.util.Md5Util;
import com.talmevan.common.util.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivitieItemView extends LinearLayout {
    /**
     * Kept for inflating and for starting activities from the click handlers.
     */
    private Context context;
    private TextView titleTextView, moreTextView, divideTextView, title2TextView, title3TextView, digest2TextView, digest3TextView;
    private ImageView bg1ImageView, bg2ImageView, bg3ImageView, guidebg2ImageView, guidebg3ImageView;
    /**
     * Width in pixels of each banner image, worked out once in findViews.
     */
    private int mWidth;
    private LinearLayout guide2LinearLayout, guide3LinearLayout;
    /**
     * The four lists start empty and are replaced by the caller's lists in the setters. The click
     * handlers read these fields when tapped, so they see whatever the setters stored last.
     */
    private ArrayList<ActivitiesData> activitiesDatas = new ArrayList<>();
    public ArrayList<ActivityItemsData> activityItems = new ArrayList<>();
    private ArrayList<SpecialsData> specialsDatas = new ArrayList<>();
    public ArrayList<SpecialItemsData> specialItems = new ArrayList<>();

    public ActivitieItemView(Context context) {
        super(context);
        this.context = context;
        findViews();
    }

    public ActivitieItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        findViews();
    }

    private void findViews() {
        // Inflates with this view as parent, so the layout's views become children and the lookups
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.home_activitie_view, this);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        bg1ImageView = (ImageView) findViewById(R.id.iv_bg1);
        bg2ImageView = (ImageView) findViewById(R.id.iv_bg2);
        bg3ImageView = (ImageView) findViewById(R.id.iv_bg3);
        moreTextView = (TextView) findViewById(R.id.tv_more);
        divideTextView = (TextView) findViewById(R.id.tv_divide_line);
        title2TextView = (TextView) findViewById(R.id.tv_title2);
        title3TextView = (TextView) findViewById(R.id.tv_title3);
        guidebg2ImageView = (ImageView) findViewById(R.id.iv_guide_bg2);
        guidebg3ImageView = (ImageView) findViewById(R.id.iv_guide_bg3);
        digest2TextView = (TextView) findViewById(R.id.tv_digest2);
        digest3TextView = (TextView) findViewById(R.id.tv_digest3);
        guide2LinearLayout = (LinearLayout) findViewById(R.id.ll_guide2);
        guide3LinearLayout = (LinearLayout) findViewById(R.id.ll_guide3);
        // three images per row, sized with a 113:84 aspect ratio
        mWidth = (SearchPF.getInstance().getScreenWidth() - PhoneInfoUtil.dip2px(context, 21)) / 3;
        // Example: with a screen width of 1080 px, and dip2px(context, 21) returning 63, each
        // banner is (1080 - 63) / 3 = 339 px wide and 339 * 84 / 113 = 252 px high; integer
        // division drops any remainder. One LayoutParams object is set on all three banners.
        LayoutParams layoutParams = new LayoutParams(mWidth, mWidth * 84 / 113);
        bg1ImageView.setLayoutParams(layoutParams);
        bg2ImageView.setLayoutParams(layoutParams);
        bg3ImageView.setLayoutParams(layoutParams);
    }

    /**
     * Needs at least three entries in datas and at least one in items, otherwise get throws
     * IndexOutOfBoundsException. The first and third banners use the big image variant and
     * options, and the middle one uses the small variant.
     */
    public void setActivitiesData(ArrayList<ActivitiesData> datas, ArrayList<ActivityItemsData> items) {
        // Stored by reference, so a later change to the caller's list affects what a tap reads,
        // though the images and text already shown stay as set here.
        activitiesDatas = datas;
        activityItems = items;
        ImageLoader.getInstance().displayImage(Util
                .getCaseBigOfImg(activitiesDatas.get(0).img0), bg1ImageView, Util
                .getCaseBigImgOptions());
        ImageLoader.getInstance().displayImage(Util
                .getCaseSmallOfImg(activitiesDatas.get(1).img0), bg2ImageView, Util
                .getCaseSmallImgOptions());
        ImageLoader.getInstance().displayImage(Util
                .getCaseBigOfImg(activitiesDatas.get(2).img0), bg3ImageView, Util
                .getCaseBigImgOptions());
        // Only exactly two items show the second guide row and its divider; with one item, or with
        // three or more, only the first row is shown.
        int num = activityItems.size();
        ImageLoader.getInstance().displayImage(Util
                .getCaseBigOfImg(activityItems.get(0).img0), guidebg2ImageView, Util
                .getCaseBigImgOptions());
        title2TextView.setText(activityItems.get(0).title);
        digest2TextView.setText(activityItems.get(0).digest);
        if (num == 2) {
            ImageLoader.getInstance().displayImage(Util
                    .getCaseSmallOfImg(activityItems.get(1).img0), guidebg3ImageView, Util
                    .getCaseSmallImgOptions());
            title3TextView.setText(activityItems.get(1).title);
            digest3TextView.setText(activityItems.get(1).digest);
            divideTextView.setVisibility(VISIBLE);
            guide3LinearLayout.setVisibility(VISIBLE);
        } else {
            // Both are set back to GONE explicitly because an earlier call with two items may have
            // made them visible.
            guide3LinearLayout.setVisibility(GONE);
            divideTextView.setVisibility(GONE);
        }

        // Created anew on each call and set on all six views, replacing any handler that an
        // earlier setActivitiesData or setSpecialsData attached.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Each banner opens ActivitieActivity with the title of the entry at the same
                    // index: bg1 uses 0, bg2 uses 1 and bg3 uses 2.
                    case R.id.iv_bg1:
                        ActivitieActivity.show(context, activitiesDatas
                                .get(0).title);
                        break;
                    case R.id.iv_bg2:
                        ActivitieActivity.show(context, activitiesDatas
                                .get(1).title);
                        break;
                    case R.id.iv_bg3:
                        ActivitieActivity.show(context, activitiesDatas
                                .get(2).title);
                        break;
                    // The more link passes the fixed label 全部 instead of a banner title.
                    case R.id.tv_more:
                        ActivitieActivity.show(context, "全部");
                        break;
                    // Logs the click with datatype 活动 and the item's dataid under home_activity,
                    // then opens the item's pageurl with its share fields.
                    case R.id.ll_guide2:
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("datatype", "活动");
                        map.put("dataid", activityItems
                                .get(0).dataid + "");
                        AgentUtil.ModclickAgent(context, map,
                                "home_activity");
                        WebDetailActivity.showFromCommunity(context, activityItems
                                .get(0).title, activityItems
                                .get(0).pageurl, activityItems
                                .get(0).shareUrl, activityItems
                                .get(0).shareDigest, activityItems
                                .get(0).shareImage, true, 4);
                        break;
                    // Reads the second item; after a setter runs, this row is visible, and so
                    // tappable, only when exactly two items were given.
                    case R.id.ll_guide3:
                        HashMap<String, String> guidemap = new HashMap<String, String>();
                        guidemap.put("datatype", "活动");
                        guidemap.put("dataid", activityItems
                                .get(1).dataid + "");
                        AgentUtil.ModclickAgent(context, guidemap,
                                "home_activity");
                        WebDetailActivity.showFromCommunity(context, activityItems
                                .get(1).title, activityItems
                                .get(1).pageurl, activityItems
                                .get(1).shareUrl, activityItems
                                .get(1).shareDigest, activityItems
                                .get(1).shareImage, true, 4);
                        break;
                }
            }
        };

        bg1ImageView.setOnClickListener(clickListener);
        bg2ImageView.setOnClickListener(clickListener);
        bg3ImageView.setOnClickListener(clickListener);
        moreTextView.setOnClickListener(clickListener);
        guide2LinearLayout.setOnClickListener(clickListener);
        guide3LinearLayout.setOnClickListener(clickListener);
    }

    /**
     * Mirrors setActivitiesData with topic data: the same index requirements, image sizes and
     * two-item rule, but taps open SpecialActivity and GuideDetailActivity.
     */
    public void setSpecialsData(ArrayList<SpecialsData> datas, ArrayList<SpecialItemsData> items) {
        specialsDatas = datas;
        specialItems = items;
        ImageLoader.getInstance().displayImage(Util
                .getCaseBigOfImg(specialsDatas.get(0).img0), bg1ImageView, Util
                .getCaseBigImgOptions());
        ImageLoader.getInstance().displayImage(Util
                .getCaseSmallOfImg(specialsDatas.get(1).img0), bg2ImageView, Util
                .getCaseSmallImgOptions());
        ImageLoader.getInstance().displayImage(Util
                .getCaseBigOfImg(specialsDatas.get(2).img0), bg3ImageView, Util
                .getCaseBigImgOptions());
        int num = specialItems.size();
        ImageLoader.getInstance().displayImage(Util
                .getCaseBigOfImg(specialItems.get(0).img0), guidebg2ImageView, Util
                .getCaseBigImgOptions());
        title2TextView.setText(specialItems.get(0).title);
        digest2TextView.setText(specialItems.get(0).digest);
        if (num == 2) {
            ImageLoader.getInstance().displayImage(Util
                    .getCaseSmallOfImg(specialItems.get(1).img0), guidebg3ImageView, Util
                    .getCaseSmallImgOptions());
            title3TextView.setText(specialItems.get(1).title);
            digest3TextView.setText(specialItems.get(1).digest);
            divideTextView.setVisibility(VISIBLE);
            guide3LinearLayout.setVisibility(VISIBLE);
        } else {
            guide3LinearLayout.setVisibility(GONE);
            divideTextView.setVisibility(GONE);
        }

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // The banner index matches the entry index, as in setActivitiesData, but the
                    // target is SpecialActivity.
                    case R.id.iv_bg1:
                        SpecialActivity.show(context, specialsDatas
                                .get(0).title);
                        break;
                    case R.id.iv_bg2:
                        SpecialActivity.show(context, specialsDatas
                                .get(1).title);
                        break;
                    case R.id.iv_bg3:
                        SpecialActivity.show(context, specialsDatas
                                .get(2).title);
                        break;
                    case R.id.tv_more:
                        SpecialActivity.show(context, "全部");
                        break;
                    // Logs the click with datatype 话题 and the item's dataid under home_topic, then
                    // opens the guide detail for that dataid.
                    case R.id.ll_guide2:
                        HashMap<String, String> guidemap = new HashMap<String, String>();
                        guidemap.put("datatype", "话题");
                        guidemap.put("dataid", specialItems
                                .get(0).dataid + "");
                        AgentUtil.ModclickAgent(context, guidemap,
                                "home_topic");
                        GuideDetailActivity.show(context, specialItems
                                .get(0).dataid, 13);
                        break;
                    case R.id.ll_guide3:
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("datatype", "话题");
                        map.put("dataid", specialItems
                                .get(1).dataid + "");
                        AgentUtil.ModclickAgent(context, map,
                                "home_topic");
                        GuideDetailActivity.show(context, specialItems
                                .get(1).dataid, 13);
                        break;
                }
            }
        };

        bg1ImageView.setOnClickListener(clickListener);
        bg2ImageView.setOnClickListener(clickListener);
        bg3ImageView.setOnClickListener(clickListener);
        moreTextView.setOnClickListener(clickListener);
        guide2LinearLayout.setOnClickListener(clickListener);
        guide3LinearLayout.setOnClickListener(clickListener);
    }

    /**
     * Only this mode changes the header text; setActivitiesData leaves tv_title as the layout
     * gives it.
     */
    public void initSpecialsView() {
        titleTextView.setText("精彩专题");
    }

    /**
     * Appends uid, serialNo and authCode to the URL. It uses "&" if the URL already has a query
     * string and "?" if it does not. The authCode is the MD5 of the millisecond timestamp followed
     * by the security key, and serialNo is that same timestamp. An outside page is returned as it is.
     */
    private String getUrl(String url) {
        // Outside pages return before the user ID, the clock or the key are read.
        if (UrlScheme.isOutsidePage(url, null)) return url;
        int uid = SearchPF.getInstance().getUserID();
        // The clock is read once, so serialNo and the MD5 input always carry the same value; for
        // example, time 1000 gives serialNo 1000 and authCode as the MD5 of 1000 followed by the
        // key.
        long time = System.currentTimeMillis();
        String serialNo = "" + time;
        String authCode = Md5Util.md5Encode(time + SearchPF
                .getInstance().getSecurityKey());
        // A URL containing ? anywhere gets &uid=..., so page?a=1 becomes
        // page?a=1&uid=5&serialNo=...; a URL without ? starts its query with ?uid=.
        return url.contains("?") ? url + "&uid=" + uid
                + "&serialNo=" + serialNo
                + "&authCode=" + authCode : url
                + "?uid=" + uid + "&serialNo="
                + serialNo + "&authCode="
                + authCode;
    }

}

/*
 * Fills a home-screen block of three equal-width images plus one or two guide rows, from either
 * activity data or special-topic data. The constructors inflate the layout and size the three
 * images. Then one of setActivitiesData or setSpecialsData binds text and images and installs a
 * click listener. That listener opens list screens for the images and the more link, and for each
 * guide row logs a click event and opens a detail screen. Each set call replaces the stored lists
 * and the listener from any earlier call, and initSpecialsView only changes the heading, so it
 * pairs with setSpecialsData.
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
import com.cs.huidecoration.ActivitieActivity;
import com.cs.huidecoration.GuideDetailActivity;
import com.cs.huidecoration.Loan.LoanWebViewActivity;
import com.cs.huidecoration.SpecialActivity;
import com.cs.huidecoration.data.ActivitiesData;
import com.cs.huidecoration.data.ActivityItemsData;
import com.cs.huidecoration.data.SpecialItemsData;
import com.cs.huidecoration.data.SpecialsData;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.UrlScheme;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.AgentUtil;
import com.talmevan.common.util.Md5Util;
import com.talmevan.common.util.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivitieItemView extends LinearLayout{

	private Context context;
	
	private TextView titleTextView;
	private ImageView bg1ImageView;
	private ImageView bg2ImageView;
	private ImageView bg3ImageView;
	private TextView moreTextView;
	
	private TextView title2TextView;
	private ImageView guidebg2ImageView;
	private TextView digest2TextView;
	private LinearLayout guide2LinearLayout;
	private TextView divideTextView;
	private TextView title3TextView;
	private ImageView guidebg3ImageView;
	private TextView digest3TextView;
	private LinearLayout guide3LinearLayout;
	
	/**
	 * Width in pixels of each of the three top images, computed once in findViews.
	 */
	private int mWidth;
	private ArrayList<ActivitiesData> activitiesDatas = new ArrayList<ActivitiesData>();
	/**
	 * Public and replaced wholesale by setActivitiesData; the click listener reads this field at
	 * click time, so a list assigned here later changes what a guide row opens.
	 */
	public ArrayList<ActivityItemsData> activityItems = new ArrayList<ActivityItemsData>();
	private ArrayList<SpecialsData> specialsDatas = new ArrayList<SpecialsData>();
	public ArrayList<SpecialItemsData> specialItems = new ArrayList<SpecialItemsData>();
	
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
	
	private void findViews(){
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
		
		// Splits the screen width minus 21dp of margins into three columns; the division is
		// integer, so remainder pixels are dropped. For example a 1080px screen with 21dp at 63px
		// gives (1080 - 63) / 3 = 339px.
		mWidth = (SearchPF.getInstance().getScreenWidth() - PhoneInfoUtil.dip2px(context, 21f)) / 3;
		// Height keeps a 113:84 width-to-height ratio, so a width of 339 gives 339 * 84 / 113 =
		// 252. One LayoutParams object is shared by all three images.
		LayoutParams lp = new LayoutParams(mWidth , mWidth*84/113);
		bg1ImageView.setLayoutParams(lp);
		bg2ImageView.setLayoutParams(lp);
		bg3ImageView.setLayoutParams(lp);
	}
	
	/**
	 * Needs at least three entries in data and at least one in items, since indices 0 to 2 and 0
	 * are read without a size check. The second guide row is shown only when items has exactly two
	 * entries, and any further entries are ignored.
	 */
	public void setActivitiesData(ArrayList<ActivitiesData> data,ArrayList<ActivityItemsData> items)
	{
		activitiesDatas = data;
		activityItems = items;

		ImageLoader.getInstance().displayImage(Util.getCaseBigOfImg(activitiesDatas.get(0).img0), bg1ImageView, Util.getCaseBigImgOptions());
		// The middle image loads the small variant of its picture with the small-image options,
		// while the outer two use the big variant.
		ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(activitiesDatas.get(1).img0), bg2ImageView, Util.getCaseSmallImgOptions());
		ImageLoader.getInstance().displayImage(Util.getCaseBigOfImg(activitiesDatas.get(2).img0), bg3ImageView, Util.getCaseBigImgOptions());

		int num = activityItems.size();
		
		ImageLoader.getInstance().displayImage(Util.getCaseBigOfImg(activityItems.get(0).img0), guidebg2ImageView, Util.getCaseBigImgOptions());
		title2TextView.setText(activityItems.get(0).title);
		digest2TextView.setText(activityItems.get(0).digest);
		
		// Exactly two items show the second row and its divider; one item, or three or more, hide
		// both.
		if (num == 2) {
			ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(activityItems.get(1).img0), guidebg3ImageView, Util.getCaseSmallImgOptions());
			title3TextView.setText(activityItems.get(1).title);
			digest3TextView.setText(activityItems.get(1).digest);
			divideTextView.setVisibility(VISIBLE);
			guide3LinearLayout.setVisibility(VISIBLE);
		}else{
			guide3LinearLayout.setVisibility(GONE);
			divideTextView.setVisibility(GONE);
		}
		
		// Created anew on each call and set on all six views, replacing whatever listener an
		// earlier call installed.
		OnClickListener vo = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId())
				{
				case R.id.tv_more:
					// The more link passes a fixed label instead of one of the three titles.
					ActivitieActivity.show(context, "全部");
					break;
				case R.id.iv_bg1:
					// Each top image opens the activity list under the title of the entry at the
					// same index.
					ActivitieActivity.show(context, activitiesDatas.get(0).title);
					break;
				case R.id.iv_bg2:
					ActivitieActivity.show(context, activitiesDatas.get(1).title);
					break;
				case R.id.iv_bg3:
					ActivitieActivity.show(context, activitiesDatas.get(2).title);
					break;
				case R.id.ll_guide2:
						// Logs a click event with the type label and the item's dataid before
						// opening the item's page in a web view together with its share fields.
						HashMap<String, String> map2 = new HashMap<String, String>();
						map2.put("datatype", "活动");
						map2.put("dataid", activityItems.get(0).dataid+"");
						AgentUtil.ModclickAgent(context, map2, "home_activity");
						
						// getUrl adds the user id and a signed timestamp to the page URL unless it
						// is an outside page.
						LoanWebViewActivity.showFromCommunity(context,activityItems.get(0).title,getUrl(activityItems.get(0).pageurl),activityItems.get(0).shareUrl,activityItems.get(0).shareDigest,activityItems.get(0).shareImage, true, 4);
					break;
				case R.id.ll_guide3:
						HashMap<String, String> map3 = new HashMap<String, String>();
						map3.put("datatype", "活动");
						map3.put("dataid", activityItems.get(1).dataid+"");
						AgentUtil.ModclickAgent(context, map3, "home_activity");
					
						LoanWebViewActivity.showFromCommunity(context,activityItems.get(1).title,getUrl(activityItems.get(1).pageurl),activityItems.get(1).shareUrl,activityItems.get(1).shareDigest,activityItems.get(1).shareImage, true, 4);
					break;
				default:
					break;
				}
			}
		};
		
		bg1ImageView.setOnClickListener(vo);
		bg2ImageView.setOnClickListener(vo);
		bg3ImageView.setOnClickListener(vo);
		moreTextView.setOnClickListener(vo);
		guide2LinearLayout.setOnClickListener(vo);
		guide3LinearLayout.setOnClickListener(vo);
	}
	
	/**
	 * Same layout, row rules and size needs on data and items as setActivitiesData, but clicks
	 * open the special-topic list and the topic detail screen.
	 */
	public void setSpecialsData(ArrayList<SpecialsData> data,ArrayList<SpecialItemsData> items)
	{
		specialsDatas = data;
		specialItems = items;
	
		ImageLoader.getInstance().displayImage(Util.getCaseBigOfImg(specialsDatas.get(0).img0), bg1ImageView, Util.getCaseBigImgOptions());
		ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(specialsDatas.get(1).img0), bg2ImageView, Util.getCaseSmallImgOptions());
		ImageLoader.getInstance().displayImage(Util.getCaseBigOfImg(specialsDatas.get(2).img0), bg3ImageView, Util.getCaseBigImgOptions());

		int num = specialItems.size();
		
		ImageLoader.getInstance().displayImage(Util.getCaseBigOfImg(specialItems.get(0).img0), guidebg2ImageView, Util.getCaseBigImgOptions());
		title2TextView.setText(specialItems.get(0).title);
		digest2TextView.setText(specialItems.get(0).digest);
		
		if (num == 2) {
			ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(specialItems.get(1).img0), guidebg3ImageView, Util.getCaseSmallImgOptions());
			title3TextView.setText(specialItems.get(1).title);
			digest3TextView.setText(specialItems.get(1).digest);
			divideTextView.setVisibility(VISIBLE);
			guide3LinearLayout.setVisibility(VISIBLE);
		}else{
			guide3LinearLayout.setVisibility(GONE);
			divideTextView.setVisibility(GONE);
		}
		
		OnClickListener vo = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId())
				{
				case R.id.tv_more:
					SpecialActivity.show(context, "全部");
					break;
				case R.id.iv_bg1:
					SpecialActivity.show(context, specialsDatas.get(0).title);
					break;
				case R.id.iv_bg2:
					SpecialActivity.show(context, specialsDatas.get(1).title);
					break;
				case R.id.iv_bg3:
					SpecialActivity.show(context, specialsDatas.get(2).title);
					break;
				case R.id.ll_guide2:
					HashMap<String, String> map2 = new HashMap<String, String>();
					map2.put("datatype", "话题");
					map2.put("dataid", specialItems.get(0).dataid+"");
					// Logged under a different event name than the activity rows; the detail
					// screen gets the item's dataid and a fixed 13 as its arguments.
					AgentUtil.ModclickAgent(context, map2, "home_topic");
					GuideDetailActivity.show(context,specialItems.get(0).dataid, 13);
					break;
				case R.id.ll_guide3:
					HashMap<String, String> map3 = new HashMap<String, String>();
					map3.put("datatype", "话题");
					map3.put("dataid", specialItems.get(1).dataid+"");
					AgentUtil.ModclickAgent(context, map3, "home_topic");
					GuideDetailActivity.show(context,specialItems.get(1).dataid, 13);
					break;
				default:
					break;
				}
			}
		};
		
		bg1ImageView.setOnClickListener(vo);
		bg2ImageView.setOnClickListener(vo);
		bg3ImageView.setOnClickListener(vo);
		moreTextView.setOnClickListener(vo);
		guide2LinearLayout.setOnClickListener(vo);
		guide3LinearLayout.setOnClickListener(vo);
	}
	
	/**
	 * Only the special-topic block changes the heading; the activity block keeps the text from the
	 * layout.
	 */
	public void initSpecialsView()
	{
		titleTextView.setText("精彩专题");
	}
	
	/**
	 * Adds uid, serialNo (the current time in ms) and authCode, which is the MD5 of that same time
	 * string followed by the security key. It uses '&' if url already contains '?', otherwise '?'.
	 * For example, "p?a=1" becomes "p?a=1&uid=…", and "p" becomes "p?uid=…". url must be non-null.
	 * An outside page is returned as it is.
	 */
	private String getUrl(String url){
		if (UrlScheme.isOutsidePage(url, null)) return url;
		int uid = SearchPF.getInstance().getUserID();
		// serialNo and the hash input come from this one reading of the clock, so they always
		// carry the same value.
		long time = System.currentTimeMillis();
		String serialNo = time+"";
		String authCode = Md5Util.md5Encode(String.valueOf(time)+SearchPF.getInstance().getSecurityKey());
		if (url.contains("?")) {
			return url+"&uid="+uid+"&serialNo="+serialNo+"&authCode="+authCode;
		}else {
			return url+"?uid="+uid+"&serialNo="+serialNo+"&authCode="+authCode;
		}
	}
}

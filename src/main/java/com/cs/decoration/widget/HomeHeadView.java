/*
 * Builds the home page header: an auto-advancing banner pager with a row of position dots, five
 * fixed quick-banner images, and four item sections below them. The constructors inflate the
 * layout and create the sections. setData must then run before the pager has any pages; it
 * rebuilds the banners, dots, click handlers and section data from one HomeListData. A shared
 * Handler and Runnable scroll the pager every four seconds while the view is attached and more
 * than one banner exists, and a page listener keeps the dots in step with the pager.
 */
package com.cs.decoration.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cs.decoration.R;
import com.cs.decoration.adapter.ImageAdapter;
import com.cs.decoration.data.BannersData;
import com.cs.decoration.data.HomeListData;
import com.cs.decoration.data.QuickBannersData;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.UrlScheme;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.Md5Util;

import java.util.ArrayList;
import java.util.List;

public class HomeHeadView extends LinearLayout {

	private Context context;

	private ViewPager viewPager;
	private LinearLayout orcleLayout;
	private ImageView bg1ImageView;
	private ImageView bg2ImageView;
	private ImageView bg3ImageView;
	private ImageView bg4ImageView;
	private ImageView bg5ImageView;
	private LinearLayout infoLinearLayout;

	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ImageView> orcleViews = new ArrayList<ImageView>();

	private HomeListData homeListData;
	private ArrayList<BannersData> bannersDatas;
	private ArrayList<QuickBannersData> quickBannersDatas;

	private  WorkItemView workItemView;
	private  ActivitieItemView activitieItemView;
	private  GuideItemView guideItemView;
	private  ActivitieItemView specialItemView;
	public HomeHeadView(Context context) {
		super(context);
		this.context = context;
		findViews();
	}

	public HomeHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}

	/**
	 * Inflates into this view itself, so every findViewById below searches the inflated layout.
	 * The four sections are appended in a fixed order (work, activity, guide, then special), and
	 * that is their order on screen. The special section is an ActivitieItemView switched by
	 * initSpecialsView before it is added.
	 */
	private void findViews() {
		LayoutInflater.from(context).inflate(R.layout.home_head_view, this);
		viewPager = (ViewPager) findViewById(R.id.vp_info);
		orcleLayout = (LinearLayout) findViewById(R.id.ll_oval);
		bg1ImageView = (ImageView) findViewById(R.id.iv_bg1);
		bg2ImageView = (ImageView) findViewById(R.id.iv_bg2);
		bg3ImageView = (ImageView) findViewById(R.id.iv_bg3);
		bg4ImageView = (ImageView) findViewById(R.id.iv_bg4);
		bg5ImageView = (ImageView) findViewById(R.id.iv_bg5);

		infoLinearLayout = (LinearLayout) findViewById(R.id.ll_head_info);

		workItemView = new WorkItemView(context);
		activitieItemView = new ActivitieItemView(context);
		guideItemView = new GuideItemView(context);
		specialItemView = new ActivitieItemView(context);
		specialItemView.initSpecialsView();
		infoLinearLayout.addView(workItemView);
		infoLinearLayout.addView(activitieItemView);
		infoLinearLayout.addView(guideItemView);
		infoLinearLayout.addView(specialItemView);

	}

	private Handler handler = new Handler();
	/**
	 * Advances one page with animation, then reposts itself after 4000 ms, so once started it
	 * keeps running until removeCallbacks is called. Both places that start it remove it first, so
	 * at most one chain is queued.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			int currentItem = viewPager.getCurrentItem();
			viewPager.setCurrentItem(currentItem + 1, true);
			handler.postDelayed(this, 4000);
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps a second attach from queuing a second chain. With zero or one
		// banner there is nothing to rotate, so no timer starts.
		handler.removeCallbacks(runnable);
		if (imageViews.size() > 1) {
			handler.postDelayed(runnable, 4000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the self-reposting chain while the view is off screen; onAttachedToWindow starts
		// it again.
		handler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}

	/**
	 * Reads quickBannersDatas by indexes 0 to 4, so the list needs at least five entries. Each
	 * call replaces the earlier banners and dots rather than adding to them.
	 */
	@SuppressLint("NewApi")
	public void setData(HomeListData _homeListData) {
		homeListData = _homeListData;
		bannersDatas = homeListData.bannersDatas;
		quickBannersDatas = homeListData.quickBannersDatas;

		// Stops the rotation and clears both lists and the dot row so a repeated call starts from
		// empty. The timer restarts further down only if more than one banner was built.
		handler.removeCallbacks(runnable);
		imageViews.clear();
		orcleViews.clear();
		orcleLayout.removeAllViews();
		for (int i = 0; i < bannersDatas.size(); i++) { // 首页滚动
			// Final so that this image's click listener opens its own banner, not the last one in
			// the loop.
			final BannersData bannersData = bannersDatas.get(i);
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(
					Util.getCaseBigOfImg(bannersData.img0), imageView,
					Util.getCaseBigImgOptions());

			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					UrlScheme.showBannersActivity(context, bannersData);
				}
			});

			imageViews.add(imageView);

			ImageView orcleImageView = new ImageView(context);
			orcleImageView.setBackground(context.getResources().getDrawable(
					R.drawable.home_circle_white));
			// Each dot is 10 by 10 pixels with a 12 pixel gap on its right. Dots start white, and
			// dot i matches banner i.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					10, 10);
			params.setMargins(0, 0, 12, 0);
			orcleImageView.setLayoutParams(params);
			orcleViews.add(orcleImageView);
			orcleLayout.addView(orcleImageView);
		}

		ImageAdapter imageAdapter = new ImageAdapter(imageViews);
		viewPager.setAdapter(imageAdapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Maps the pager index onto a dot by taking it modulo the banner count; for
				// example, with 3 banners item 7 gives dot 1. The dots are redrawn on every scroll
				// state change, not in onPageSelected.
				int current = viewPager.getCurrentItem();
				int lenth = bannersDatas.size();

				int newCurrent = current % lenth;
				InitBottom(newCurrent);

			}
		});

		// A quick banner with an empty img0 gets no image load, so its view keeps what it showed
		// before. The click handlers below are bound for all five regardless.
		if (!quickBannersDatas.get(0).img0.equals("")) {
			ImageLoader.getInstance().displayImage(
					Util.getCaseBigOfImg(quickBannersDatas.get(0).img0),
					bg1ImageView, Util.getCaseBigImgOptions());
		}
		if (!quickBannersDatas.get(1).img0.equals("")) {
			ImageLoader.getInstance().displayImage(
					Util.getCaseBigOfImg(quickBannersDatas.get(1).img0),
					bg2ImageView, Util.getCaseBigImgOptions());
		}
		if (!quickBannersDatas.get(2).img0.equals("")) {
			ImageLoader.getInstance().displayImage(
					Util.getCaseBigOfImg(quickBannersDatas.get(2).img0),
					bg3ImageView, Util.getCaseBigImgOptions());
		}
		if (!quickBannersDatas.get(3).img0.equals("")) {
			ImageLoader.getInstance().displayImage(
					Util.getCaseBigOfImg(quickBannersDatas.get(3).img0),
					bg4ImageView, Util.getCaseBigImgOptions());
		}
		if (!quickBannersDatas.get(4).img0.equals("")) {
			ImageLoader.getInstance().displayImage(
					Util.getCaseBigOfImg(quickBannersDatas.get(4).img0),
					bg5ImageView, Util.getCaseBigImgOptions());
		}

		// Marks the first dot green so the starting page is shown before any scroll event happens.
		if (!orcleViews.isEmpty()) {
			orcleViews.get(0).setBackground(
					context.getResources()
							.getDrawable(R.drawable.home_circle_green));
		}

		if (imageViews.size() > 1) {
			handler.postDelayed(runnable, 4000);
		}

		bg1ImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UrlScheme.showQuickBannersActivity(context,
						quickBannersDatas.get(0));
			}
		});
		bg2ImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UrlScheme.showQuickBannersActivity(context,
						quickBannersDatas.get(1));
			}
		});
		bg3ImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UrlScheme.showQuickBannersActivity(context,
						quickBannersDatas.get(2));
			}
		});
		bg4ImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UrlScheme.showQuickBannersActivity(context,
						quickBannersDatas.get(3));
			}
		});
		bg5ImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UrlScheme.showQuickBannersActivity(context,
						quickBannersDatas.get(4));
			}
		});

		// Each section gets its own part of the same HomeListData; the activity and special
		// sections also take their item lists.
		workItemView.setData(homeListData.works);
		activitieItemView.setActivitiesData(homeListData.activities,homeListData.activityItems);
		guideItemView.setData(homeListData.guides);
		specialItemView.setSpecialsData(homeListData.specials, homeListData.specialItems);

	}

	// Appends uid, serial number and an MD5 auth code to the url, unless it is an outside page
	private String getUrl(String url) {
		if (UrlScheme.isOutsidePage(url, null)) return url;
		int uid = SearchPF.getInstance().getUserID();
		// The same timestamp is sent as serialNo and hashed with the security key into authCode,
		// so both values come from one read of the clock.
		long currentTimeMillis = System.currentTimeMillis();
		String serialNo = currentTimeMillis + "";
		String securityKey = SearchPF.getInstance().getSecurityKey();
		String authCode = Md5Util.md5Encode(currentTimeMillis + securityKey);

		// Picks the separator from whether a query already exists. For example, "a/b" becomes
		// "a/b?uid=...", while "a/b?x=1" becomes "a/b?x=1&uid=...".
		if (url.contains("?")) {
			url += "&uid=" + uid + "&serialNo=" + serialNo + "&authCode="
					+ authCode;
		} else {
			url += "?uid=" + uid + "&serialNo=" + serialNo + "&authCode="
					+ authCode;
		}

		return url;
	}

	/**
	 * Resets every dot to white, then colours the dot at position green. Position must lie between
	 * 0 and the dot count minus one.
	 */
	@SuppressLint("NewApi")
	private void InitBottom(int position) {
		for (int i = 0; i < orcleViews.size(); i++) {
			orcleViews.get(i).setBackground(
					context.getResources().getDrawable(
							R.drawable.home_circle_white));
		}

		orcleViews.get(position).setBackground(
				context.getResources()
						.getDrawable(R.drawable.home_circle_green));
	}

}

/*
 * Fills a reusable card that shows one review: who wrote it, its scores and text, the merchant it
 * concerns, an optional follow-up review, and up to two photo grids. The constructors inflate the
 * card layout and cache its child views. Callers then call setData for each review, plus setRold,
 * setDavShow or setTopFillVisible as needed. Photo grids are built by wrapImgView, which keeps its
 * rows in an ImageViewHolder stored as the grid layout's tag so they can be reused. Click
 * listeners read the merItemData and roleId fields when tapped, so later calls to setData or
 * setRold change where a tap leads.
 */
package com.cs.decoration.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.OwnerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.PhotoBigActivity;
import com.cs.decoration.R;
import com.cs.decoration.ServiceDetailActivity;
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.data.AddAssessItemData;
import com.cs.decoration.data.AssessItemData;
import com.cs.decoration.data.ImageItemData;
import com.cs.decoration.data.MerItemData;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.talmevan.common.util.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class UserMerView extends LinearLayout {
	private DisplayImageOptions options;
	private DisplayImageOptions headoption;
	private ImageView ownerImageView;
	private ImageView merImageView;
	private ImageView davImageView;

	private EmojiconTextView emojiconTextView;
	private EmojiconTextView merEmojiconTextView;
	private TextView topFillTextView;
	private TextView nameTextView;
	private TextView timeTextView;
	private LinearLayout merLinerLayout;

	private TextView merNameTextView;
	private TextView gradeTextView;
	private TextView assureTextView;
	private TextView txtTextView;
	private TextView profTextView;
	private TextView mannerTextView;
	private TextView activeTextView;
	private TextView joinTextView;

	/**
	 * Side length in pixels of one grid thumbnail, so that three fit across the screen; computed
	 * once in findViews.
	 */
	private int width;
	private LinearLayout photoLinearLayout;
	private LinearLayout merPhotoLinearLayout;
	private LinearLayout addAssureLinearLayout;
	/**
	 * Set by setData; the merchant click listener reads this field when tapped, not a copy taken
	 * when the listener was made.
	 */
	private MerItemData merItemData;// 用于跳转
	private Context mContext;
	/**
	 * Starts at -1, which matches no case in the role click switch, so taps on the avatar or name
	 * do nothing until setRold is called.
	 */
	private int roleId =-1;

	public UserMerView(Context context) {
		super(context);
		mContext = context;
		findViews();
	}

	public UserMerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		findViews();
	}

	public UserMerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		findViews();
	}

	private void findViews() {
		// The context is cast to Activity, so every constructor needs an Activity context or it
		// throws ClassCastException.
		Window window = ((Activity) mContext).getWindow();
		window.setFormat(PixelFormat.TRANSLUCENT);
		// For example, with a 1080 px screen and a 60 px result from dip2px, width is (1080 - 60)
		// / 3 = 340.
		width = (SearchPF.getInstance().getScreenWidth() - PhoneInfoUtil
				.dip2px(mContext, 20)) / 3;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.owner_mer_item, this);
		options = Util.getDefaultImgOptions();
		headoption = Util.getAvatarImgOptions(0);
		ownerImageView = (ImageView) findViewById(R.id.user_avator_img);
		merImageView = (ImageView) findViewById(R.id.mer_avator_img);
		davImageView = (ImageView) findViewById(R.id.user_dav_img);
		merLinerLayout = (LinearLayout) findViewById(R.id.ll_owner_mer);
		emojiconTextView = (EmojiconTextView) findViewById(R.id.case_desc_tv);
		merEmojiconTextView = (EmojiconTextView) findViewById(R.id.mer_desc_tv);
		topFillTextView = (TextView) findViewById(R.id.tv_top_fill);
		nameTextView = (TextView) findViewById(R.id.tv_owner_name);
		timeTextView = (TextView) findViewById(R.id.tv_time);
		profTextView = (TextView) findViewById(R.id.tv_prof);
		mannerTextView = (TextView) findViewById(R.id.tv_manner);
		activeTextView = (TextView) findViewById(R.id.tv_active);

		merNameTextView = (TextView) findViewById(R.id.tv_mer_name);
		gradeTextView = (TextView) findViewById(R.id.tv_mer_grade);
		assureTextView = (TextView) findViewById(R.id.tv_mer_assure);
		txtTextView = (TextView) findViewById(R.id.tv_assess_txt);
		joinTextView = (TextView) findViewById(R.id.tv_mer_join);
		photoLinearLayout = (LinearLayout) findViewById(R.id.case_photo_list_layout);
		merPhotoLinearLayout = (LinearLayout) findViewById(R.id.add_photo_list_layout);
		addAssureLinearLayout = (LinearLayout) findViewById(R.id.ll_addassess);

	}

	/**
	 * Only shows the top filler; nothing in this view hides it again.
	 */
	public void setTopFillVisible() {
		topFillTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * A status of 0 shows the badge; any other value hides it and frees its space.
	 */
	public void setDavShow(int proveStatus) {
		if (proveStatus == 0) {
			davImageView.setVisibility(View.VISIBLE);
		} else {
			davImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs non-null merItemData and imageItemDatas on the item, because both are used without a
	 * check. The follow-up review may be null.
	 */
	public void setData(final AssessItemData assessItemData) {
		String html = "";
		SpannableStringBuilder style=null;
		if (assessItemData.assessType == 0) {
			profTextView.setText("服务态度" + assessItemData.scoreProf);
			mannerTextView.setVisibility(View.GONE);
			activeTextView.setVisibility(View.GONE);
			html ="  到店评价     "+ assessItemData.assessTxt;
			style = new SpannableStringBuilder(html);
			// The label sits at the start of html, so start is 0. The pattern is 2 spaces, 4
			// characters and 2 spaces, so end is 8.
			int start=html.indexOf("  到店评价  ");
			int end=start+"  到店评价  ".length();
			style.setSpan(new BackgroundColorSpan(mContext.getResources().getColor(R.color.green_hui)),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The background covers 0 to 8. The white text colour stops at end - 2 = 6, so it
			// covers the leading spaces and the four label characters.
			style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.vffffff)),start,end-2,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		} else {
			profTextView.setText("质量" + assessItemData.scoreProf);
			mannerTextView.setText("服务" + assessItemData.scoreManner);
			activeTextView.setText("描述相同" + assessItemData.scoreActive);
			mannerTextView.setVisibility(View.VISIBLE);
			activeTextView.setVisibility(View.VISIBLE);
			html ="  购买评价     "+ assessItemData.assessTxt;
			style = new SpannableStringBuilder(html);
			int start=html.indexOf("  购买评价  ");
			int end=start+"  购买评价  ".length();
			style.setSpan(new BackgroundColorSpan(mContext.getResources().getColor(R.color.aliwx_orange)),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.vffffff)),start,end-2,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(assessItemData.avatar ,0), ownerImageView,
				headoption);
		nameTextView.setText(assessItemData.username);
		timeTextView.setText(assessItemData.assessDate + "发起了评价");
		emojiconTextView.setText(style);
		
		merItemData = assessItemData.merItemData;
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(merItemData.merlogo ,0), merImageView,
				headoption);
		merNameTextView.setText(merItemData.mername);
		gradeTextView.setText(merItemData.grade);
		assureTextView.setText(merItemData.assure);
		txtTextView.setText(merItemData.goods);

		AddAssessItemData addAssessItemData = assessItemData.addAssessItemData;
		// A null follow-up review hides the whole follow-up block, so text or photos from an
		// earlier item stay hidden.
		if (addAssessItemData == null) {
			addAssureLinearLayout.setVisibility(View.GONE);
		} else {
			addAssureLinearLayout.setVisibility(View.VISIBLE);
			merEmojiconTextView.setText(addAssessItemData.assessTxt);
			List<ImageItemData> merImageItemDatas = addAssessItemData.imageItemDatas;
			// An empty list clears any rows left from an earlier item instead of building a grid.
			if (merImageItemDatas.size() > 0) {
				wrapImgView(merPhotoLinearLayout, merImageItemDatas);
			} else {
				merPhotoLinearLayout.removeAllViews();
			}
		}

		List<ImageItemData> imageItemDatas = assessItemData.imageItemDatas;
		if (imageItemDatas.size() > 0) {
			wrapImgView(photoLinearLayout, imageItemDatas);
		} else {
			photoLinearLayout.removeAllViews();
		}

		// Opens the merchant's web detail page using merid, read from the field when the tap
		// happens.
		merLinerLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WebDetailActivity.show(mContext, merItemData.merid);
			}
		});
		
		OnClickListener roleClickListener =new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only roles 0, 1, 2, 5 and 7 open a screen; any other value, including the
				// default -1, ignores the tap.
				switch (roleId) {
				case 0:
					OwnerDetailActivity.showOwnerid(mContext, assessItemData.uid);
					break;
				case 1:
					DesignerDetailActivity.show(mContext, assessItemData.uid,assessItemData.username);
					break;
				case 2:
					PMDetailActivity.show(mContext, assessItemData.uid,assessItemData.username);
					break;
				case 5:
					ServiceDetailActivity.show(mContext, assessItemData.uid,assessItemData.username);
					break;
				case 7:
					WebDetailActivity.show(mContext, assessItemData.uid);
					break;
				}
			}
		}; 
		
		ownerImageView.setOnClickListener(roleClickListener);
		nameTextView.setOnClickListener(roleClickListener);
	}
	
	/**
	 * Call before the user taps. The listener reads roleId when clicked, so setData need not be
	 * called again.
	 */
	public void setRold(int role){
		this.roleId=role;
	}

	/**
	 * Needs a non-empty list, since setImageData reads the first picture when there is one or
	 * fewer.
	 */
	private void wrapImgView(LinearLayout picRootLayout,
			final List<ImageItemData> pics) {
		final int picRootChildCount = picRootLayout.getChildCount();
		int picLength = pics.size();
		// Rows needed, rounded up to whole rows: 7 pictures give 7 / 3 = 2 with remainder 1, so 3
		// rows.
		int picLines = picLength / 3;
		if (picLength % 3 > 0) {
			picLines++;
		}
		// The holder stays on the layout's tag, so later calls reuse the rows already inflated
		// instead of inflating them again.
		ImageViewHolder holder = (ImageViewHolder) picRootLayout.getTag();
		if (holder == null) {
			holder = new ImageViewHolder();
			picRootLayout.setTag(holder);
			holder.mImageList = new ArrayList<ImageView>();
			holder.mLayoutList = new ArrayList<LinearLayout>();
		}

		// The cached rows are detached first so they can be added back in order below without
		// duplicates.
		picRootLayout.removeAllViews();

		createImageList(picLength, picLines, holder);
		for (int i = 0; i < holder.mLayoutList.size(); i++) {
			picRootLayout.addView(holder.mLayoutList.get(i));
		}
		setImageData(pics, holder);
	}

	private void setImageData(final List<ImageItemData> pics,
			final ImageViewHolder holder) {
		// Every cached slot is hidden first, so slots past the picture count stay blank but still
		// hold their place in the row.
		for (int i = 0; i < holder.mImageList.size(); i++) {
			holder.mImageList.get(i).setVisibility(View.INVISIBLE);
		}
		// With two or more pictures, each thumbnail is width by width. Tapping one opens the
		// viewer at its own index, with the full list of detail URLs.
		if (pics.size() > 1) {
			final ArrayList<String> urls = new ArrayList<String>();
			for (int i = 0; i < pics.size(); i++) {
				holder.mImageList.get(i).setVisibility(View.VISIBLE);
				holder.mImageList.get(i).setLayoutParams(getMutiImgsLP());
				urls.add(pics.get(i).detailImg);
				ImageLoader.getInstance().displayImage(
						Util.getUriOfImg(pics.get(i).listImg),
						holder.mImageList.get(i), options);
				final int position = i;
				holder.mImageList.get(i).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								PhotoBigActivity.show(mContext, urls, position);
							}
						});
			}
		} else {
			// A lone picture uses slot 0 with a larger square and opens the viewer at index 0.
			holder.mImageList.get(0).setVisibility(View.VISIBLE);
			holder.mImageList.get(0).setLayoutParams(getSingleImgLp());
			final ArrayList<String> urls = new ArrayList<String>();
			urls.add(pics.get(0).detailImg);
			ImageLoader.getInstance().displayImage(
					Util.getUriOfImg(pics.get(0).listImg),
					holder.mImageList.get(0), options);
			holder.mImageList.get(0).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					PhotoBigActivity.show(mContext, urls, 0);
				}
			});
		}
	}

	/**
	 * Rows in display order, and their image slots in the same order, three per row.
	 */
	class ImageViewHolder {
		ArrayList<LinearLayout> mLayoutList;
		ArrayList<ImageView> mImageList;
	}

	/**
	 * Brings the cached rows to exactly linesCount. For example, from 1 cached row and 3 needed
	 * lines, it inflates 2 more rows, which adds 6 image slots.
	 */
	private void createImageList(int picCount, int linesCount,
			ImageViewHolder holder) {
		int layoutCount = holder.mLayoutList.size();
		if (linesCount > layoutCount) {
			for (int i = 0; i < linesCount - layoutCount; i++) {
				LinearLayout mLayout = onlyCreateOneLineView(holder.mImageList);
				holder.mLayoutList.add(mLayout);
			}
		} else if (linesCount < layoutCount) {
			// Shrinking keeps the first linesCount rows. From 3 rows (9 slots) to 1 line, row 0
			// stays and slots 3 to 8 are removed below.
			ArrayList<LinearLayout> list = new ArrayList<LinearLayout>();
			for (int i = 0; i < linesCount; i++) {
				list.add(holder.mLayoutList.get(i));
			}
			holder.mLayoutList = list;
			// Keeps the image list matching the kept rows, three slots per row, so indexes in
			// setImageData line up with visible rows.
			holder.mImageList.subList(linesCount * 3, holder.mImageList.size()).clear();
		}
	}

	/**
	 * Inflates one row with three image slots and adds them to the given list in left-to-right
	 * order, so list indexes follow the grid.
	 */
	private LinearLayout onlyCreateOneLineView(ArrayList<ImageView> list) {
		LinearLayout root = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.life_oneline_img, null);
		ImageView imgOne = (ImageView) root.findViewById(R.id.img_1);
		ImageView imgTwo = (ImageView) root.findViewById(R.id.img_2);
		ImageView imgThree = (ImageView) root.findViewById(R.id.img_3);
		list.add(imgOne);
		list.add(imgTwo);
		list.add(imgThree);
		return root;
	}

	private LayoutParams getSingleImgLp() {
		// 1.7 times the grid size; with width 340 the single image is 578 by 578.
		LayoutParams lp = new LayoutParams(width * 17 / 10, width * 17 / 10);
		return lp;
	}

	private LayoutParams getMutiImgsLP() {
		LayoutParams lp = new LayoutParams(width, width);
		return lp;
	}

}

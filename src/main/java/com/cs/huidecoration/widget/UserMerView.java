/*
 * Renders one assessment entry: the reviewer's avatar, name, date and scores, the assessment text
 * with a coloured type label, the merchant it concerns, an optional follow-up assessment, and
 * photo grids. setData fills all of it from an AssessItemData and wires taps to detail screens.
 * setRold picks which profile screen the reviewer's avatar and name open. wrapImgView lays photos
 * out three per row and keeps the row and image views in a holder stored as the container's tag,
 * reusing them across calls.
 */
package com.cs.huidecoration.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.AgentDetailActivity;
import com.cs.huidecoration.DesignerDetailActivity;
import com.cs.huidecoration.OwnerDetailActivity;
import com.cs.huidecoration.PMDetailActivity;
import com.cs.huidecoration.PhotoBigActivity;
import com.cs.huidecoration.ServiceDetailActivity;
import com.cs.huidecoration.data.AddAssessItemData;
import com.cs.huidecoration.data.AssessItemData;
import com.cs.huidecoration.data.ImageItemData;
import com.cs.huidecoration.data.MerItemData;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.talmevan.common.util.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class UserMerView extends LinearLayout {
	/**
	 * Cached views for one photo container: mLayoutList holds the row layouts and mImageList their
	 * image views, three per row in row order.
	 */
	class ImageViewHolder {
		ArrayList<ImageView> mImageList;
		ArrayList<LinearLayout> mLayoutList;
	}

	private Context mContext;
	private LinearLayout addAssureLinearLayout;

	private DisplayImageOptions headoption;
	private DisplayImageOptions options;
	private MerItemData merItemData;
	private ImageView merImageView;
	private ImageView ownerImageView;
	private EmojiconTextView emojiconTextView;
	private EmojiconTextView merEmojiconTextView;

	private LinearLayout photoLinearLayout;
	private LinearLayout merPhotoLinearLayout;

	private TextView merNameTextView;
	private TextView gradeTextView;
	private TextView assureTextView;
	private TextView txtTextView;
	private TextView nameTextView;
	private TextView timeTextView;
	private TextView profTextView;
	private TextView mannerTextView;
	private TextView activeTextView;
	private TextView joinTextView;
	private TextView topFillTextView;

	/**
	 * Side length in pixels of one grid photo: a third of the screen width after subtracting 20dp.
	 */
	private int width;
	/**
	 * -1 matches no case in the click switch, so taps on the avatar and name do nothing until
	 * setRold sets a handled value.
	 */
	private int roleId = -1;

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
		((Activity) mContext).getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// Example: a 1080 px screen where 20dp is 60 px (density 3) gives (1080 - 60) / 3 = 340 px
		// per photo.
		width = (SearchPF.getInstance().getScreenWidth() - PhoneInfoUtil
				.dip2px(mContext, 20)) / 3;
		LayoutInflater infla = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		infla.inflate(R.layout.owner_mer_item, this);
		options = Util.getDefaultImgOptions();
		headoption = Util.getAvatarImgOptions(0);

		ownerImageView = (ImageView) findViewById(R.id.user_avator_img);
		merImageView = (ImageView) findViewById(R.id.mer_avator_img);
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

	public void setTopFillVisible() {
		topFillTextView.setVisibility(View.VISIBLE);
	}

	public void setData(final AssessItemData assessItemData) {
		SpannableStringBuilder builder = null;
		// Type 0 shows one score and hides the other two; any other type shows all three scores
		// and uses the second label text and colour.
		if (assessItemData.assessType == 0) {
			profTextView.setText("服务态度" + assessItemData.scoreProf);
			mannerTextView.setVisibility(View.GONE);
			activeTextView.setVisibility(View.GONE);
			final String assureTxt = "  到店评价     " + assessItemData.assessTxt;
			builder = new SpannableStringBuilder(assureTxt);
			// 到店评价用绿色
			int start = assureTxt.indexOf("  到店评价  ");
			int end = start + "  到店评价  ".length();
			builder.setSpan(
					new BackgroundColorSpan(mContext.getResources().getColor(
							com.talmevan.common.R.color.green_hui)), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(
					new ForegroundColorSpan(mContext.getResources().getColor(
							com.talmevan.common.R.color.vffffff)), start, end - 2,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		} else {
			profTextView.setText("质量" + assessItemData.scoreProf);
			mannerTextView.setText("服务" + assessItemData.scoreManner);
			activeTextView.setText("描述相同" + assessItemData.scoreActive);
			mannerTextView.setVisibility(View.VISIBLE);
			activeTextView.setVisibility(View.VISIBLE);
			final String assureTxt = "  购买评价     " + assessItemData.assessTxt;
			builder = new SpannableStringBuilder(assureTxt);
			// 购买评价用橙色
			int start = assureTxt.indexOf("  购买评价  ");
			int end = start + "  购买评价  ".length();
			builder.setSpan(
					new BackgroundColorSpan(mContext.getResources().getColor(
							R.color.aliwx_orange)), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(
					new ForegroundColorSpan(mContext.getResources().getColor(
							com.talmevan.common.R.color.vffffff)), start, end - 2,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(assessItemData.avatar, 0),
				ownerImageView, headoption);
		nameTextView.setText(assessItemData.username);
		timeTextView.setText(assessItemData.assessDate + "发起了评价");
		emojiconTextView.setText(builder);

		// Kept in a field because the join listener below reads it at tap time, so it uses the
		// merchant from the latest setData call.
		merItemData = assessItemData.merItemData;
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(merItemData.merlogo, 0), merImageView,
				headoption);
		merNameTextView.setText(merItemData.mername);
		gradeTextView.setText(merItemData.grade);
		assureTextView.setText(merItemData.assure);
		txtTextView.setText(merItemData.goods);
		AddAssessItemData addAssessItemData = assessItemData.addAssessItemData;
		// A missing follow-up hides its whole block; a follow-up with no images clears its photo
		// container so rows from an earlier call do not remain.
		if (addAssessItemData == null) {
			addAssureLinearLayout.setVisibility(View.GONE);
		} else {
			addAssureLinearLayout.setVisibility(View.VISIBLE);
			merEmojiconTextView.setText(addAssessItemData.assessTxt);
			List<ImageItemData> merImageItemDatas = addAssessItemData.imageItemDatas;
			if (merImageItemDatas.size() > 0) {
				wrapImgView(merPhotoLinearLayout, merImageItemDatas);
			} else {
				merPhotoLinearLayout.removeAllViews();
			}
		}

		List<ImageItemData> imageItemDatas = assessItemData.imageItemDatas;
		// wrapImgView is only reached with at least one picture, which the single-image branch of
		// setImageData relies on.
		if (imageItemDatas.size() > 0) {
			wrapImgView(photoLinearLayout, imageItemDatas);
		} else {
			photoLinearLayout.removeAllViews();
		}

		joinTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AgentDetailActivity.show(mContext, merItemData.merid);
			}
		});

		// roleId is read at tap time, not when the listener is built, so setRold may also be
		// called after setData. Values 0, 1, 2, 5 and 7 each open a different detail screen for
		// the reviewer; any other value does nothing.
		OnClickListener vo = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (roleId) {
				case 0:
					OwnerDetailActivity.showOwnerid(mContext,
							assessItemData.uid);
					break;
				case 1:
					DesignerDetailActivity.show(mContext, assessItemData.uid,
							assessItemData.username);
					break;
				case 2:
					PMDetailActivity.show(mContext, assessItemData.uid,
							assessItemData.username);
					break;
				case 5:
					ServiceDetailActivity.show(mContext, assessItemData.uid,
							assessItemData.username);
					break;
				case 7:
					AgentDetailActivity.show(mContext, assessItemData.uid);
					break;
				default:
					break;
				}
			}
		};

		ownerImageView.setOnClickListener(vo);
		nameTextView.setOnClickListener(vo);
	}

	public void setRold(int roleId) {
		this.roleId = roleId;
	}

	/**
	 * Rows are the picture count divided by three, rounded up: 7 pictures give 7 / 3 = 2, plus 1
	 * for the remainder, so 3 rows.
	 */
	private void wrapImgView(LinearLayout picRootLayout, List<ImageItemData> pics) {
		picRootLayout.getChildCount();
		int picLength = pics.size();
		int picLines = (picLength / 3) + (picLength % 3 > 0 ? 1 : 0);
		// The holder lives in the container's tag, so the main photo container and the follow-up
		// one each keep their own cache across setData calls.
		ImageViewHolder holder = (ImageViewHolder) picRootLayout.getTag();
		if (holder == null) {
			holder = new ImageViewHolder();
			picRootLayout.setTag(holder);
			holder.mImageList = new ArrayList<ImageView>();
			holder.mLayoutList = new ArrayList<LinearLayout>();
		}
		// Cached rows may still be attached to this container from the previous call; they are
		// removed first because addView throws IllegalStateException for a view that already has a
		// parent.
		picRootLayout.removeAllViews();
		// 1.createImageList and LayoutList.

		createImageList(picLength, picLines, holder);
		// 2.add the line layouts
		for (int i = 0; i < holder.mLayoutList.size(); i++) {
			picRootLayout.addView(holder.mLayoutList.get(i));
		}
		// 3.fill data
		setImageData(pics, holder);
	}

	/**
	 * Every cached image is hidden first, and INVISIBLE keeps its space so a partly filled last
	 * row stays aligned. Example: 4 pictures use 2 rows, which is 6 views; views 0 to 3 are shown
	 * and 4 and 5 stay hidden.
	 */
	private void setImageData(List<ImageItemData> pics, ImageViewHolder holder) {
		int i = 0;
		for (; i < holder.mImageList.size(); i++) {
			holder.mImageList.get(i).setVisibility(View.INVISIBLE);
		}

		// One list is shared by all the click listeners and filled during the loop, so by the time
		// a photo is tapped it holds every detail URL, and the tapped index selects within it.
		final ArrayList<String> urls = new ArrayList<String>();
		if (pics.size() > 1) {
			for (i = 0; i < pics.size(); i++) {
				holder.mImageList.get(i).setVisibility(View.VISIBLE);
				// Layout params are set on every call because image 0 may still carry the enlarged
				// size from an earlier single-picture call.
				holder.mImageList.get(i).setLayoutParams(getMutiImgsLP());
				// add url
				urls.add(pics.get(i).detailImg);
				ImageLoader.getInstance().displayImage(
						Util.getUriOfImg(pics.get(i).listImg),
						holder.mImageList.get(i), options);
				final int position = i;
				// add listener
				holder.mImageList.get(i).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								PhotoBigActivity.show(mContext, urls, position);
							}
						});
			}

		} else {
			// A lone picture is drawn at 1.7 times the grid size, e.g. 340 * 17 / 10 = 578 px.
			holder.mImageList.get(0).setVisibility(View.VISIBLE);
			holder.mImageList.get(0).setLayoutParams(getSingleImgLp());
			urls.add(pics.get(0).detailImg);
			ImageLoader.getInstance().displayImage(
					Util.getUriOfImg(pics.get(0).listImg),
					holder.mImageList.get(0), options);
			holder.mImageList.get(0).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							PhotoBigActivity.show(mContext, urls, 0);
						}
					});
		}
	}

	/**
	 * Brings the holder to exactly linesCount rows: it grows by inflating new rows, each appending
	 * its three images, or it truncates both lists; equal counts leave the holder unchanged.
	 */
	private void createImageList(int picCount, int linesCount,
			ImageViewHolder holder) {
		int layoutCount = holder.mLayoutList.size();
		if (linesCount > layoutCount) {
			for (int i = 0; i < (linesCount - layoutCount); i++) {
				holder.mLayoutList.add(onlyCreateOneLineView(holder.mImageList));
			}
			return;
		}
		// Example: with 4 cached rows and 2 needed, rows 0 and 1 and images 0 to 5 are kept.
		if (linesCount < layoutCount) {

			ArrayList<LinearLayout> list = new ArrayList<LinearLayout>();
			for (int i = 0; i < linesCount; i++) {
				list.add(holder.mLayoutList.get(i));
			}
			holder.mLayoutList = list;
			// keep the image list in step with the remaining lines (3 images per line)
			holder.mImageList = new ArrayList<ImageView>(holder.mImageList.subList(0, linesCount * 3));

			return;
		}
	}

	/**
	 * Inflated without a parent so wrapImgView can attach it later; the three images are appended
	 * in img_1, img_2, img_3 order, which keeps image index i in row i / 3.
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

	private LinearLayout.LayoutParams getSingleImgLp() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				width * 17 / 10, width * 17 / 10);
		return lp;
	}

	private LinearLayout.LayoutParams getMutiImgsLP() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				width);
		return lp;
	}
}

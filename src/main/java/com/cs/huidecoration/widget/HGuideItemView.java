/*
 * Renders one guide search-result row: cover image, title, content text and an author/role/time
 * line, all inflated from guide_list_item. When the content contains the search term, its first
 * occurrence is coloured green inside dark text; otherwise the content is shown plain. Taps on the
 * row or on the content open GuideDetailActivity for that guide's id.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.GuideDetailActivity;
import com.cs.huidecoration.data.GuideListData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;

public class HGuideItemView extends LinearLayout {

	private Context mContext;
	public LinearLayout linearLayout;
	public ImageView coverImg;
	public TextView titleTextView;
	public EmojiconTextView infoTextView;
	public TextView nameTextView;

	public HGuideItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		findViews();
	}

	public HGuideItemView(Context context) {
		super(context);
		mContext = context;
		findViews();
	}

	/**
	 * Inflates into this view and caches the children; both constructors call it, so SetData can
	 * rely on the fields.
	 */
	private void findViews() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.guide_list_item, this);
		linearLayout = (LinearLayout) findViewById(R.id.ll_dynamic_info);
		coverImg = (ImageView) findViewById(R.id.iv_dynamic_img);
		titleTextView = (TextView) findViewById(R.id.tv_guide_title);
		infoTextView = (EmojiconTextView) findViewById(R.id.tv_dynamic_info);
		nameTextView = (TextView) findViewById(R.id.tv_name_time);

	}

	public void SetData(final GuideListData guideListData,String searchValue) {
		DisplayImageOptions options = Util.getDefaultImgOptions();
		ImageLoader.getInstance().displayImage(Util.getUriOfImg(guideListData.imgUrl), coverImg, options);
		titleTextView.setText(guideListData.title);
		infoTextView.setMovementMethod(LinkMovementMethod.getInstance());
		// The contains check is what makes addClickableComment safe to call, since that method
		// slices at indexOf and needs a match.
		if(guideListData.content.contains(searchValue)){
			infoTextView.setText(addClickableComment(guideListData.content,searchValue), TextView.BufferType.SPANNABLE);
		}else {
			infoTextView.setText(guideListData.content);
		}
		// Shows username/role, two spaces, then createTime, so username u, role r and time t read
		// u/r  t.
		nameTextView.setText(new StringBuilder(String.valueOf(guideListData.username)).append("/").append(guideListData.role).append("  ").append(guideListData.createTime)
				.toString());
		linearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View widget) {
				GuideDetailActivity.show(mContext, guideListData.id, 3);
			}
		});

		// With a movement method set, the TextView handles its own taps, so it repeats the row's
		// listener.
		infoTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View widget) {
				GuideDetailActivity.show(mContext, guideListData.id, 3);
			}
		});
		

		

	}
	
	/**
	 * Splits the content into three spans: text before and after the first match in
	 * aliwx_shallow_black, the match in green_hui, no underline, and click handlers that do
	 * nothing. For content abcXYdef and search XY the spans are 0-3, 3-5 and 5-8.
	 */
	private SpannableStringBuilder addClickableComment(String msgtxt,String searchvalue) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		
		String frist = msgtxt.substring(0, msgtxt.indexOf(searchvalue));
		ssb.append(frist);
		ssb.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
				ds.setUnderlineText(false);
			}
		}, 0, frist.length(), 0);

		ssb.append(searchvalue);
		int start = frist.length();
		
		ssb.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(mContext.getResources().getColor(com.talmevan.common.R.color.green_hui));
				ds.setUnderlineText(false);
			}
		}, start, ssb.length(), 0);
		
		// ssb equals the content through the end of the match here, so its length is the index
		// where the rest of the content starts.
		int start2 = ssb.length();
		
		String frist2 = msgtxt.substring(start2,msgtxt.length());
		ssb.append(frist2);
		ssb.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
				ds.setUnderlineText(false);
			}
		}, start2, ssb.length(), 0);
		return ssb;
	}

}

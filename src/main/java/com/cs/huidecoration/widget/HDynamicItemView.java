/*
 * Renders one search-result row for either a dynamic post or a promotion. It inflates
 * dynamic_list_item into itself, loads a cover image through the shared ImageLoader, and shows the
 * text with the first occurrence of the search term coloured green inside dark text. The
 * constructors run findViews, so the child fields are filled before either SetData overload binds
 * a record. Each overload points both the row and the text at a detail screen for that record's
 * id.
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
import com.cs.huidecoration.AgentDetailActivity;
import com.cs.huidecoration.MessageDetailActivity;
import com.cs.huidecoration.data.DynamicListData;
import com.cs.huidecoration.data.PromListData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;

public class HDynamicItemView extends LinearLayout{

	private Context mContext;
	public LinearLayout linearLayout;
	public ImageView coverImg;
	public EmojiconTextView infoTextView;
	public TextView nameTextView;
	
	public HDynamicItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		findViews();
	}

	public HDynamicItemView(Context context) {
		super(context);
		mContext = context;
		findViews();
	}
	
	/**
	 * Inflates with this view as parent so the layout's children attach to it directly, then
	 * caches them; both constructors call it before any SetData.
	 */
	private void findViews() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.dynamic_list_item, this);
		linearLayout = (LinearLayout) findViewById(R.id.ll_dynamic_info);
		coverImg = (ImageView) findViewById(R.id.iv_dynamic_img);
		infoTextView = (EmojiconTextView) findViewById(R.id.tv_dynamic_info);
		nameTextView = (TextView) findViewById(R.id.tv_name_time);

	}
	
	/**
	 * Binds a dynamic post; msgtxt must contain searchValue because addClickableComment slices at
	 * the first match. The name line reads username/role, two spaces, then occurTime, so username
	 * u, role r and time t show as u/r  t.
	 */
	public void SetData(final DynamicListData dynamicListData,String searchValue) {
		DisplayImageOptions options = Util.getDefaultImgOptions();
		ImageLoader.getInstance().displayImage(Util.getUriOfImg(dynamicListData.imgUrl), coverImg, options);
		// Needed so the ClickableSpans built by addClickableComment receive touches.
		infoTextView.setMovementMethod(LinkMovementMethod.getInstance());
		infoTextView.setText(addClickableComment(dynamicListData.msgtxt,searchValue), TextView.BufferType.SPANNABLE);
		nameTextView.setText(new StringBuilder(String.valueOf(dynamicListData.username)).append("/").append(dynamicListData.role).append("  ").append(dynamicListData.occurTime)
				.toString());
		linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View widget) {
				MessageDetailActivity.show(mContext, dynamicListData.id, 0, "", "查看详情");
			}
		});
		// Once a movement method is set the TextView handles its own taps, so it repeats the row's
		// listener for taps on the text to open the detail too.
		infoTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View widget) {
				MessageDetailActivity.show(mContext, dynamicListData.id, 0, "", "查看详情");
			}
		});
	}
	
	/**
	 * Same binding for a promotion: title must contain searchValue, the name line shows only
	 * startTime, and both taps open AgentDetailActivity with the id and mode plus one.
	 */
	public void SetData(final PromListData promListData,String searchValue) {
		DisplayImageOptions options = Util.getDefaultImgOptions();
		ImageLoader.getInstance().displayImage(Util.getUriOfImg(promListData.listImg), coverImg, options);
		infoTextView.setMovementMethod(LinkMovementMethod.getInstance());
		infoTextView.setText(addClickableComment(promListData.title,searchValue), TextView.BufferType.SPANNABLE);
		nameTextView.setText(promListData.startTime);
		linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View widget) {
				AgentDetailActivity.show(mContext, promListData.id, (promListData.mode+1));
			}
		});
		infoTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View widget) {
				AgentDetailActivity.show(mContext, promListData.id, (promListData.mode+1));
			}
		});
	}
	
	/**
	 * Splits msgtxt around the first occurrence of searchvalue into three spans: prefix and suffix
	 * in aliwx_shallow_black, the match in green_hui, none underlined. The spans' onClick does
	 * nothing, so they only set colours. If searchvalue is absent, indexOf returns -1 and
	 * substring throws StringIndexOutOfBoundsException, so callers must ensure it occurs.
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
		
		// ssb now equals msgtxt through the end of the first match, so its length is where the
		// remainder starts; for msgtxt abcXYdef and searchvalue XY the spans are 0-3, 3-5 and 5-8
		// and the suffix is def.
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

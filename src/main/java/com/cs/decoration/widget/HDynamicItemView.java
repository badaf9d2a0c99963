/*
 * Builds one search-result row inflated from dynamic_list_item: a cover image, a text line with
 * the searched words coloured, and a name/time line. The constructors call findViews, so the
 * public fields are set before any SetData call. Each of the three SetData overloads maps one kind
 * of list item onto the same views. Each one colours its text through addClickableComment and
 * wires a click that opens that item's detail screen.
 */
package com.cs.decoration.widget;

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

import com.cs.decoration.MessageDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.data.ActListData;
import com.cs.decoration.data.DynamicListData;
import com.cs.decoration.data.PromListData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;

public class HDynamicItemView extends LinearLayout{
	/**
	 * Used to inflate the layout, to look up span colours and as the launch context for the detail
	 * screens.
	 */
	private Context mContext;
	public LinearLayout linearLayout;
	public ImageView coverImg;
	public EmojiconTextView infoTextView;
	public TextView nameTextView;
	
	public HDynamicItemView(Context context,AttributeSet attrs){
		super(context, attrs);	
		this.mContext = context;
		findViews();
	}
	
	public HDynamicItemView(Context context) {
		super(context);
		this.mContext = context;
		findViews();
	}
	
	private void findViews() {
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout's children here, so the
		// findViewById calls below can find them.
		mInflater.inflate(R.layout.dynamic_list_item, this);
		this.linearLayout= (LinearLayout)findViewById(R.id.ll_dynamic_info);
		this.coverImg = (ImageView)findViewById(R.id.iv_dynamic_img);
		this.infoTextView = (EmojiconTextView)findViewById(R.id.tv_dynamic_info);;
		this.nameTextView = (TextView)findViewById(R.id.tv_name_time);;
	}
	
	public void SetData(final DynamicListData dynamicListData,String searchValue)
	{
		 // The image loader fetches the cover and sets it on coverImg, using the shared default
		 // options from Util.
		 DisplayImageOptions options = Util.getDefaultImgOptions();
		 ImageLoader.getInstance().displayImage(Util.getUriOfImg(dynamicListData.imgUrl), coverImg, options);
		 // The movement method lets the spans receive touches, and the text view then takes taps
		 // itself. For that reason it gets the same click listener as the row below.
		 infoTextView.setMovementMethod(LinkMovementMethod.getInstance());
		 // Precondition: searchValue occurs in msgtxt, because addClickableComment cuts the text
		 // at its first index.
		 infoTextView.setText(addClickableComment(dynamicListData.msgtxt,searchValue), TextView.BufferType.SPANNABLE);
		 // Renders as username, a slash, role, two spaces, then the time, e.g. "user/designer
		 // 10:30".
		 nameTextView.setText(dynamicListData.username+"/"+dynamicListData.role+"  "+dynamicListData.occurTime);
		 
		 // The row and the text both open the message detail for this item's id.
		 linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MessageDetailActivity.show(mContext, dynamicListData.id, 0, "", "查看详情");
			}
		});
		 
         infoTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MessageDetailActivity.show(mContext, dynamicListData.id, 0, "", "查看详情");
			}
		});
	}
	
	public void SetData(final PromListData promListData,String searchValue)
	{
		 DisplayImageOptions options = Util.getDefaultImgOptions();
		 ImageLoader.getInstance().displayImage(Util.getUriOfImg(promListData.listImg), coverImg, options);
		 infoTextView.setMovementMethod(LinkMovementMethod.getInstance());
		 // Promotions colour the search term within their title and show only the start time in
		 // the name line.
		 infoTextView.setText(addClickableComment(promListData.title,searchValue), TextView.BufferType.SPANNABLE);
		 nameTextView.setText(promListData.startTime);
		 
	     linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WebDetailActivity.show(mContext, promListData.mallPromotionUrl, promListData.id);
			}
	     });
		 
         infoTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WebDetailActivity.show(mContext, promListData.mallPromotionUrl, promListData.id);
			}
	     });
	}

	public void SetData(final ActListData actListData,String searchValue)
	{
		 DisplayImageOptions options = Util.getDefaultImgOptions();
		 ImageLoader.getInstance().displayImage(Util.getUriOfImg(actListData.listImg), coverImg, options);
		 infoTextView.setMovementMethod(LinkMovementMethod.getInstance());
		 // Activities colour their title in the same way. A click passes the open and share URLs,
		 // the title and the list image to the community web screen.
		 infoTextView.setText(addClickableComment(actListData.title,searchValue), TextView.BufferType.SPANNABLE);
		 nameTextView.setText(actListData.startTime);
		 
	     linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WebDetailActivity.showFromCommunity(mContext, actListData.title, actListData.openUrl, actListData.shareUrl, actListData.title, actListData.listImg,true,3);
			}
	     });
		 
         infoTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WebDetailActivity.showFromCommunity(mContext, actListData.title, actListData.openUrl, actListData.shareUrl, actListData.title, actListData.listImg,true,3);
			}
	     });
	}
	
	// Splits msgtxt around the first occurrence of searchvalue and highlights the match
	private SpannableStringBuilder addClickableComment(String msgtxt,String searchvalue) {
		// Precondition: searchvalue occurs in msgtxt, or indexOf returns -1 and substring throws.
		// Example: msgtxt "new kitchen tiles" and searchvalue "kitchen" give indexOf 4. So "new "
		// spans 0 to 4, the match spans 4 to 11, and the tail " tiles" spans 11 to 17.
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		int start;
		String frist = msgtxt.substring(0,msgtxt.indexOf(searchvalue));
		ssb.append(frist);
		// The spans do nothing when clicked. They only override the draw state, setting a colour
		// and turning off the underline that ClickableSpan would draw.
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
		
		// The match is appended straight after the prefix, so its span starts at frist.length().
		ssb.append(searchvalue);
		start = frist.length();
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
		
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(mContext.getResources().getColor(R.color.green_hui));
				ds.setUnderlineText(false);
			}
		}, start, ssb.length(), 0);
		
		start = ssb.length();
		// ssb now holds msgtxt up to the end of the match, so its length is also the index in
		// msgtxt where the tail begins. An empty searchvalue gives a zero-length match span and
		// the whole text as the tail.
		frist = msgtxt.substring(start, msgtxt.length());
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
		}, start, ssb.length(), 0);
		return ssb;
	}
	

}

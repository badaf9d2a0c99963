/*
 * Builds one guide search-result row from guide_list_item: a cover image, a title, content text
 * with the searched words coloured, and a name/role/time line. The constructors inflate the layout
 * and look up the public child views. SetData binds a GuideListData and makes both the row and the
 * text open the guide detail screen for its id.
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

import com.cs.decoration.GuideDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.GuideListData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;

public class HGuideItemView  extends LinearLayout{
	/**
	 * Used to inflate the layout, to look up span colours and as the launch context for the detail
	 * screen.
	 */
	private Context mContext;
	public LinearLayout linearLayout;
	public ImageView coverImg;
	public TextView titleTextView;
	public EmojiconTextView infoTextView;
	public TextView nameTextView;
	
	public HGuideItemView(Context context,AttributeSet attrs){
		super(context, attrs);	
		this.mContext = context;
		findViews();
	}
	
	public HGuideItemView(Context context) {
		super(context);
		this.mContext = context;
		findViews();
	}
	
	private void findViews() {
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.guide_list_item, this);
		this.linearLayout= (LinearLayout)findViewById(R.id.ll_dynamic_info);
		this.coverImg = (ImageView)findViewById(R.id.iv_dynamic_img);
		this.titleTextView = (TextView)findViewById(R.id.tv_guide_title);
		this.infoTextView = (EmojiconTextView)findViewById(R.id.tv_dynamic_info);
		this.nameTextView = (TextView)findViewById(R.id.tv_name_time);;
	}
	
	public void SetData(final GuideListData guideListData,String searchValue)
	{
		 DisplayImageOptions options = Util.getDefaultImgOptions();
		 ImageLoader.getInstance().displayImage(Util.getUriOfImg(guideListData.imgUrl), coverImg, options);
		 titleTextView.setText(guideListData.title);
		 infoTextView.setMovementMethod(LinkMovementMethod.getInstance());
		 // The contains check guards addClickableComment, which needs the term to be present; when
		 // it is absent the content is shown as plain text. An empty searchValue passes the check,
		 // and no characters are coloured green.
		 if(guideListData.content.contains(searchValue)){
			 infoTextView.setText(addClickableComment(guideListData.content,searchValue), TextView.BufferType.SPANNABLE);
		 }else{
			 infoTextView.setText(guideListData.content);
		 }
		 // Shown as username, a slash, role, two spaces, then createTime.
		 nameTextView.setText(guideListData.username+"/"+guideListData.role+"  "+guideListData.createTime);
		 
		 // Both listeners are needed because the text view, once it has a movement method, takes
		 // taps itself instead of passing them to the row.
		 linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GuideDetailActivity.show(mContext, guideListData.id, 3);
			}
		});
		 
         infoTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GuideDetailActivity.show(mContext, guideListData.id, 3);
			}
		});
	}
	
	// Splits msgtxt around the first occurrence of searchvalue and highlights the match
	private SpannableStringBuilder addClickableComment(String msgtxt,String searchvalue) {
		// Example: content "paint the wall" with searchvalue "the" gives indexOf 6. "paint " spans
		// 0..6 in the shallow black colour, the match spans 6..9 in green, and " wall" spans
		// 9..14.
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		int start;
		String frist = msgtxt.substring(0,msgtxt.indexOf(searchvalue));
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
		// After the match, the builder holds exactly msgtxt's prefix and match, so its length is
		// the index in msgtxt where the tail starts.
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

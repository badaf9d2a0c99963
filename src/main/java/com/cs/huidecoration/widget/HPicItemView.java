/*
 * Binds one picture-list record into a list row: cover image, a style/house-type title, the
 * description and a designer/time line. Both constructors inflate pic_list_item before SetData can
 * be used, and SetData makes the info block and the description open the case screen with mode 8
 * for the record's id. addClickableComment builds a three-part colored text around the first match
 * of a search term in a message.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.CaseShowActivity;
import com.cs.huidecoration.data.PicListData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;

public class HPicItemView extends LinearLayout {
	
	public LinearLayout linearLayout;
	
	public EmojiconTextView infoTextView;
	
	public TextView  titleTextView,nameTextView;
	
	public ImageView coverImg;
	
	private Context mContext;
	

	public HPicItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		findViews();
	}

	public HPicItemView(Context context) {
		super(context);
		this.mContext = context;
		findViews();
	}

	private void findViews() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pic_list_item, this);
		linearLayout = (LinearLayout)findViewById(R.id.ll_dynamic_info);
		coverImg = (ImageView)findViewById(R.id.iv_dynamic_img);
		titleTextView=(TextView)findViewById(R.id.tv_guide_title);
		infoTextView=(EmojiconTextView)findViewById(R.id.tv_dynamic_info);
		nameTextView=(TextView)findViewById(R.id.tv_name_time);
	}

	/**
	 * Each call replaces the click listeners, so a reused row opens the record bound last.
	 */
	public void SetData(final PicListData picListData,final String searchValue) {

		DisplayImageOptions options = Util.getDefaultImgOptions();
		ImageLoader.getInstance().displayImage(
				Util.getUriOfImg(picListData.imgUrl), coverImg, options);
		
		titleTextView.setText(picListData.decoStyle+"/"+picListData.houseType);
		infoTextView.setText(picListData.description);
		// For designerName A and occurTime T the line reads A/设计师  T, with two spaces before the
		// time.
		nameTextView.setText(picListData.designerName+"/设计师"
				+ "  " + picListData.occurTime);
		
		
		linearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CaseShowActivity.show(mContext, picListData.id,8);
			}
		});
		
		// Setting a click listener makes the description view clickable, so it handles its own
		// taps instead of passing them to the parent; giving it the same action keeps taps there
		// consistent with the rest of the row.
		infoTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CaseShowActivity.show(mContext, picListData.id,8);
			}
		});

	}
	
	
	/**
	 * searchvalue must occur in msgtxt, since indexOf returning -1 makes substring throw
	 * StringIndexOutOfBoundsException. For msgtxt "modern style home" and searchvalue "style", the
	 * prefix "modern " covers 0 to 7, the term covers 7 to 12, and the suffix " home" starts at
	 * 12.
	 */
	private SpannableStringBuilder addClickableComment(String msgtxt,String searchvalue) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		String frist = msgtxt.substring(0, msgtxt.indexOf(searchvalue));
		ssb.append(frist);
		// The spans serve for coloring through updateDrawState, which sets the color and removes
		// the underline ClickableSpan would otherwise draw.
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(mContext.getResources().getColor(
						R.color.aliwx_shallow_black));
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
				ds.setColor(mContext.getResources().getColor(
						com.talmevan.common.R.color.green_hui));
				ds.setUnderlineText(false);
			}
		}, start, ssb.length(), 0);
		// The prefix and the term were appended verbatim, so the builder's length equals the index
		// in msgtxt right after the match, which makes it the start of the suffix.
		int suffixStart = ssb.length();
		String frist2 = msgtxt.substring(suffixStart, msgtxt.length());
		ssb.append(frist2);
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(mContext.getResources().getColor(
						R.color.aliwx_shallow_black));
				ds.setUnderlineText(false);
			}
		}, suffixStart, ssb.length(), 0);

		return ssb;
	}

}

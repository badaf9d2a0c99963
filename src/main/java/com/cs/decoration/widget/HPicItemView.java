/*
 * Inflates a picture-list row with a cover image, a style and house-type title, a description and
 * a designer and time line. SetData fills the row from a PicListData. Tapping the info block or
 * the description opens CaseShowActivity for the item's id with code 8, the same code
 * HLiveHeadView passes for case subjects. addClickableComment builds a three-part colored string
 * around a search term.
 */
package com.cs.decoration.widget;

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

import com.cs.decoration.CaseShowActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.PicListData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;

public class HPicItemView extends LinearLayout {
	public ImageView coverImg;
	private Context mContext;
	public EmojiconTextView infoTextView;
	public TextView titleTextView;
	public TextView nameTextView;
	public LinearLayout linearLayout;

	public HPicItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		findViews();
	}

	public HPicItemView(Context context) {
		super(context);
		mContext = context;
		findViews();
	}

	private void findViews() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pic_list_item, this);
		linearLayout = (LinearLayout) findViewById(R.id.ll_dynamic_info);
		coverImg = (ImageView) findViewById(R.id.iv_dynamic_img);
		titleTextView = (TextView) findViewById(R.id.tv_guide_title);
		infoTextView = (EmojiconTextView) findViewById(R.id.tv_dynamic_info);
		nameTextView = (TextView) findViewById(R.id.tv_name_time);
	}

	/**
	 * The title comes out as "decoStyle/houseType". The name line joins designerName, the 设计师
	 * label, two spaces and occurTime.
	 */
	public void SetData(final PicListData picListData, String searchValue) {

		DisplayImageOptions options = null;

		options = Util.getDefaultImgOptions();
		ImageLoader.getInstance().displayImage(
				Util.getUriOfImg(picListData.imgUrl), coverImg, options);
		titleTextView.setText(picListData.decoStyle + "/"
				+ picListData.houseType);
		infoTextView.setText(picListData.description);
		nameTextView.setText(picListData.designerName + "/设计师" + "  "
				+ picListData.occurTime);
		// Listeners are replaced on every call, so a reused row always opens the item it was last
		// bound to.
		linearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CaseShowActivity.show(mContext, picListData.id, 8);
			}
		});
		// The description gets its own listener with the same target, so tapping the text opens
		// the same case as tapping the surrounding block.
		infoTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CaseShowActivity.show(mContext, picListData.id, 8);
			}
		});
	}

	/**
	 * searchvalue must occur in msgtxt, because indexOf returns -1 otherwise and substring then
	 * throws. For msgtxt "modern kitchen tiles" and searchvalue "kitchen", chars 0-7 "modern " are
	 * shallow black, 7-14 "kitchen" are green and 14-20 " tiles" are shallow black again. The
	 * spans only set colors and remove underlines.
	 */
	private SpannableStringBuilder addClickableComment(String msgtxt,
			String searchvalue) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();

		String frist = msgtxt.substring(0, msgtxt.indexOf(searchvalue));
		ssb.append(frist);
		ssb.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {

			}

			// 重写updateDrawState方法,去掉点击后TextView上出现的线
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(mContext.getResources().getColor(
						R.color.aliwx_shallow_black));
				ds.setUnderlineText(false); // 去掉下划线
			}

		}, 0, frist.length(), 0);
		ssb.append(searchvalue);
		final int start = frist.length();
		ssb.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {

			}

			// 重写updateDrawState方法,去掉点击后TextView上出现的线
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(mContext.getResources().getColor(R.color.green_hui));
				ds.setUnderlineText(false); // 去掉下划线
			}

		}, start, ssb.length(), 0);
		// At this point the builder holds exactly msgtxt up to the end of the first match. Its
		// length is therefore the index in msgtxt where the remaining text begins.
		final int start2 = ssb.length();
		String frist2 = msgtxt.substring(start2, msgtxt.length());

		ssb.append(frist2);

		ssb.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {

			}

			// 重写updateDrawState方法,去掉点击后TextView上出现的线
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(mContext.getResources().getColor(
						R.color.aliwx_shallow_black));
				ds.setUnderlineText(false); // 去掉下划线
			}

		}, start2, ssb.length(), 0);
		return ssb;
	}

}

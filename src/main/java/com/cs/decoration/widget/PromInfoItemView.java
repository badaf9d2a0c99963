/*
 * A promotion list row that inflates its layout into itself and looks up every child view once, at
 * construction. setData then switches on data.mode, and each handled case sets the visibility of
 * both the sign-up block and the price block. It also fills that mode's texts and styles the join
 * button from promStatus. Last, it loads the image and title and makes the whole row open a web
 * detail page for the item. An unhandled mode changes none of the mode-specific views, so they
 * keep what the last setData call or the layout gave them.
 */
package com.cs.decoration.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.data.PromsData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * setBackground(Drawable), used for the join button, exists only from API 16 (Jelly Bean); the
 * annotation stops lint from flagging those calls.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PromInfoItemView extends LinearLayout{
	
	/**
	 * Kept for inflating the layout, looking up colors and drawables, and launching the detail
	 * page from the click listener.
	 */
	private Context context;
//	整个的背景色
	private TextView bgTextView;
//	条目的模式
	private TextView modeTextView;
//	条目图片
	private ImageView listimgImageView;
//	条目标题
	private TextView titleTextView;	
//	参与为团购评测才有的	
	private TextView manTextView;
	
	/**
	 * Holds the time and address lines; shown for modes 5 and 4, hidden for modes 1 and 0.
	 */
	private LinearLayout infoLinearLayout;
	
	private TextView timeTextView;
	private TextView addrTextView;
//	拼团和砍价价格样式才有的
	private RelativeLayout prinfoRelativeLayout;
	private TextView hintTextView;
	private TextView prompriceTextView;
	private TextView originpriceTextView;
	
	
	private TextView joinTextView;
	
	
	
	

	/**
	 * Both constructors call findViews, so all view fields are set before setData can run.
	 */
	public PromInfoItemView(Context context, AttributeSet attrs) {
		
		super(context,attrs);
		this.context=context;
		findViews();
	}
	
	public PromInfoItemView(Context context){
		
		super(context);
		this.context=context;
		findViews();
	}

	private void findViews(){
		// Passing this as the root attaches the inflated views as children, so the findViewById
		// calls below search inside this row.
		LayoutInflater.from(context).inflate(R.layout.mer_prom_item, this);
		
		bgTextView=(TextView) findViewById(R.id.tv_prom_bg);
		modeTextView=(TextView) findViewById(R.id.tv_prom_mode);
		listimgImageView=(ImageView) findViewById(R.id.iv_prom_listimg);
		titleTextView=(TextView) findViewById(R.id.tv_prom_title);
		manTextView=(TextView) findViewById(R.id.tv_prom_man);
		infoLinearLayout=(LinearLayout) findViewById(R.id.ll_prom_info);
		timeTextView=(TextView) findViewById(R.id.tv_prom_time);
		addrTextView=(TextView) findViewById(R.id.tv_prom_addr);
		prinfoRelativeLayout=(RelativeLayout) findViewById(R.id.rl_prom_prinfo);
		hintTextView=(TextView) findViewById(R.id.tv_prom_hint);
		prompriceTextView=(TextView) findViewById(R.id.tv_prom_promprice);
		originpriceTextView=(TextView) findViewById(R.id.tv_prom_originprice);
		joinTextView=(TextView) findViewById(R.id.tv_prom_join);
	}
	/**
	 * Every handled case sets both visibility blocks and all join-button states, so rebinding the
	 * same view to a different mode does not leave the previous mode's layout showing.
	 */
	public void setData(final PromsData data){
		switch (data.mode) {
		case 5:
			modeTextView.setText("评测");
			manTextView.setVisibility(View.VISIBLE);
			manTextView.setText(data.intentCount+"人已报名");
			
			infoLinearLayout.setVisibility(View.VISIBLE);
			prinfoRelativeLayout.setVisibility(View.GONE);
			timeTextView.setText("报名截止 "+data.intentEndTime);
			// Only mode 5 hides the address; mode 4 makes it visible again.
			addrTextView.setVisibility(View.GONE);

			// promStatus 0 gives the orange active button; any other value shows the gray ended
			// label.
			if (data.promStatus==0) {
				joinTextView.setText("我要评测");
				joinTextView.setTextColor(context.getResources().getColor(R.color.aliwx_orange));
				joinTextView.setBackground(context.getResources().getDrawable(R.drawable.btn_prom_orgner));
			}else {
				joinTextView.setText("已结束");
				joinTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
				joinTextView.setBackground(context.getResources().getDrawable(R.drawable.btn_prom_gray));
			}
			break;
		case 1:
			modeTextView.setText("砍价");

			manTextView.setVisibility(View.GONE);
			infoLinearLayout.setVisibility(View.GONE);
			prinfoRelativeLayout.setVisibility(View.VISIBLE);
			hintTextView.setText("低价¥");
			prompriceTextView.setText(data.promPrice);
			originpriceTextView.setText(" ¥"+data.originPrice+" ");
			// setFlags replaces the paint's whole flag set with strike-through instead of adding
			// to it.
			originpriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			
			if (data.promStatus==0) {
				joinTextView.setText("立马砍价");	
				joinTextView.setTextColor(context.getResources().getColor(R.color.aliwx_orange));
				joinTextView.setBackground(context.getResources().getDrawable(R.drawable.btn_prom_orgner));
			}else {
				joinTextView.setText("已结束");
				joinTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
				joinTextView.setBackground(context.getResources().getDrawable(R.drawable.btn_prom_gray));
			}
			break;

		case 0:
			modeTextView.setText("拼团");

			manTextView.setVisibility(View.GONE);
			infoLinearLayout.setVisibility(View.GONE);
			prinfoRelativeLayout.setVisibility(View.VISIBLE);
			hintTextView.setText("¥");
			prompriceTextView.setText(data.promPrice);
			// Resetting the flags to 0 removes any strike-through a mode 1 binding left on this
			// same paint.
			originpriceTextView.getPaint().setFlags(0);
			originpriceTextView.setText("已成团"+data.pintuanCount+"个");
			
			if (data.promStatus==0) {
				joinTextView.setText("去拼团");	
				joinTextView.setTextColor(context.getResources().getColor(R.color.aliwx_orange));
				joinTextView.setBackground(context.getResources().getDrawable(R.drawable.btn_prom_orgner));
			}else {
				joinTextView.setText("已结束");
				joinTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
				joinTextView.setBackground(context.getResources().getDrawable(R.drawable.btn_prom_gray));
			}
			break;
		case 4:
			modeTextView.setText("团购");
			
			manTextView.setVisibility(View.VISIBLE);
			manTextView.setText(data.intentCount+"人已报名");
			
			infoLinearLayout.setVisibility(View.VISIBLE);
			prinfoRelativeLayout.setVisibility(View.GONE);
			// Unlike mode 5, the end time is shown without a prefix.
			timeTextView.setText(data.endTime );
			addrTextView.setVisibility(View.VISIBLE);
			addrTextView.setText(data.addr);
			
			if (data.promStatus==0) {
				joinTextView.setText("我要参团");
				joinTextView.setTextColor(context.getResources().getColor(R.color.aliwx_orange));
				joinTextView.setBackground(context.getResources().getDrawable(R.drawable.btn_prom_orgner));
			}else {
				joinTextView.setText("已结束");
				joinTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
				joinTextView.setBackground(context.getResources().getDrawable(R.drawable.btn_prom_gray));
			}
			break;
		default:
			break;
		}
		
		// Image and title are set for every mode, including unhandled ones.
		ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(data.listImg), listimgImageView, Util.getCaseSmallImgOptions());
		titleTextView.setText(data.title);
		
		// A new listener replaces the old one on each call; it captures this call's data, so a
		// click opens the URL and id of the item bound last.
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WebDetailActivity.show( context, data.mallPromotionUrl,data.id);
			}
		});
	}
	

}

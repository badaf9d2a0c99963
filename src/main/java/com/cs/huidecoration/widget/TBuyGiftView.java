/*
 * A gift tile that inflates its layout into itself, showing a gift image, a status icon and a
 * title over a coloured background. Tapping the gift image opens the payment screen for that gift.
 * The goods, the payee id and the two other ids the screen gets are whatever setData last stored.
 * Callers style the tile through the setters, and setPayAble switches the tap off.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.PayGiftActivity;
import com.cs.huidecoration.data.GoodsData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TBuyGiftView extends LinearLayout {

	private ImageView giftImageView;
	private ImageView statusImageView;
	private TextView titleTextView;
	private Context context;
	private LinearLayout backGroundLayout;
	private DisplayImageOptions options;
	
	private int payeeUid;
	private GoodsData goodsData;
	private int projid;
	private int pdid;

	/**
	 * Both constructors prepare the default image options and inflate the layout, so the tile is
	 * ready for XML and code use alike.
	 */
	public TBuyGiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		options = Util.getDefaultImgOptions();
		findViews();
	}

	public TBuyGiftView(Context context) {
		super(context);
		this.context = context;
		options = Util.getDefaultImgOptions();
		findViews();
	}

	private void findViews() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.buy_gift_view, this);
		backGroundLayout = (LinearLayout) findViewById(R.id.ll_gift_back);
		giftImageView = (ImageView) findViewById(R.id.gift_avator_img);
		statusImageView = (ImageView) findViewById(R.id.gift_status_img);
		titleTextView = (TextView) findViewById(R.id.tv_gift_title);
		giftImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the fields at tap time, so a later setData call changes what the payment
				// screen receives.
				PayGiftActivity.show(context, goodsData.goodsName, goodsData.price, goodsData.listImg, payeeUid,projid,pdid);
			}
		});
	}
	
	public void setPayAble(){
		// Runs after findViews has set the click listener, so this call is what makes the image
		// ignore taps.
		giftImageView.setClickable(false);
	}

	public void setGiftHead(String mHead) {
		ImageLoader.getInstance().displayImage(Util.getUriOfImg(mHead), giftImageView, options);
	}

	public void setGiftAvator(int resourceId) {
		statusImageView.setImageResource(resourceId);
	}

	/**
	 * The color argument is a colour resource id, resolved through the context's resources, not a
	 * colour value.
	 */
	public void setGiftText(String title, int color) {
		titleTextView.setText(title);
		titleTextView.setTextColor(context.getResources().getColor(color));
	}
	public void setGiftBackGround(int color){
		backGroundLayout.setBackgroundColor(context.getResources().getColor(color));
	}
	
	/**
	 * Stores the values that the gift-image tap sends to the payment screen; it changes nothing on
	 * the screen.
	 */
	public void setData(GoodsData goodsData,int payeeUid,int projid,int pdid){
		this.goodsData = goodsData;
		this.payeeUid = payeeUid;
		this.projid=projid;
		this.pdid=pdid;
	}

}

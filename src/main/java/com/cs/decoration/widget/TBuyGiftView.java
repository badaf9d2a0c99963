/*
 * Compound view that inflates buy_gift_view and shows a gift image, a status icon and a title on a
 * coloured background. Tapping the gift image opens PayGiftActivity with the goods name, price and
 * image stored by setData, along with the payee, project and pdid ids. setData must therefore be
 * called before the image can be tapped. setPayAble turns this tap off. Colours passed to
 * setGiftText and setGiftBackGround are colour resource ids, which are looked up through the
 * context's resources.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.PayGiftActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.GoodsData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TBuyGiftView extends LinearLayout {

	/**
	 * Kept for inflating the layout, resolving colour resources and starting the payment screen.
	 */
	private Context context;
	private ImageView giftImageView, statusImageView;
	private TextView titleTextView;
	private LinearLayout backGroundLayout;
	private DisplayImageOptions options;

	private GoodsData goodsData;
	private int payeeUid, projid, pdid;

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
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.buy_gift_view, this);
		backGroundLayout = (LinearLayout) findViewById(R.id.ll_gift_back);
		giftImageView = (ImageView) findViewById(R.id.gift_avator_img);
		statusImageView = (ImageView) findViewById(R.id.gift_status_img);
		titleTextView = (TextView) findViewById(R.id.tv_gift_title);

		// setOnClickListener also makes the image clickable, so the tap works until setPayAble
		// clears that flag.
		giftImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				PayGiftActivity.show(context, goodsData.goodsName,
						goodsData.price, goodsData.listImg, payeeUid, projid,
						pdid);
			}
		});
	}

	/**
	 * Turns off the gift image's click handling, so tapping it no longer opens the payment screen.
	 */
	public void setPayAble() {
		giftImageView.setClickable(false);
	}

	/**
	 * The URL goes through Util.getUriOfImg before loading, using the default image options set in
	 * the constructor.
	 */
	public void setGiftHead(String headUrl) {
		ImageLoader.getInstance().displayImage(Util.getUriOfImg(headUrl),
				giftImageView, options);
	}

	public void setGiftAvator(int res) {
		statusImageView.setImageResource(res);
	}

	public void setGiftText(String text, int color) {
		titleTextView.setText(text);
		titleTextView.setTextColor(context.getResources().getColor(color));
	}

	public void setGiftBackGround(int color) {
		backGroundLayout.setBackgroundColor(context.getResources().getColor(
				color));
	}

	/**
	 * Only stores the values for the click handler; nothing on screen changes.
	 */
	public void setData(GoodsData goodsData, int payeeUid, int projid, int pdid) {
		this.goodsData = goodsData;
		this.payeeUid = payeeUid;
		this.projid = projid;
		this.pdid = pdid;

	}

}

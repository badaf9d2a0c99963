/*
 * Compound row view that inflates its own layout into itself and fills it from a DesignerInfoData
 * through setData: avatar, name, optional cell name, fee range, rating and case count. The child
 * views are public fields, so callers can reach them directly; setRightGone hides the right-hand
 * block.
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
import com.cs.huidecoration.data.DesignerInfoData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DesignerFindItemView extends LinearLayout {

	public ImageView userImg;
	private Context context;
	public TextView userNameTv;
	public TextView workTextView, scoreTextView, priceTextView, caseNumTv;
	public LinearLayout rightLinearLayout;
	private DesignerInfoData userInfoData;
	public HDRatingBar ratingBar;
	private TextView lineTextView;

	public DesignerFindItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}

	public DesignerFindItemView(Context context) {
		super(context);
		this.context = context;
		findViews();
	}

	private void findViews() {
		// Passing this as the root attaches the layout's children to this LinearLayout, so the
		// lookups below search them.
		LayoutInflater.from(context).inflate(R.layout.find_designer_item, this);
		userImg = (ImageView) findViewById(R.id.iv_head);
		userNameTv = (TextView) findViewById(R.id.tv_designer_name);
		workTextView = (TextView) findViewById(R.id.tv_work_name);
		ratingBar = (HDRatingBar) findViewById(R.id.star_bar);
		scoreTextView = (TextView) findViewById(R.id.tv_work_score);
		priceTextView = (TextView) findViewById(R.id.tv_price);
		caseNumTv = (TextView) findViewById(R.id.tv_work_num);
		lineTextView = (TextView) findViewById(R.id.tv_line);
		rightLinearLayout = (LinearLayout) findViewById(R.id.ll_right);
	}

	public void setRightGone() {
		rightLinearLayout.setVisibility(View.GONE);
	}

	public void setData(DesignerInfoData designerInfoData) {
		userInfoData = designerInfoData;
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(userInfoData.sAvatar, 0), userImg,
				Util.getAvatarImgOptions(0));
		userNameTv.setText(userInfoData.realname);
		// An empty cell name hides both the name and its separator; the else branch shows them
		// again for a view that was filled earlier with an empty name.
		if (userInfoData.cellname.equals("")) {
			workTextView.setVisibility(View.GONE);
			lineTextView.setVisibility(View.GONE);
		}else {
			workTextView.setText(userInfoData.cellname);
			workTextView.setVisibility(View.VISIBLE);
			lineTextView.setVisibility(View.VISIBLE);
		}

		String priceString;
		// Fees of zero or less count as unset: low 200 and high 500 give "200-500", low 200 and
		// high 0 give "200", low 0 and high 500 give "500", and both 0 give "0".
		if (userInfoData.feeLow > 0) {
			priceString = userInfoData.feeLow + "";
			if (userInfoData.feeHigh > 0) {
				priceString += "-" + userInfoData.feeHigh;
			}
		} else if (userInfoData.feeHigh > 0) {
			priceString = userInfoData.feeHigh + "";
		} else {
			priceString = "0";
		}
		priceTextView.setText(priceString);

		ratingBar.setPartNum(5, userInfoData.totalScore);
		scoreTextView.setText(userInfoData.totalScore + "");
		caseNumTv.setText("案例  " + userInfoData.caseCount + "个");
	}

}

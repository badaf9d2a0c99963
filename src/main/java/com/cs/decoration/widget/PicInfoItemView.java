/*
 * Renders one row of a picture grid with up to two picture slots, each showing an image, a name, a
 * project link and four counters. A parent builds the view, findViews inflates the layout and
 * caches its children, and setData then binds a list of one or two PicInfoData items. A single
 * click listener routes taps on a picture to PicShowActivity and taps on a project link to
 * MyDiaryActivity. Each item's position in the list decides its slot.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.PicShowActivity;
import com.cs.decoration.R;
import com.cs.decoration.creatconstruction.MyDiaryActivity;
import com.cs.decoration.data.PicInfoData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PicInfoItemView extends LinearLayout {

	private Context context;
	private LinearLayout pic1LinearLayout;
	private LinearLayout pic2LinearLayout;

	private ImageView pic1ImageView;
	private ImageView pic2ImageView;

	private TextView name1TextView;
	private TextView name2TextView;

	private RelativeLayout project2RelativeLayout;

	private TextView project1TextView;
	private TextView project2TextView;

	private TextView see1TextView;
	private TextView share1TextView;
	private TextView watch1TextView;
	private TextView comment1TextView;

	private LinearLayout pic2NumLinearLayout;
	private TextView see2TextView;
	private TextView share2TextView;
	private TextView watch2TextView;
	private TextView comment2TextView;

	/**
	 * Kept as a field because the click listener reads it when a tap happens, not when the
	 * listener is built, so taps always use the list from the latest setData call.
	 */
	private ArrayList<PicInfoData> picsData;

	public PicInfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}

	public PicInfoItemView(Context context) {
		super(context);
		this.context = context;
		findViews();
	}

	/**
	 * Inflates the layout with this view as the parent, so the ids below are found among this
	 * view's own children; both constructors run it, so every field is set before setData can be
	 * called.
	 */
	private void findViews() {
		LayoutInflater.from(context).inflate(R.layout.pic_info_item_view, this);
		pic1LinearLayout = (LinearLayout) findViewById(R.id.ll_pic1);
		pic2LinearLayout = (LinearLayout) findViewById(R.id.ll_pic2);
		pic1ImageView = (ImageView) findViewById(R.id.iv_pic1);
		pic2ImageView = (ImageView) findViewById(R.id.iv_pic2);

		name1TextView = (TextView) findViewById(R.id.tv_pic1_name);
		name2TextView = (TextView) findViewById(R.id.tv_pic2_name);

		project2RelativeLayout = (RelativeLayout) findViewById(R.id.rl_pic_project2);

		project1TextView = (TextView) findViewById(R.id.tv_project1);
		project2TextView = (TextView) findViewById(R.id.tv_project2);

		see1TextView = (TextView) findViewById(R.id.tv_see1_num);
		share1TextView = (TextView) findViewById(R.id.tv_share1_num);
		watch1TextView = (TextView) findViewById(R.id.tv_watch1_num);
		comment1TextView = (TextView) findViewById(R.id.tv_comment1_num);

		pic2NumLinearLayout = (LinearLayout) findViewById(R.id.ll_pic2_num);
		see2TextView = (TextView) findViewById(R.id.tv_see2_num);
		share2TextView = (TextView) findViewById(R.id.tv_share2_num);
		watch2TextView = (TextView) findViewById(R.id.tv_watch2_num);
		comment2TextView = (TextView) findViewById(R.id.tv_comment2_num);
	}

	/**
	 * Expects a non-null list; index 0 fills slot one and index 1 fills slot two, and only sizes 1
	 * and 2 change what is shown.
	 */
	public void setData(ArrayList<PicInfoData> data) {
		picsData = data;
		// One listener serves all four tap targets and picks the action by view id; picture taps
		// pass the item's id, project taps pass projid with a fixed title string.
		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_pic1:
					PicShowActivity.show(context, picsData.get(0).id);
					break;
				case R.id.tv_project1:
					MyDiaryActivity.show(context,picsData.get(0).projid,"详情");
					break;
				case R.id.ll_pic2:
					PicShowActivity.show(context, picsData.get(1).id);
					break;
				case R.id.tv_project2:
					MyDiaryActivity.show(context,picsData.get(1).projid,"详情");
					break;
				}
			}
		};
		// A one-item row hides and disarms the second slot, which a reused view may still show.
		if (picsData.size() == 1) {
			pic2LinearLayout.setVisibility(View.INVISIBLE);
			project2RelativeLayout.setVisibility(View.INVISIBLE);
			pic2NumLinearLayout.setVisibility(View.INVISIBLE);
			pic2LinearLayout.setOnClickListener(null);
			project2TextView.setOnClickListener(null);
		}
		// Case 2 has no break, so it falls into case 1. With two items slot two is filled and then
		// slot one. With one item only slot one is filled after the block above hides slot two.
		// With zero or three or more items nothing changes and the views keep their earlier
		// content.
		switch (picsData.size()) {
		case 2:
			ImageLoader.getInstance().displayImage(
					Util.getCaseSmallOfImg(picsData.get(1).imgUrl),
					pic2ImageView, Util.getCaseSmallImgOptions());
			name2TextView.setText(picsData.get(1).workname);
			comment2TextView.setText(picsData.get(1).commentCount + "");
			see2TextView.setText(picsData.get(1).clickCount + "");
			share2TextView.setText(picsData.get(1).shareCount + "");
			watch2TextView.setText(picsData.get(1).appraiseCount + "");

			// Slot two's project and counter areas are turned visible here; a one-item call hides
			// the slot again.
			pic2LinearLayout.setVisibility(View.VISIBLE);
			project2RelativeLayout.setVisibility(View.VISIBLE);
			pic2NumLinearLayout.setVisibility(View.VISIBLE);
			pic2LinearLayout.setOnClickListener(clickListener);
			project2TextView.setOnClickListener(clickListener);
			// The project link is shown only for items that have a project.
			if(picsData.get(1).projid>0){
				project2TextView.setVisibility(View.VISIBLE);
			} else {
				project2TextView.setVisibility(View.GONE);
			}
		// Slot one is filled on both paths; its container is never hidden, only its project link
		// is shown or removed.
		case 1:
			// Slot one takes the URL from getCaseBigOfImg while slot two takes it from
			// getCaseSmallOfImg, and both use the same small display options.
			ImageLoader.getInstance().displayImage(
					Util.getCaseBigOfImg(picsData.get(0).imgUrl),
					pic1ImageView, Util.getCaseSmallImgOptions());
			name1TextView.setText(picsData.get(0).workname);
			comment1TextView.setText(picsData.get(0).commentCount + "");
			see1TextView.setText(picsData.get(0).clickCount + "");
			share1TextView.setText(picsData.get(0).shareCount + "");
			watch1TextView.setText(picsData.get(0).appraiseCount + "");

			pic1LinearLayout.setOnClickListener(clickListener);
			project1TextView.setOnClickListener(clickListener);
			// A projid of 0 or below uses GONE, which removes the link from layout instead of
			// leaving blank space.
			if(picsData.get(0).projid>0){
				project1TextView.setVisibility(View.VISIBLE);
			} else {
				project1TextView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}

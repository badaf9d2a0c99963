/*
 * Builds a two-tab header from find_head_view: each side has a text label, a selection line and an
 * area layout. SetHeadView fills the labels, and setTabClickListener wires four listeners, one per
 * label and one per area. initLeft and initRight switch the area and the line together.
 * initGiftView hides both areas, and initGiftLeft or initGiftRight then move only the line, so the
 * areas stay hidden.
 */
package com.cs.decoration.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;

/**
 *  发现 顶部设计
 *
 */
@SuppressLint("ResourceAsColor")
public class HFindHeadView extends LinearLayout {

	private ImageView leftImageView;// 左边选中的线
	private ImageView rightImageView;// 右边选中的线
	private TextView designerTextView;// 设计师
	private LinearLayout designerLinearLayout;// 设计师区域

	private TextView workTextView;// 施工队
	private LinearLayout workImageLinearLayout;// 施工队区域

	private Context context;
	/**
	 * These listeners are only stored and then attached in setTabClickListener. Passing null there
	 * removes the click handler from that view.
	 */
	private OnClickListener designerListener;
	private OnClickListener workListener;
	private OnClickListener designerFindListener;
	private OnClickListener workFindListener;

	public HFindHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}

	public HFindHeadView(Context context) {
		super(context);
		this.context = context;
		findViews();
	}

	private void findViews() {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.find_head_view, this);

		leftImageView = (ImageView) findViewById(R.id.iv_left_select);
		rightImageView = (ImageView) findViewById(R.id.iv_right_select);

		designerTextView = (TextView) findViewById(R.id.tv_designer);
		designerLinearLayout = (LinearLayout) findViewById(R.id.iv_find_designer);

		workTextView = (TextView) findViewById(R.id.tv_work);
		workImageLinearLayout = (LinearLayout) findViewById(R.id.iv_find_work);
	}

	public void SetHeadView(String leftText, String rightText) {
		designerTextView.setText(leftText);
		workTextView.setText(rightText);
	}

	/**
	 * The labels take the first two listeners and the area layouts the last two, in the order left
	 * tab, right tab, left area, right area.
	 */
	public void setTabClickListener( OnClickListener leftTabListener , OnClickListener rightTabListener , OnClickListener leftFindTabListener , OnClickListener rightFindTabListener ) {
		this.designerListener = leftTabListener;
		this.workListener = rightTabListener;
		this.designerFindListener = leftFindTabListener;
		this.workFindListener = rightFindTabListener;
		designerTextView.setOnClickListener(designerListener);
		workTextView.setOnClickListener(workListener);
		designerLinearLayout.setOnClickListener(designerFindListener);
		workImageLinearLayout.setOnClickListener(workFindListener);
	}

	/**
	 * Selects the left side: its area and line are shown, and the right ones are set to GONE so
	 * they take no space.
	 */
	public void initLeft() {
		designerLinearLayout.setVisibility(View.VISIBLE);
		workImageLinearLayout.setVisibility(View.GONE);
		leftImageView.setVisibility(View.VISIBLE);
		rightImageView.setVisibility(View.GONE);
	}

	public void initRight() {
		designerLinearLayout.setVisibility(View.GONE);
		workImageLinearLayout.setVisibility(View.VISIBLE);
		leftImageView.setVisibility(View.GONE);
		rightImageView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides only the two areas. The lines keep their state until initGiftLeft or initGiftRight is
	 * called.
	 */
	public void initGiftView(){
		designerLinearLayout.setVisibility(View.GONE);
		workImageLinearLayout.setVisibility(View.GONE);
	}
	
	public void initGiftLeft() {
		leftImageView.setVisibility(View.VISIBLE);
		rightImageView.setVisibility(View.GONE);
	}
	
	public void initGiftRight() {
		leftImageView.setVisibility(View.GONE);
		rightImageView.setVisibility(View.VISIBLE);
	}

}

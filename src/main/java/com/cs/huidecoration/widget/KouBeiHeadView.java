/*
 * Shows three scores, each compared with an average, plus a comment count, as a header view.
 * Construction inflates the layout and caches its text views, setData then fills them all from one
 * KoubeiCommentDetailData, and setTitle changes only the first title.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.data.KoubeiCommentDetailData;

public class KouBeiHeadView extends LinearLayout {

	/**
	 * Kept so setData can read color resources.
	 */
	private Context context;
	public TextView title1Tv, title2Tv, title3Tv, score1Tv, score2Tv, score3Tv,
			level1Tv, level2Tv,level3Tv,num1Tv, num2Tv, num3Tv, commentTv;
	
	public KouBeiHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}
	public KouBeiHeadView(Context context) {
		super(context);
		this.context = context;
		findViews();
	}
	/**
	 * Inflates into this view itself, so the layout's children become this LinearLayout's children
	 * and the findViewById calls below can find them.
	 */
	private void findViews() {
		LayoutInflater.from(context).inflate(R.layout.koubei_head_layout, this);
		title1Tv = (TextView) findViewById(R.id.title_tv);
		title2Tv = (TextView) findViewById(R.id.towards_title_tv);
		title3Tv = (TextView) findViewById(R.id.hot_title_tv);
		score1Tv = (TextView) findViewById(R.id.num_tv);
		score2Tv = (TextView) findViewById(R.id.towards_num_tv);
		score3Tv = (TextView) findViewById(R.id.hot_num_tv);
		level1Tv = (TextView) findViewById(R.id.level_tv);
		level2Tv = (TextView) findViewById(R.id.towards_level_tv);
		level3Tv = (TextView) findViewById(R.id.hot_level_tv);
		num1Tv = (TextView) findViewById(R.id.level_num);
		num2Tv = (TextView) findViewById(R.id.towards_level_num);
		num3Tv = (TextView) findViewById(R.id.hot_level_num);
		commentTv = (TextView) findViewById(R.id.tv_pin_num);
 	}
	/**
	 * Each delta is a signed fraction. Zero reads "level with average" and hides the percentage, a
	 * positive delta reads "above average" with a yellow up-arrow percentage, and a negative one
	 * reads "below average" with a green down-arrow percentage.
	 */
	public void setData(KoubeiCommentDetailData data){
		score1Tv.setText(data.mScoreProf + "");
		score2Tv.setText(data.mScoreManner + "");
		score3Tv.setText(data.mScoreActive + "");
		
		if(data.mScoreProfDeta == 0){
			level1Tv.setText("与平均持平");
			// 8 is View.GONE and 0 is View.VISIBLE; the other branches show the percentage again
			// because an earlier bind may have hidden it.
			num1Tv.setVisibility(8);
		}else if(data.mScoreProfDeta > 0){
			level1Tv.setText("高于平均");
			num1Tv.setVisibility(0);
			num1Tv.setTextColor(context.getResources().getColor(R.color.aliwx_yellow));
			// The int cast truncates toward zero: a delta of 0.153 gives 15.3, shown as "15%↑",
			// and 0.004 shows "0%↑" even though it is not zero.
			num1Tv.setText((int)(data.mScoreProfDeta*100) + "%↑");
		}else{
			level1Tv.setText("低于平均");
			num1Tv.setVisibility(0);
			// Multiplying by -100 makes the number positive, so -0.087 shows as "8%↓", with the
			// arrow carrying the sign.
			num1Tv.setText((int)(data.mScoreProfDeta*(-100)) + "%↓");
			num1Tv.setTextColor(context.getResources().getColor(R.color.green_hui));
		}
		
		if(data.mScoreMannerDeta == 0){
			level2Tv.setText("与平均持平");
			num2Tv.setVisibility(8);
		}else if(data.mScoreMannerDeta > 0){
			level2Tv.setText("高于平均");
			num2Tv.setVisibility(0);
			num2Tv.setTextColor(context.getResources().getColor(R.color.aliwx_yellow));
			num2Tv.setText((int)(data.mScoreMannerDeta*100) + "%↑");
		}else {
			level2Tv.setText("低于平均");
			num2Tv.setVisibility(0);
			num2Tv.setText((int)(data.mScoreMannerDeta*(-100)) + "%↓");
			num2Tv.setTextColor(context.getResources().getColor(R.color.green_hui));
		}
		
		if(data.mScoreActiveDeta == 0){
			level3Tv.setText("与平均持平");
			num3Tv.setVisibility(8);
		}else if(data.mScoreActiveDeta > 0){
			level3Tv.setText("高于平均");
			num3Tv.setVisibility(0);
			num3Tv.setTextColor(context.getResources().getColor(R.color.aliwx_yellow));
			num3Tv.setText((int)(data.mScoreActiveDeta *100)+ "%↑");
		}else{
			level3Tv.setText("低于平均");
			num3Tv.setVisibility(0);
			num3Tv.setTextColor(getResources().getColor(R.color.green_hui));
			num3Tv.setText((int)(data.mScoreActiveDeta *(-100))+ "%↓");
		}
		commentTv.setText(data.mCommentCount +"");
	}
	
	public void setTitle(String title){
		title1Tv.setText(title);
	}
}

/*
 * Fills a rating header with three scores, each compared with an average, plus a comment count.
 * Either constructor inflates the layout into this view and caches its text views. setData then
 * writes each score and chooses one of three labels from the sign of the matching delta. setTitle
 * changes only the first title, and findViews must run before either method because both write to
 * views it assigns.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.data.KoubeiCommentDetailData;

public class KouBeiHeadView extends LinearLayout {
	/**
	 * The numbers 1 to 3 mean the same slot in every group: slot 1 shows the prof fields, slot 2
	 * the manner fields and slot 3 the active fields.
	 */
	public TextView title1Tv,title2Tv,title3Tv;
	public TextView score1Tv,score2Tv,score3Tv;
	public TextView level1Tv,level2Tv,level3Tv;
	public TextView num1Tv,num2Tv,num3Tv;
	public TextView commentTv;
	
	private Context context; 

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
	private void findViews(){
		LayoutInflater.from(context).inflate(R.layout.koubei_head_layout,this);
		title1Tv = (TextView)findViewById(R.id.title_tv);
		title2Tv = (TextView)findViewById(R.id.towards_title_tv);
		title3Tv = (TextView)findViewById(R.id.hot_title_tv);
		score1Tv = (TextView)findViewById(R.id.num_tv);
		score2Tv = (TextView)findViewById(R.id.towards_num_tv);
		score3Tv = (TextView)findViewById(R.id.hot_num_tv);
		level1Tv = (TextView)findViewById(R.id.level_tv);
		level2Tv = (TextView)findViewById(R.id.towards_level_tv);
		level3Tv = (TextView)findViewById(R.id.hot_level_tv);
		num1Tv = (TextView)findViewById(R.id.level_num);
		num2Tv = (TextView)findViewById(R.id.towards_level_num);
		num3Tv = (TextView)findViewById(R.id.hot_level_num);
		commentTv = (TextView)findViewById(R.id.tv_pin_num);
		
	}
	
	public void setData(KoubeiCommentDetailData data){
		// Concatenating with a string picks the setText(CharSequence) overload whatever numeric
		// type the score has.
		score1Tv.setText(""+data.mScoreProf);
		score2Tv.setText(""+data.mScoreManner);
		score3Tv.setText(""+data.mScoreActive);
		
		// A zero delta hides the percentage view. A positive delta shows it in the yellow color
		// with an up arrow, and a negative one in the green-gray color with a down arrow. The
		// delta is a fraction: 0.125 gives 12.5, and the int cast truncates that to 12%↑, while
		// -0.25 is multiplied by -100 to give 25%↓.
		if (data.mScoreProfDeta == 0){
			level1Tv.setText("与平均持平");
			num1Tv.setVisibility(View.GONE);
		}
		else if (data.mScoreProfDeta > 0){
			level1Tv.setText("高于平均");
			num1Tv.setVisibility(View.VISIBLE);
			num1Tv.setTextColor(context.getResources().getColor(R.color.aliwx_yellow));
			num1Tv.setText((int)(data.mScoreProfDeta * 100)+"%↑");
		}else {
			level1Tv.setText("低于平均");
			num1Tv.setVisibility(View.VISIBLE);
			num1Tv.setText((int)(data.mScoreProfDeta * -100)+"%↓");
			num1Tv.setTextColor(context.getResources().getColor(R.color.green_hui));
		}
		
		// The first slot's three-way rule, applied to the manner delta.
		if (data.mScoreMannerDeta == 0){
			level2Tv.setText("与平均持平");
			num2Tv.setVisibility(View.GONE);
		}
		else if (data.mScoreMannerDeta > 0){
			level2Tv.setText("高于平均");
			num2Tv.setVisibility(View.VISIBLE);
			num2Tv.setTextColor(context.getResources().getColor(R.color.aliwx_yellow));
			num2Tv.setText((int)(data.mScoreMannerDeta * 100)+"%↑");
		}else {
			level2Tv.setText("低于平均");
			num2Tv.setVisibility(View.VISIBLE);
			num2Tv.setText((int)(data.mScoreMannerDeta * -100)+"%↓");
			num2Tv.setTextColor(context.getResources().getColor(R.color.green_hui));
		}
		// The same rule for the active delta; the negative branch reads its color through the
		// view's own getResources rather than the stored context.
		if (data.mScoreActiveDeta == 0){
			level3Tv.setText("与平均持平");
			num3Tv.setVisibility(View.GONE);
		}
		else if (data.mScoreActiveDeta > 0){
			level3Tv.setText("高于平均");
			num3Tv.setVisibility(View.VISIBLE);
			num3Tv.setTextColor(context.getResources().getColor(R.color.aliwx_yellow));
			num3Tv.setText((int)(data.mScoreActiveDeta * 100)+"%↑");
		}else {
			level3Tv.setText("低于平均");
			num3Tv.setVisibility(View.VISIBLE);
			num3Tv.setTextColor(getResources().getColor(R.color.green_hui));
			num3Tv.setText((int)(data.mScoreActiveDeta * -100)+"%↓");
		}
		commentTv.setText(""+data.mCommentCount);
	}
	
	/**
	 * Only the first title can be set from code; the other two keep the text from the layout.
	 */
	public void setTitle(String title1){
		title1Tv.setText(title1);
	}
}

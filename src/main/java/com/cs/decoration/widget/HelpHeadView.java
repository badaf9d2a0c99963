/*
 * Header for a help-detail screen that shows a project card through HHelpProjectView with its help
 * part hidden. It also holds two sort tabs, time and accepted, and a block for the accepted
 * answer. Tapping a tab recolors both tabs and calls the matching HelpRank method. setMyHelpData
 * must be called before either tab is tapped, since the listeners call helpRank without a null
 * check. The context must be an Activity, because findViews casts it.
 */
package com.cs.decoration.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.data.AidDetailData;
import com.cs.decoration.data.HomeDynalItemData;

@SuppressLint("NewApi") public  class HelpHeadView extends LinearLayout {
	private Context mContext;
	private HHelpProjectView helpHeadView;
	private HomeDynalItemData dydata;
	private TextView helpTimeTextView,helpOkTextView;
	private LinearLayout helpOkLinearLayout;
	private HelpRank helpRank;
	private boolean istime;
	public HelpHeadView(Context context, AttributeSet attrs) {
	super(context, attrs);
	mContext = context;
	findViews();
	}
	public HelpHeadView(Context context) {
	super(context);
	mContext = context;
	findViews();
	}
	private void findViews(){
		((Activity)mContext).getWindow().setFormat(PixelFormat.TRANSLUCENT);
		LayoutInflater.from(mContext).inflate(R.layout.help_head_view, this);
		helpHeadView=(HHelpProjectView) findViewById(R.id.hhelpprojectview);
		helpHeadView.setHelpGone();
		helpTimeTextView=(TextView) findViewById(R.id.tv_help_time);
		helpOkTextView=(TextView) findViewById(R.id.tv_help_ok);
		helpOkLinearLayout=(LinearLayout) findViewById(R.id.ll_help_ok);
	}
	public void setData(AidDetailData data) {
		dydata=data.detailInfo;
		helpHeadView.setData(dydata);
		// The tapped tab turns green_hui and the other turns aliwx_deep_black, so only one tab
		// looks selected at a time.
		helpTimeTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				helpTimeTextView.setTextColor(mContext.getResources().getColor(R.color.green_hui));
				helpOkTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_deep_black));
			    helpRank.TimeRank();
			}
		});
		helpOkTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				helpTimeTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_deep_black));
				helpOkTextView.setTextColor(mContext.getResources().getColor(R.color.green_hui));
			    helpRank.OkRank();
			}
		});
		//采纳
		if(data.acceptAnswerData == null){
			// Without an accepted answer, the whole block is hidden with GONE.
			helpOkLinearLayout.setVisibility(GONE);
		}else{
			helpOkLinearLayout.setVisibility(VISIBLE);
			// Each call that has an accepted answer appends another HelpInfoView, because the
			// block is not cleared here before adding.
			HelpInfoView helpInfoView=new HelpInfoView(mContext);
			helpInfoView.setCaiNai();
			helpInfoView.setData(data.acceptAnswerData);
			helpOkLinearLayout.addView(helpInfoView);
		}
	}
	public void setMyHelpData(HelpRank helpRank){
		this.helpRank=helpRank;
	}
	/**
	 * Callback the host sets through setMyHelpData: TimeRank runs for the time tab and OkRank for
	 * the accepted tab.
	 */
	public interface HelpRank{
		public void TimeRank();
		public void OkRank();
	}
	
}

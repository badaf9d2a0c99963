/*
 * A home-screen block showing up to three guides: the first as a wide banner image, the second and
 * third as rows with an image, title and digest, plus a "more" link. The banner is sized from the
 * screen width at inflation. setData binds the list and installs one click listener. Tapping a
 * guide logs an analytics event with its id and opens its detail page; tapping "more" opens the
 * full guide list.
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
import com.cs.huidecoration.GuideAllActivity;
import com.cs.huidecoration.GuideDetailActivity;
import com.cs.huidecoration.data.GuidesData;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.AgentUtil;
import com.talmevan.common.util.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class GuideItemView extends LinearLayout{

	private TextView moreTextView;//更多
	private TextView divideTextView;//分隔符
	private Context context;
	private TextView title2TextView;//攻略2标题
	private TextView title3TextView;//攻略3标题
	private ImageView bg1ImageView;//背景1图
	private ImageView bg2ImageView;//背景2图
	private ImageView bg3ImageView;//背景3图
	private TextView digest2TextView;//攻略2摘要
	private TextView digest3TextView;//攻略3摘要

	private LinearLayout guide2LinearLayout;
	private LinearLayout guide3LinearLayout;
	
	/**
	 * setData replaces this list, and the click listener reads it by position when a tap happens.
	 */
	private ArrayList<GuidesData> guidesDatas = new ArrayList<GuidesData>();
	private int mWidth;
	
	public GuideItemView(Context context) {
		super(context);
		this.context = context;
		findViews();
	}

	public GuideItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}

	private void findViews() {
		LayoutInflater.from(context).inflate(R.layout.home_guides_view, this);
		moreTextView = (TextView) findViewById(R.id.tv_more);
		divideTextView = (TextView) findViewById(R.id.tv_divide_line);
		title2TextView = (TextView) findViewById(R.id.tv_title2);
		title3TextView = (TextView) findViewById(R.id.tv_title3);
		bg1ImageView = (ImageView) findViewById(R.id.iv_bg1);
		bg2ImageView = (ImageView) findViewById(R.id.iv_bg2);
		bg3ImageView = (ImageView) findViewById(R.id.iv_bg3);
		digest2TextView = (TextView) findViewById(R.id.tv_digest2);
		digest3TextView = (TextView) findViewById(R.id.tv_digest3);
		guide2LinearLayout = (LinearLayout) findViewById(R.id.ll_guide2);
		guide3LinearLayout = (LinearLayout) findViewById(R.id.ll_guide3);
		
		// The banner width is the screen width minus PhoneInfoUtil.dip2px(context, 20), and its
		// height is a quarter of that width. For example, if that margin comes to 60 px on a 1080
		// px screen, the banner is 1020 px wide and 255 px high (1020/4 in integer division).
		mWidth = SearchPF.getInstance().getScreenWidth() - PhoneInfoUtil.dip2px(context, 20);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth, mWidth/4);
		bg1ImageView.setLayoutParams(lp);
	}

	/**
	 * data must hold at least two entries, because indexes 0 and 1 are read unconditionally. The
	 * third row shows only when the size is exactly 3; any other size hides that row and the
	 * divider.
	 */
	public void setData(ArrayList<GuidesData> data) {
		guidesDatas = data;
		int num = guidesDatas.size();
		ImageLoader.getInstance().displayImage(
				Util.getCaseBigOfImg(guidesDatas.get(0).img0), bg1ImageView,
				Util.getCaseBigImgOptions());
		ImageLoader.getInstance().displayImage(
				Util.getCaseSmallOfImg(guidesDatas.get(1).img0), bg2ImageView,
				Util.getCaseSmallImgOptions());
		title2TextView.setText(guidesDatas.get(1).title);
		digest2TextView.setText(guidesDatas.get(1).digest);
		
		if (num == 3) {
			ImageLoader.getInstance().displayImage(
					Util.getCaseBigOfImg(guidesDatas.get(2).img0), bg3ImageView,
					Util.getCaseBigImgOptions());
			title3TextView.setText(guidesDatas.get(2).title);
			digest3TextView.setText(guidesDatas.get(2).digest);
			divideTextView.setVisibility(View.VISIBLE);
			guide3LinearLayout.setVisibility(View.VISIBLE);
		} else {
			guide3LinearLayout.setVisibility(View.GONE);			
			divideTextView.setVisibility(View.GONE);
		}
		
		// A new listener is built on each call and replaces the previous one on the same four
		// views.
		OnClickListener vo = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				// Every click builds this map, but only the three guide entries send it, each with
				// that guide's dataid added. "more" opens the full list without logging anything.
				map.put("datatype", "攻略");
				switch (v.getId()) {
				case R.id.tv_more:
					GuideAllActivity.show(context);	
					break;
				case R.id.iv_bg1:
					map.put("dataid", new StringBuilder(String.valueOf(guidesDatas.get(0).dataid)).toString());
					AgentUtil.ModclickAgent(context, map, "home_guide");	
					GuideDetailActivity.show(context, guidesDatas.get(0).dataid ,3);
					
					break;
				case R.id.ll_guide2:
					map.put("dataid", new StringBuilder(String.valueOf(guidesDatas.get(1).dataid)).toString());
					AgentUtil.ModclickAgent(context, map, "home_guide");	
					GuideDetailActivity.show(context, guidesDatas.get(1).dataid ,3);
					break;
				// This is reachable only after a setData call with exactly three entries, since
				// otherwise the row is GONE and cannot receive taps.
				case R.id.ll_guide3:
					map.put("dataid", new StringBuilder(String.valueOf(guidesDatas.get(2).dataid)).toString());
					AgentUtil.ModclickAgent(context, map, "home_guide");	
					GuideDetailActivity.show(context, guidesDatas.get(2).dataid ,3);
					break;
				default:
					break;
				}
			}

		};
		bg1ImageView.setOnClickListener(vo);
		guide2LinearLayout.setOnClickListener(vo);
		guide3LinearLayout.setOnClickListener(vo);
		moreTextView.setOnClickListener(vo);
	}
}

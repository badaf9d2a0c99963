/*
 * Shows a list row holding up to two pictures, each with its name, counters and an optional
 * linked-project label. setData keeps the list and fills the slots through a switch whose case 2
 * falls through into case 1. A two-item list therefore fills both slots, while a one-item list
 * fills only the first and hides the second. A single listener, shared by up to four views, maps
 * each view id to item 0 or 1 and opens the picture view or the project diary.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.PicShowActivity;
import com.cs.huidecoration.creatconstruction.MyDiaryActivity;
import com.cs.huidecoration.data.PicInfoData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 图片信息列表的item，每行最多两张图片
 *
 */
public class PicInfoItemView extends LinearLayout {
	/**
	 * Kept in a field so the shared click listener reads the current list at click time.
	 */
	private ArrayList<PicInfoData> picsData;
	
	private LinearLayout pic1LinearLayout,pic2LinearLayout;
	private ImageView pic1ImageView,pic2ImageView;			//案例图片
	private TextView name1TextView,name2TextView;			//案例名称
	private RelativeLayout project2RelativeLayout;			//第二个项目栏
	private TextView project1TextView,project2TextView;		//项目名
	private TextView see1TextView,share1TextView,watch1TextView,comment1TextView;	//第一个栏目的查看，分享，评价，评论数量
	private LinearLayout pic2NumLinearLayout;
	private TextView see2TextView,share2TextView,watch2TextView,comment2TextView;  //第二个栏目的查看，分享，评价，评论数量
	
	private Context context;
	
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
	 * 初始化控件
	 */
	private void findViews(){
		LayoutInflater mInflater = LayoutInflater.from(context);
		View rootView = mInflater.inflate(R.layout.pic_info_item_view, this);
		pic1LinearLayout = (LinearLayout)rootView.findViewById(R.id.ll_pic1);
		pic2LinearLayout = (LinearLayout)rootView.findViewById(R.id.ll_pic2);
		
		pic1ImageView = (ImageView)rootView.findViewById(R.id.iv_pic1);
		pic2ImageView = (ImageView)rootView.findViewById(R.id.iv_pic2);
		
		name1TextView = (TextView)rootView.findViewById(R.id.tv_pic1_name);
		name2TextView = (TextView)rootView.findViewById(R.id.tv_pic2_name);
		
		project2RelativeLayout = (RelativeLayout)rootView.findViewById(R.id.rl_pic_project2);
		
		project1TextView = (TextView)rootView.findViewById(R.id.tv_project1);
		
		project2TextView = (TextView)rootView.findViewById(R.id.tv_project2);
		
		see1TextView = (TextView)rootView.findViewById(R.id.tv_see1_num);
		
		share1TextView = (TextView)rootView.findViewById(R.id.tv_share1_num);
		
		watch1TextView = (TextView)rootView.findViewById(R.id.tv_watch1_num);
		
		comment1TextView = (TextView)rootView.findViewById(R.id.tv_comment1_num);
		
		pic2NumLinearLayout = (LinearLayout)rootView.findViewById(R.id.ll_pic2_num);
		
		see2TextView = (TextView)rootView.findViewById(R.id.tv_see2_num);
		
		share2TextView = (TextView)rootView.findViewById(R.id.tv_share2_num);
		
		watch2TextView = (TextView)rootView.findViewById(R.id.tv_watch2_num);
		
		comment2TextView = (TextView)rootView.findViewById(R.id.tv_comment2_num);
	}
	
	public void setData(ArrayList<PicInfoData> pics){
		picsData = pics;
		// ll_pic1 and tv_project1 use item 0, while ll_pic2 and tv_project2 use item 1; the second
		// pair only receives this listener when the list has two items, so get(1) is never reached
		// otherwise.
		OnClickListener vo = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_pic1: 	// 图片1
					PicShowActivity.show(context, picsData.get(0).id);
					break;
				case R.id.tv_project1: 	// 关联工地1
					MyDiaryActivity.show(context, picsData.get(0).projid, "详情");
					break;
				case R.id.ll_pic2: 	// 图片2
					PicShowActivity.show(context, picsData.get(1).id);
					break;
				case R.id.tv_project2: 	// 关联工地2
					MyDiaryActivity.show(context, picsData.get(1).projid, "详情");
					break;
				default:
					break;
				}
			}
		};
		// For any size other than 2, the second slot loses its listeners and becomes INVISIBLE,
		// keeping its layout space while showing nothing.
		if (picsData.size() != 2) {
			pic2LinearLayout.setOnClickListener(null);
			project2TextView.setOnClickListener(null);
			pic2LinearLayout.setVisibility(View.INVISIBLE);
			project2RelativeLayout.setVisibility(View.INVISIBLE);
			pic2NumLinearLayout.setVisibility(View.INVISIBLE);
		}
		// Sizes 0 and above 2 match no case. For example, with three items the second slot is
		// hidden but the first keeps whatever an earlier bind left in it.
		switch (picsData.size()) {
		// No break follows this case, so execution continues into case 1 to fill the first slot as
		// well.
		case 2://第二张图片数据
			pic2LinearLayout.setVisibility(View.VISIBLE);
			// The second slot uses the small-image URL, while the first uses the big-image URL.
			ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(picsData.get(1).imgUrl), pic2ImageView, Util.getCaseSmallImgOptions());
			name2TextView.setText(picsData.get(1).workname);
			comment2TextView.setText(picsData.get(1).commentCount + "");
			see2TextView.setText(picsData.get(1).clickCount + "");
			share2TextView.setText(picsData.get(1).shareCount + "");
			watch2TextView.setText(picsData.get(1).appraiseCount + "");
			// These views are made visible again explicitly because an earlier bind with one item
			// may have hidden them.
			project2RelativeLayout.setVisibility(View.VISIBLE);		//第二个项目栏
			pic2NumLinearLayout.setVisibility(View.VISIBLE);
			pic2LinearLayout.setOnClickListener(vo);
			project2TextView.setOnClickListener(vo);				//第二个关联工地
			// The linked project label is shown only when projid is positive.
			if(picsData.get(1).projid > 0){
				project2TextView.setVisibility(View.VISIBLE);
			}else{
				project2TextView.setVisibility(View.GONE);
			}
			
		// Reached directly for one item, or by fall-through from case 2.
		case 1:
			ImageLoader.getInstance().displayImage(Util.getCaseBigOfImg(picsData.get(0).imgUrl), pic1ImageView, Util.getCaseSmallImgOptions());
			name1TextView.setText(picsData.get(0).workname);
			comment1TextView.setText(picsData.get(0).commentCount + "");
			see1TextView.setText(picsData.get(0).clickCount + "");
			share1TextView.setText(picsData.get(0).shareCount + "");
			watch1TextView.setText(picsData.get(0).appraiseCount + "");
			pic1LinearLayout.setOnClickListener(vo);
			project1TextView.setOnClickListener(vo);				//第一个关联工地
			// As in the second slot, a positive projid shows the linked-project label; zero or a
			// negative value removes it with GONE.
			if(picsData.get(0).projid > 0){
				project1TextView.setVisibility(View.VISIBLE);
			}else{
				project1TextView.setVisibility(View.GONE);
			}
			break;
		}
		
		
	}
}

/*
 * Shows up to two works, each as one large and two small images with a title and digest, plus a
 * more link. The constructors inflate the layout and size the images from the screen width.
 * setData then fills the views from a WorksData list and attaches one click listener to both
 * blocks and the more link. A block click opens CaseShowActivity and logs a click event through
 * AgentUtil. The more link opens WorkMoreActivity. Clicks do nothing until setData has run.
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
import com.cs.huidecoration.CaseShowActivity;
import com.cs.huidecoration.WorkMoreActivity;
import com.cs.huidecoration.data.WorksData;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.AgentUtil;
import com.talmevan.common.util.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class WorkItemView extends LinearLayout{

	public WorkItemView(Context context) {
		super(context);
		// The context must be stored before findViews, which uses it to inflate the layout and to
		// convert dp values.
		this.context = context;
		findViews();
	}
	
	public WorkItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}
	
	private Context context;
	private ImageView info1bg1ImageView;
	private ImageView info1bg2ImageView;
	private ImageView info1bg3ImageView;
	
	private ImageView info2bg1ImageView;
	private ImageView info2bg2ImageView;
	private ImageView info2bg3ImageView;
	
	private LinearLayout info1LinearLayout; // 第一个个整个
	private LinearLayout info2LinearLayout; // 第二个整个
	
	private TextView title1TextView;
	private TextView title2TextView;
	
	private TextView digest1TextView;
	private TextView digest2TextView;
	
	private TextView moreTextView; 	// 更多
	/**
	 * 宽
	 */
	private int img1Width;
	/**
	 * 高
	 */
	private int img1height;
	/**
	 * 宽
	 */
	private int img2Width;
	/**
	 * 高
	 */
	private int img2height;
	/**
	 * Inflates home_work_view into this view, caches the child views and gives every image view a
	 * fixed pixel size derived from the screen width.
	 */
	private void findViews() {
		LayoutInflater.from(context).inflate(R.layout.home_work_view, this);
		info1LinearLayout = (LinearLayout) findViewById(R.id.ll_info1);
		info2LinearLayout = (LinearLayout) findViewById(R.id.ll_info2);
		
		info1bg1ImageView = (ImageView) findViewById(R.id.iv_info1_bg1);
		info1bg2ImageView = (ImageView) findViewById(R.id.iv_info1_bg2);
		info1bg3ImageView = (ImageView) findViewById(R.id.iv_info1_bg3);
		
		info2bg1ImageView = (ImageView) findViewById(R.id.iv_info2_bg1);
		info2bg2ImageView = (ImageView) findViewById(R.id.iv_info2_bg2);
		info2bg3ImageView = (ImageView) findViewById(R.id.iv_info2_bg3);
		
		moreTextView = (TextView) findViewById(R.id.tv_more);

		title1TextView = (TextView) findViewById(R.id.tv_title1);
		title2TextView = (TextView) findViewById(R.id.tv_title2);
		
		digest1TextView = (TextView) findViewById(R.id.tv_digest1);
		digest2TextView = (TextView) findViewById(R.id.tv_digest2);
		
		// Example: with a 1080 px screen and 63 px for 21 dp, width is 1017. That gives img1Width
		// 651, img1height 500 and img2Width 365. With 3 px for 1 dp, img2height is 248. Each step
		// truncates, and because 89 and 50 sum to 139 the two widths fill the row less rounding.
		int width = SearchPF.getInstance().getScreenWidth()-PhoneInfoUtil.dip2px(context, 21.0F);
		img1Width = width*89/139;
		img1height = img1Width*10/13;
		img2Width = width*50/139;
		img2height = (img1height-PhoneInfoUtil.dip2px(context, 1.0F))/2;
		// Both large images share one LayoutParams instance and the four small ones share another,
		// so changing either object resizes all views that use it.
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(img1Width,img1height);
		info1bg1ImageView.setLayoutParams(lp);
		info2bg1ImageView.setLayoutParams(lp);
		LinearLayout.LayoutParams lp1= new LinearLayout.LayoutParams(img2Width,img2height);
		info1bg2ImageView.setLayoutParams(lp1);
		info1bg3ImageView.setLayoutParams(lp1);
		info2bg2ImageView.setLayoutParams(lp1);
		info2bg3ImageView.setLayoutParams(lp1);
	}
	/**
	 * Holds the list from the latest setData call, and the click listener reads it at click time.
	 */
	private ArrayList<WorksData> worksDatas = new ArrayList<WorksData>();
	/**
	 * Needs at least one item, because get(0) throws IndexOutOfBoundsException on an empty list.
	 */
	public void setData(ArrayList<WorksData> data){
		this.worksDatas = data;
		int num = worksDatas.size();
		// The first item uses the big image URL and options, while the second item below uses the
		// small ones.
		ImageLoader.getInstance().displayImage(Util.getCaseBigOfImg(worksDatas.get(0).img0), info1bg1ImageView, Util.getCaseBigImgOptions());
		ImageLoader.getInstance().displayImage(Util.getCaseBigOfImg(worksDatas.get(0).img1), info1bg2ImageView, Util.getCaseBigImgOptions());
		ImageLoader.getInstance().displayImage(Util.getCaseBigOfImg(worksDatas.get(0).img2), info1bg3ImageView, Util.getCaseBigImgOptions());
		title1TextView.setText(worksDatas.get(0).title);
		digest1TextView.setText(worksDatas.get(0).digest);
		// The second block is shown only for exactly two items, so a list of three or more behaves
		// like a single item.
		if(num == 2){
			ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(worksDatas.get(1).img0), info2bg1ImageView, Util.getCaseSmallImgOptions());
			ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(worksDatas.get(1).img1), info2bg2ImageView, Util.getCaseSmallImgOptions());
			ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(worksDatas.get(1).img2), info2bg3ImageView, Util.getCaseSmallImgOptions());
			title2TextView.setText(worksDatas.get(1).title);
			digest2TextView.setText(worksDatas.get(1).digest);
			info2LinearLayout.setVisibility(View.VISIBLE);
		} else {
			info2LinearLayout.setVisibility(View.GONE);
		}

		// Each call builds a new listener, which replaces the previous one on all three views.
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_info1: {
					CaseShowActivity.show(context, worksDatas.get(0).dataid, 8);
					// The event map holds the datatype, the item id as a string and an empty url,
					// sent under the home_recommend tag.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("datatype","作品");
					map.put("dataid",worksDatas.get(0).dataid+"");
					map.put("url", "");
					AgentUtil.ModclickAgent(context,map,"home_recommend");
				}
					break;

				// Reached only while the second block is visible, since a GONE view gets no
				// clicks, so get(1) exists here.
				case R.id.ll_info2:{
					CaseShowActivity.show(context, worksDatas.get(1).dataid, 8);
					HashMap<String, String> casemap = new HashMap<String, String>();
					casemap.put("datatype","作品");
					casemap.put("dataid",worksDatas.get(1).dataid+"");
					casemap.put("url", "");
					AgentUtil.ModclickAgent(context,casemap,"home_recommend");
				}
					break;
				case R.id.tv_more:{
					WorkMoreActivity.show(context);
				}
					break;
				default:
					break;
				}

			}
		};
		info1LinearLayout.setOnClickListener(clickListener);
		info2LinearLayout.setOnClickListener(clickListener);
		moreTextView.setOnClickListener(clickListener);
	}
}

/*
 * Home-screen block showing up to two works, each as one large image beside two stacked small
 * ones, with a title and digest. Both constructors inflate the layout and size the image views
 * once from the screen width. setData fills the first work, shows the second row only for exactly
 * two entries, and attaches one click listener that opens a work or the full list and logs the
 * tap.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.CaseShowActivity;
import com.cs.decoration.R;
import com.cs.decoration.WorkMoreActivity;
import com.cs.decoration.data.WorksData;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.AgentUtil;
import com.talmevan.common.util.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class WorkItemView extends LinearLayout
{
	private Context context;
	
	private LinearLayout info1LinearLayout;
	private LinearLayout info2LinearLayout;
	
	private ImageView info1bg1ImageView;
	private ImageView info1bg2ImageView;
	private ImageView info1bg3ImageView;
	
	private ImageView info2bg1ImageView;
	private ImageView info2bg2ImageView;
	private ImageView info2bg3ImageView;
	
	private TextView moreTextView;
	
	private TextView title1TextView;
	private TextView title2TextView;
	
	private TextView digest1TextView;
	private TextView digest2TextView;
	
	/**
	 * Pixel sizes computed once, when the view is built, from the screen width.
	 */
	private int img1Width;
	private int img1height;
	private int img2Width;
	private int img2height;
	
	/**
	 * setData replaces this with the caller's own list, and the click handlers read it when
	 * tapped, so they see the latest list.
	 */
	private ArrayList<WorksData> worksDatas = new ArrayList<WorksData>();
	
	public WorkItemView (Context context)
	{
		super(context);
		this.context = context;
		findViews();
	}
	
	public WorkItemView (Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		findViews();
	}
	
	private void findViews()
	{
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
		
		// Example: a usable width of 1017 px gives a large image of 651 x 500 and small images 365
		// wide. Since 89 + 50 = 139, the two widths fill about the whole row.
		int width = SearchPF.getInstance().getScreenWidth() - PhoneInfoUtil.dip2px(context, 21);  //屏幕宽度减去边距
		img1Width = width * 89 / 139;
		img1height = img1Width * 10 / 13;
		
		img2Width = width * 50 / 139;
		// Two small images plus a 1 dp gap match the large height. With 500 px and a 3 px gap,
		// each is (500 - 3) / 2 = 248 by integer division.
		img2height = (img1height - PhoneInfoUtil.dip2px(context, 1)) / 2;
		
		// Each LayoutParams object is shared by the matching views in both rows, so both rows get
		// identical sizes.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(img1Width, img1height);
		info1bg1ImageView.setLayoutParams(lp);
		info2bg1ImageView.setLayoutParams(lp);
		
		lp = new LinearLayout.LayoutParams(img2Width, img2height);
		info1bg2ImageView.setLayoutParams(lp);
		info1bg3ImageView.setLayoutParams(lp);
		info2bg2ImageView.setLayoutParams(lp);
		info2bg3ImageView.setLayoutParams(lp);
	}
	
	/**
	 * The list needs at least one entry, because get(0) is read unconditionally and an empty list
	 * throws.
	 */
	public void setData(ArrayList<WorksData> data)
	{
		this.worksDatas = data;
		final int num = worksDatas.size();
		ImageLoader.getInstance().displayImage(Util.getCaseBigOfImg(worksDatas.get(0).img0), info1bg1ImageView, Util.getCaseBigImgOptions());
		ImageLoader.getInstance().displayImage(Util.getCaseBigOfImg(worksDatas.get(0).img1), info1bg2ImageView, Util.getCaseBigImgOptions());
		ImageLoader.getInstance().displayImage(Util.getCaseBigOfImg(worksDatas.get(0).img2), info1bg3ImageView, Util.getCaseBigImgOptions());
		title1TextView.setText(worksDatas.get(0).title);
		digest1TextView.setText(worksDatas.get(0).digest);
		
		// Only exactly two entries show the second row. One entry, or three or more, hides it.
		if (num == 2)
		{
			// Unlike the first row, the second row loads the small-image variants and options.
			ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(worksDatas.get(1).img0), info2bg1ImageView,
					Util.getCaseSmallImgOptions());
			ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(worksDatas.get(1).img1), info2bg2ImageView,
					Util.getCaseSmallImgOptions());
			ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(worksDatas.get(1).img2), info2bg3ImageView,
					Util.getCaseSmallImgOptions());
			title2TextView.setText(worksDatas.get(1).title);
			digest2TextView.setText(worksDatas.get(1).digest);
			info2LinearLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			info2LinearLayout.setVisibility(View.GONE);
		}
		
		// One listener serves all three targets and dispatches on view id. Each setData call
		// builds and attaches a new one.
		OnClickListener clickListener = new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
					case R.id.ll_info1:
						CaseShowActivity.show(context, worksDatas.get(0).dataid, 8);
						// Logs the tap under the home_recommend event with the work's id, its
						// category label and an empty url.
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("datatype", "作品");
						map.put("dataid", "" + worksDatas.get(0).dataid);
						map.put("url", "");
						AgentUtil.ModclickAgent(context, map, "home_recommend");
						break;
					case R.id.ll_info2:
						CaseShowActivity.show(context, worksDatas.get(1).dataid, 8);
						HashMap<String, String> casemap = new HashMap<String, String>();
						casemap.put("datatype", "作品");
						casemap.put("dataid", "" + worksDatas.get(1).dataid);
						casemap.put("url", "");
						AgentUtil.ModclickAgent(context, casemap, "home_recommend");
						break;
					case R.id.tv_more:
						WorkMoreActivity.show(context);
						break;
				}
			}
		};
		
		info1LinearLayout.setOnClickListener(clickListener);
		info2LinearLayout.setOnClickListener(clickListener);
		moreTextView.setOnClickListener(clickListener);
		
	}
}

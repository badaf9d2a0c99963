/*
 * Displays one project summary card: a layout is inflated into this LinearLayout at construction,
 * and setData copies a ProjectInfoData's fields into the found views. setData also loads the
 * project image and the PM avatar through ImageLoader. It then installs one click listener on five
 * views that branches on the clicked view's id, opening the project diary, the PM detail page or
 * the designer detail page. The listener reads the projectInfoData field at click time, so it acts
 * on the data from the latest setData call.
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
import com.cs.huidecoration.DesignerDetailActivity;
import com.cs.huidecoration.PMDetailActivity;
import com.cs.huidecoration.creatconstruction.MyDiaryActivity;
import com.cs.huidecoration.data.ProjectInfoData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.AgentUtil;

import java.util.HashMap;

/**
 * 项目简介
 *
 */
public class ProjectInfoItemView extends LinearLayout{
	private ProjectInfoData projectInfoData;
	private CircleImageview headImageView;
	private ImageView masterImageView;
	private RelativeLayout headRelativeLayout;
	private TextView nameTextView;
	private TextView proNameTextView;
	private TextView addressTextView;
	private TextView designerNameTextView;
	private TextView houseTextView;
	private TextView areaTextView;
	private TextView decostyleTextView;
	private TextView priceTextView;
	private TextView modeTextView;
	private TextView processTextView;
	private Context context;
	private LinearLayout projectLayout;
	/**
	 * Both constructors run findViews, so every view field is bound before setData or setLeftGone
	 * can be called.
	 */
	public ProjectInfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		findViews();
	}
	public ProjectInfoItemView(Context context ) {
		super(context);
		this.context=context;
		findViews();
	}
	/**
	 * Passing this as the root attaches the inflated layout as this view's children, so the
	 * findViewById calls that follow search that layout.
	 */
	private void findViews(){
		LayoutInflater.from(context).inflate(R.layout.project_info_item_view, this);
		projectLayout=(LinearLayout) findViewById(R.id.ll_project_designer);
		headImageView=(CircleImageview) findViewById(R.id.iv_master_head);
		headRelativeLayout=(RelativeLayout) findViewById(R.id.rl_master);
		masterImageView=(ImageView) findViewById(R.id.iv_project);
		nameTextView=(TextView) findViewById(R.id.tv_master_name);
		proNameTextView=(TextView) findViewById(R.id.tv_project_name);
		addressTextView=(TextView) findViewById(R.id.tv_address);
		designerNameTextView=(TextView) findViewById(R.id.tv_designer_name);
		houseTextView=(TextView) findViewById(R.id.tv_house);
		areaTextView=(TextView) findViewById(R.id.tv_area);
		decostyleTextView=(TextView) findViewById(R.id.tv_decostyle);
		priceTextView=(TextView) findViewById(R.id.tv_price);
		modeTextView=(TextView) findViewById(R.id.tv_mode);
		processTextView=(TextView) findViewById(R.id.tv_process);
	}
	/**
	 * Expects a non-null infoData. Calling it again rebinds the texts and images and replaces the
	 * listener on the same five views.
	 */
	public void setData(ProjectInfoData infoData){
		projectInfoData=infoData;
		ImageLoader.getInstance().displayImage(Util.getWorkDefaultOfImg(projectInfoData.doneImg), masterImageView, Util.getWorkDefaultImgOptions());
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(projectInfoData.pmAvatar, 0), headImageView , Util.getAvatarImgOptions(0));
		nameTextView.setText(projectInfoData.pmName);
		proNameTextView.setText(projectInfoData.projname);
		houseTextView.setText(projectInfoData.houseType);
		// Units are appended to the raw values, e.g. a houseArea of 120 shows as "120m²" and a
		// price of 35 as "35万".
		areaTextView.setText(projectInfoData.houseArea+"m²");
		decostyleTextView.setText(projectInfoData.decoStyle);
		priceTextView.setText(projectInfoData.price+"万");
		// Concatenating with an empty string passes a String, so a numeric value is shown as text.
		// Without it, the value would go to the setText overload that takes a resource id.
		modeTextView.setText(projectInfoData.mode+"");
		processTextView.setText(projectInfoData.phase+"");
		designerNameTextView.setText(projectInfoData.designerName);
		addressTextView.setText(projectInfoData.village);
		// A pmid of zero or below means no PM is linked, so the avatar block and PM name are
		// hidden. The click branch checks pmid again before opening the PM page.
		if(projectInfoData.pmid>0){
			headRelativeLayout.setVisibility(View.VISIBLE);
			nameTextView.setVisibility(View.VISIBLE);
		}else{
			headRelativeLayout.setVisibility(View.GONE);
			nameTextView.setVisibility(View.GONE);
		}
		OnClickListener clickListener=  new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_project:// 项目图片
				case R.id.tv_project_name:// 项目名称
					// Records an analytics event with a position label, the project name and its
					// id, then opens the diary page for that project id.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("pos", "找装修");
					map.put("name",  projectInfoData.projname);
					map.put("dataid", projectInfoData.id + "");
					AgentUtil.ModclickAgent(context, map, "project");
					MyDiaryActivity.show(context, projectInfoData.id,"详情");
					break;
				case R.id.rl_master:// 跳转PM详情
				case R.id.tv_master_name:// 点击PM名称
					if (projectInfoData.pmid > 0) {
						PMDetailActivity.show(context,
								projectInfoData.pmid,
								projectInfoData.pmName);
					}
					break;

				case R.id.tv_designer_name:// 设计师
					DesignerDetailActivity.show(context,
							projectInfoData.designerid,
							projectInfoData.designerName);
					break;
				}
			}
		};
		// The address, house, area, style, price, mode and phase views get no listener here, so
		// only these five views react to clicks.
		masterImageView.setOnClickListener(clickListener);
		headRelativeLayout.setOnClickListener(clickListener);
		designerNameTextView.setOnClickListener(clickListener);
		nameTextView.setOnClickListener(clickListener);
		proNameTextView.setOnClickListener(clickListener);
	}
	
	/**
	 * Hides projectLayout only; the other views keep their data and listeners.
	 */
	public void setLeftGone(){
		projectLayout.setVisibility(View.GONE);
	}
	
}

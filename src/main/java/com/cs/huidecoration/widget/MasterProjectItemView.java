/*
 * A list row for one project. setData copies the project's fields into the views and binds one
 * shared click listener that dispatches on the clicked view's id. The picture and the project name
 * both open the diary screen for the project id, and the designer name opens the designer detail
 * screen with that designer's id and name.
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
import com.cs.huidecoration.DesignerDetailActivity;
import com.cs.huidecoration.creatconstruction.MyDiaryActivity;
import com.cs.huidecoration.data.ProjectInfoData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MasterProjectItemView extends LinearLayout {

	private Context context;
	private ImageView masterImageView;
	private TextView proNameTextView,addressTextView,designerNameTextView,houseTextView,areaTextView,
						decostyleTextView,priceTextView,modeTextView;
	private ProjectInfoData projectInfoData;
	public MasterProjectItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}

	public MasterProjectItemView(Context context) {
		super(context);
		this.context = context;
		findViews();
	}
	private void findViews() {
		LayoutInflater.from(context).inflate(R.layout.designer_project_item_view, this);
		masterImageView = (ImageView)findViewById(R.id.iv_project);
		proNameTextView = (TextView)findViewById(R.id.tv_project_name);
		addressTextView = (TextView)findViewById(R.id.tv_address);
		designerNameTextView = (TextView)findViewById(R.id.tv_designer_name);
		houseTextView = (TextView)findViewById(R.id.tv_house);
		areaTextView = (TextView)findViewById(R.id.tv_area);
		decostyleTextView = (TextView)findViewById(R.id.tv_decostyle);
		priceTextView = (TextView) findViewById(R.id.tv_price);
		modeTextView = (TextView)findViewById(R.id.tv_mode);
 	}

	public void setData(ProjectInfoData data) {
		projectInfoData = data;
		// The image URL and the default display options both come from Util helpers.
		ImageLoader.getInstance().displayImage(
				Util.getWorkDefaultOfImg(projectInfoData.doneImg),masterImageView,
				Util.getWorkDefaultImgOptions());
		proNameTextView.setText(projectInfoData.projname);
		houseTextView.setText(projectInfoData.houseType);
		// Area gets a square-metre suffix, and price below gets 万, the ten-thousand unit.
		areaTextView.setText(projectInfoData.houseArea + "m²");
		decostyleTextView.setText(projectInfoData.decoStyle);
		priceTextView.setText(projectInfoData.price + "万");
		modeTextView.setText(projectInfoData.mode + "");
		addressTextView.setText(projectInfoData.village);
		designerNameTextView.setText(projectInfoData.designerName);
		
		// One listener serves three views and the id switch picks the target. The other views get
		// no listener, so taps on them do nothing.
		View.OnClickListener vo = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_project_name:
					MyDiaryActivity.show(context, projectInfoData.id, "");
					break;
				case R.id.tv_designer_name:
					DesignerDetailActivity.show(context, projectInfoData.designerid,projectInfoData.designerName);
					break;
				case R.id.iv_project:
					MyDiaryActivity.show(context, projectInfoData.id, "");
					break;
				}
			}
		};
		// Rebound on every setData. The listener reads projectInfoData when clicked, so it always
		// uses the most recent data.
		masterImageView.setOnClickListener(vo);
		designerNameTextView.setOnClickListener(vo);
		proNameTextView.setOnClickListener(vo);
	}
}

/*
 * A list row for one project, showing its image, name, address, designer and house details.
 * setData copies a ProjectInfoData into the views. It then attaches one shared click handler to
 * the image, the project name and the designer name, and the handler picks which screen to open
 * from the clicked view's id.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.creatconstruction.MyDiaryActivity;
import com.cs.decoration.data.ProjectInfoData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MasterProjectItemView extends LinearLayout {
	private ImageView masterImageView;
	private TextView proNameTextView, addressTextView, designerNameTextView,
			houseTextView, areaTextView, decostyleTextView, priceTextView,
			modeTextView;
	private ProjectInfoData projectInfoData;

	private Context context;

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
		masterImageView = (ImageView) findViewById(R.id.iv_project);
		proNameTextView = (TextView) findViewById(R.id.tv_project_name);
		addressTextView = (TextView) findViewById(R.id.tv_address);
		designerNameTextView = (TextView) findViewById(R.id.tv_designer_name);
		houseTextView = (TextView) findViewById(R.id.tv_house);
		areaTextView = (TextView) findViewById(R.id.tv_area);
		decostyleTextView = (TextView) findViewById(R.id.tv_decostyle);
		priceTextView = (TextView) findViewById(R.id.tv_price);
		modeTextView = (TextView) findViewById(R.id.tv_mode);
	}

	public void setData(ProjectInfoData data) {
		projectInfoData = data;
		// Util supplies both the image uri built from doneImg and the display options used to load
		// it.
		ImageLoader.getInstance().displayImage(
				Util.getWorkDefaultOfImg(projectInfoData.doneImg), masterImageView,
				Util.getWorkDefaultImgOptions());
		proNameTextView.setText(projectInfoData.projname);
		houseTextView.setText(projectInfoData.houseType);
		// The units are added here: a houseArea of 90 shows as 90m², and a price of 12 shows as
		// 12万; mode is turned into text by concatenation.
		areaTextView.setText(projectInfoData.houseArea + "m²");
		decostyleTextView.setText(projectInfoData.decoStyle);
		priceTextView.setText(projectInfoData.price + "万");
		modeTextView.setText("" + projectInfoData.mode);
		addressTextView.setText(projectInfoData.village);
		designerNameTextView.setText(projectInfoData.designerName);

		// The image and the project name share one case, which opens the project's diary with an
		// empty second argument. The designer name opens the designer detail screen with that
		// designer's id and name. The listener reads the projectInfoData field when clicked, so it
		// always uses the data from the latest setData call.
		OnClickListener vo = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_project_name:
				case R.id.iv_project:
					MyDiaryActivity.show(context, projectInfoData.id,"");
					break;
				case R.id.tv_designer_name:
					DesignerDetailActivity.show(context,
							projectInfoData.designerid,projectInfoData.designerName);
					break;
				default:
					break;
				}
			}
		};
		masterImageView.setOnClickListener(vo);
		designerNameTextView.setOnClickListener(vo);
		proNameTextView.setOnClickListener(vo);
	}
}

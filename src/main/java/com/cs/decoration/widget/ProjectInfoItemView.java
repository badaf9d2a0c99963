/*
 * Compound list item for one renovation project: a photo, project name, address, designer, house
 * type, area, style, price, mode, phase and an optional project-manager avatar and name. Either
 * constructor inflates the layout into this view and binds the child views; setData fills them
 * from a ProjectInfoData and wires the taps. Taps on the photo or name log an analytics event and
 * open the project diary; taps on the manager or designer open their detail screens.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.creatconstruction.MyDiaryActivity;
import com.cs.decoration.data.ProjectInfoData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.AgentUtil;

import java.util.HashMap;

public class ProjectInfoItemView extends LinearLayout {

    private Context context;
    private LinearLayout projectLayout;
    private ImageView masterImageView;
    private CircleImageview headImageView;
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
    /**
     * Last bound item; the click listener reads it at tap time, so taps always use the most recent
     * setData.
     */
    private ProjectInfoData projectInfoData;

    /**
     * Used when inflated from XML; like the code constructor it binds the children at once, so
     * setData can follow directly.
     */
    public ProjectInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        findViews();
    }

    public ProjectInfoItemView(Context context) {
        super(context);
        this.context = context;
        findViews();
    }

    private void findViews() {
        // Passing this as the root attaches the layout's views as children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.project_info_item_view,
                this);
        projectLayout = (LinearLayout) findViewById(R.id.ll_project_designer);
        headImageView = (CircleImageview) findViewById(R.id.iv_master_head);
        headRelativeLayout = (RelativeLayout) findViewById(R.id.rl_master);
        masterImageView = (ImageView) findViewById(R.id.iv_project);
        nameTextView = (TextView) findViewById(R.id.tv_master_name);
        proNameTextView = (TextView) findViewById(R.id.tv_project_name);
        addressTextView = (TextView) findViewById(R.id.tv_address);
        designerNameTextView = (TextView) findViewById(R.id.tv_designer_name);
        houseTextView = (TextView) findViewById(R.id.tv_house);
        areaTextView = (TextView) findViewById(R.id.tv_area);
        decostyleTextView = (TextView) findViewById(R.id.tv_decostyle);
        priceTextView = (TextView) findViewById(R.id.tv_price);
        modeTextView = (TextView) findViewById(R.id.tv_mode);
        processTextView = (TextView) findViewById(R.id.tv_process);

    }

    /**
     * Must be called before any tap; it also sets the listeners, and every call replaces them.
     */
    public void setData(ProjectInfoData data) {
        projectInfoData = data;

        ImageLoader.getInstance().displayImage(
                Util.getWorkDefaultOfImg(projectInfoData.doneImg),
                masterImageView, Util.getWorkDefaultImgOptions());
        ImageLoader.getInstance().displayImage(
                Util.getUriOfAvatarImg(projectInfoData.pmAvatar, 0),
                headImageView, Util.getAvatarImgOptions(0));
        nameTextView.setText(projectInfoData.pmName);
        proNameTextView.setText(projectInfoData.projname);
        houseTextView.setText(projectInfoData.houseType);
        areaTextView.setText(projectInfoData.houseArea + "m²");
        decostyleTextView.setText(projectInfoData.decoStyle);
        priceTextView.setText(projectInfoData.price + "万");

        // Appending "" makes a String, so if the value is a number setText does not treat it as a
        // resource id.
        modeTextView.setText(projectInfoData.mode + "");
        processTextView.setText(projectInfoData.phase+"");
        designerNameTextView.setText(projectInfoData.designerName);
        addressTextView.setText(projectInfoData.village);

        // A pmid of 0 or less counts as no manager, so the avatar and name are hidden.
        if (projectInfoData.pmid > 0) {
            headRelativeLayout.setVisibility(View.VISIBLE);
            nameTextView.setVisibility(View.VISIBLE);
        } else {
            headRelativeLayout.setVisibility(View.GONE);
            nameTextView.setVisibility(View.GONE);
        }

        // One listener for five views, routed by view id; the photo and project name share one
        // branch, and so do the avatar area and the manager name.
        OnClickListener vo = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.tv_project_name:
                case R.id.iv_project:
                    {
                    // Analytics fields for the project click: the source tab, the project name and
                    // its id as text.
                    HashMap<String,String> map = new HashMap<String,String>();
                    map.put("pos", "找装修");
                    map.put("name", projectInfoData.projname);
                    map.put("dataid", projectInfoData.id + "");
                    AgentUtil.ModclickAgent(context, map,
                            "project");
                    MyDiaryActivity.show(context, projectInfoData.id, "详情");
                    }
                    break;
                case R.id.rl_master:
                case R.id.tv_master_name:
                    // Checked again on tap, since the hidden manager views could still be given
                    // the listener.
                    if (projectInfoData.pmid > 0) {
                        PMDetailActivity.show(context, projectInfoData.pmid,projectInfoData.pmName);
                    }
                    break;
                case R.id.tv_designer_name:
                    DesignerDetailActivity.show(context, projectInfoData.designerid,projectInfoData.designerName);
                    break;
                }

            }
        };
        // The avatar image itself gets no listener; taps on it reach rl_master through its parent
        // only if the image does not consume them.
        masterImageView.setOnClickListener(vo);
        headRelativeLayout.setOnClickListener(vo);
        designerNameTextView.setOnClickListener(vo);
        nameTextView.setOnClickListener(vo);
        proNameTextView.setOnClickListener(vo);
    }

    /**
     * Hides the ll_project_designer block, for lists that do not show it.
     */
    public void setLeftGone() {
        projectLayout.setVisibility(View.GONE);
    }
}

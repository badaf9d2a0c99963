/*
 * Binds one decoration case to a card that shows its photos, designer avatar and name, house
 * details, price and counts, and wires the clicks. Both constructors inflate the layout and look
 * up every child once, so setData can be called any number of times afterwards. setData stores the
 * item, fills the views, and replaces every click listener. The listeners read the stored item
 * when tapped, so they always act on the case bound most recently. The ishome flag controls
 * whether the designer row is hidden and whether designer clicks and click logging take effect.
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

import com.cs.decoration.CaseShowActivity;
import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.creatconstruction.MyDiaryActivity;
import com.cs.decoration.data.CaseInfoData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.AgentUtil;

import java.util.HashMap;

public class CaseInfoItemView extends LinearLayout {

    /**
     * Kept because the click listeners launch activities and log events long after the constructor
     * returns.
     */
    private Context context;

    private LinearLayout caseLinearLayout;
    private RelativeLayout designerLayout;

    private CircleImageview headImageView;
    private ImageView case1ImageView;
    private ImageView case2ImageView;
    private ImageView case3ImageView;
    private TextView nameTextView;
    private TextView caseTextView;
    private TextView photoNumTextView;
    private TextView proTextView;
    private TextView houseTextView;
    private TextView decostyleTextView;
    private TextView areaTextView;
    private TextView priceTextView;
    private TextView seeTextView;
    private TextView shareTextView;
    private TextView watchTextView;
    private TextView commentTextView;
    private TextView priceLineTextView;
    private TextView areaLineTextView;
    private TextView designerTextView;

    /**
     * The item bound last; the click listeners read its ids and names when tapped, not when they
     * were created.
     */
    private CaseInfoData caseInfoData;

    public CaseInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        findViews();
    }

    public CaseInfoItemView(Context context) {
        super(context);
        this.context = context;
        findViews();
    }

    /**
     * The layout is inflated with this view as its parent, so this.findViewById can reach the
     * children; setData depends on every field set here.
     */
    private void findViews() {
        LayoutInflater.from(context).inflate(R.layout.case_info_item_view, this);

        headImageView = (CircleImageview) findViewById(R.id.iv_designer);
        caseLinearLayout = (LinearLayout) findViewById(R.id.ll_case);
        designerLayout = (RelativeLayout) findViewById(R.id.rl_designer);
        designerTextView = (TextView) findViewById(R.id.tv_designer_name);

        case1ImageView = (ImageView) findViewById(R.id.iv_case1);
        case2ImageView = (ImageView) findViewById(R.id.iv_case2);
        case3ImageView = (ImageView) findViewById(R.id.iv_case3);

        // This is the same lookup as designerTextView, so both fields point to the one name view.
        nameTextView = (TextView) findViewById(R.id.tv_designer_name);
        caseTextView = (TextView) findViewById(R.id.tv_case_name);
        proTextView = (TextView) findViewById(R.id.tv_project);
        photoNumTextView = (TextView) findViewById(R.id.tv_photo_num);
        houseTextView = (TextView) findViewById(R.id.tv_house);
        decostyleTextView = (TextView) findViewById(R.id.tv_decostyle);
        areaTextView = (TextView) findViewById(R.id.tv_area);
        priceTextView = (TextView) findViewById(R.id.tv_price);
        priceLineTextView = (TextView) findViewById(R.id.tv_price_line);
        areaLineTextView = (TextView) findViewById(R.id.tv_area_line);
        seeTextView = (TextView) findViewById(R.id.tv_see_num);
        shareTextView = (TextView) findViewById(R.id.tv_share_num);
        watchTextView = (TextView) findViewById(R.id.tv_watch_num);
        commentTextView = (TextView) findViewById(R.id.tv_comment_num);


    }

    @SuppressWarnings("deprecation")
    public void setData(CaseInfoData data, final boolean ishome) {
        // Off the home list the designer row and name are hidden, and the same flag makes the
        // designer clicks below do nothing.
        if (!ishome) {
            designerLayout.setVisibility(View.GONE);
            designerTextView.setVisibility(View.GONE);
        }
        this.caseInfoData = data;

        int caseWidth = case1ImageView.getWidth();
        int cashHeight = (caseWidth / 13) * 10;
        case2ImageView.getMeasuredWidth();

        int caseSmallHeight = (cashHeight - 2) / 2;

        // Intentional fall-through: each case also loads the images of the lower cases
        switch (Math.min(caseInfoData.images.size(), 3)) {
            // Four or more images are treated as three, and zero images loads nothing; the only
            // first image is shown with the big options.
            case 3:
                ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(caseInfoData.images.get(2)), case3ImageView,
                        Util.getCaseSmallImgOptions());
            case 2:
                ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(caseInfoData.images.get(1)), case2ImageView,
                        Util.getCaseSmallImgOptions());
            case 1:
                ImageLoader.getInstance().displayImage(Util.getCaseBigOfImg(caseInfoData.images.get(0)), case1ImageView,
                        Util.getCaseBigImgOptions());
        }
        // The avatar is loaded whatever the number of case images, with 0 passed as the size
        // argument to both avatar helpers.
        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(caseInfoData.designerAvatar, 0), headImageView,
                Util.getAvatarImgOptions(0));

        nameTextView.setText(caseInfoData.designerName);
        caseTextView.setText(caseInfoData.workname);
        houseTextView.setText(caseInfoData.houseType);

        // An empty area or one starting with "0" hides the area and its divider; for example "0"
        // is hidden and "120" is shown as "120m²".
        if (caseInfoData.houseArea.equals("") || caseInfoData.houseArea.startsWith("0")) {

            areaLineTextView.setVisibility(GONE);
            areaTextView.setVisibility(GONE);
        } else {
            areaLineTextView.setVisibility(VISIBLE);
            areaTextView.setVisibility(VISIBLE);
            areaTextView.setText(caseInfoData.houseArea + "m\u00b2");
        }
        decostyleTextView.setText(caseInfoData.decoStyle);

        // Fees of zero or below hide the price and its divider. As with area, a valid value sets
        // them visible again.
        if (caseInfoData.fee > 0) {
            priceTextView.setVisibility(VISIBLE);
            priceLineTextView.setVisibility(VISIBLE);
            priceTextView.setText(caseInfoData.fee + "元/m\u00b2");
        } else {
            priceTextView.setVisibility(GONE);
            priceLineTextView.setVisibility(GONE);
        }
        // Appending "" turns each int into a String, so setText(CharSequence) runs instead of
        // setText(int), which would treat the number as a string resource id.
        commentTextView.setText(caseInfoData.commentCount + "");
        seeTextView.setText(caseInfoData.clickCount + "");
        shareTextView.setText(caseInfoData.shareCount + "");
        watchTextView.setText(caseInfoData.appraiseCount + "");
        // A picCount of 12 is shown as "+ 12".
        photoNumTextView.setText("+ " + caseInfoData.picCount + "");

        // The project link appears only when the case has a project id above zero; while it is
        // GONE it cannot be tapped.
        if (caseInfoData.projid > 0)
            proTextView.setVisibility(View.VISIBLE);
        else
            proTextView.setVisibility(GONE);
        // The avatar and name listeners behave the same: on the home list they open the designer's
        // detail page, and elsewhere they take the tap without acting.
        headImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ishome)
                    DesignerDetailActivity.show(context, caseInfoData.designerid, caseInfoData.designerName);
            }
        });
        nameTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ishome)
                    DesignerDetailActivity.show(context, caseInfoData.designerid, caseInfoData.designerName);
            }
        });
        // The case area and the title share this listener. On the home list it first logs a "work"
        // click carrying a fixed position label, the case name and its id. In every mode it then
        // opens the case screen with the case id and the constant 8.
        OnClickListener caseClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ishome) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("pos", "找装修");
                    map.put("name", caseInfoData.workname);
                    map.put("dataid", caseInfoData.id + "");
                    AgentUtil.ModclickAgent(context, map, "work");
                }
                CaseShowActivity.show(context, caseInfoData.id, 8);

            }
        };
        caseLinearLayout.setOnClickListener(caseClickListener);
        caseTextView.setOnClickListener(caseClickListener);
        proTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the diary screen for the case's project id, with a fixed title string.
                MyDiaryActivity.show(context, caseInfoData.projid, "详情");
            }
        });


    }
}

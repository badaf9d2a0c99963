/*
 * Renders a home-page block of up to three guides: a wide banner for the first, rows with image,
 * title and digest for the second and third, and a link to the full guide list. The constructor
 * inflates the layout and sizes the banner from the stored screen width. setData must then receive
 * at least two guides. It fills the views and attaches one click listener that logs an analytics
 * event and opens the tapped guide's detail screen.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.GuideAllActivity;
import com.cs.decoration.GuideDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.GuidesData;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.AgentUtil;
import com.talmevan.common.util.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class GuideItemView extends LinearLayout {
    private Context context;
    private ImageView bg1ImageView,bg2ImageView,bg3ImageView;
    private int mWidth;
    private TextView digest2TextView,digest3TextView,title2TextView,title3TextView,divideTextView,moreTextView;
    private LinearLayout guide2LinearLayout,guide3LinearLayout;
    /**
     * Holds the list last passed to setData by reference, and the click handler reads it at the
     * moment of each click.
     */
    private ArrayList<GuidesData> guidesDatas=new ArrayList<GuidesData>();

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
    private void findViews(){
        LayoutInflater.from(context).inflate(R.layout.home_guides_view,this);
        moreTextView=(TextView)findViewById(R.id.tv_more);
        divideTextView=(TextView)findViewById(R.id.tv_divide_line);
        title2TextView=(TextView)findViewById(R.id.tv_title2);
        title3TextView=(TextView)findViewById(R.id.tv_title3);
        bg1ImageView =(ImageView) findViewById(R.id.iv_bg1);
        bg2ImageView =(ImageView) findViewById(R.id.iv_bg2);
        bg3ImageView =(ImageView) findViewById(R.id.iv_bg3);
        digest2TextView=(TextView)findViewById(R.id.tv_digest2);
        digest3TextView=(TextView)findViewById(R.id.tv_digest3);
        guide2LinearLayout=(LinearLayout)findViewById(R.id.ll_guide2);
        guide3LinearLayout=(LinearLayout)findViewById(R.id.ll_guide3);
        // The banner width is the stored screen width minus dip2px(20), and its height is a
        // quarter of that width. If dip2px returns 60 on a 1080-pixel screen, the banner is 1020
        // by 255.
        mWidth = SearchPF.getInstance().getScreenWidth() - PhoneInfoUtil.dip2px(context, 20);
        LayoutParams lp = new LayoutParams(mWidth, mWidth/4);
        bg1ImageView.setLayoutParams(lp);
    }
    public void setData(ArrayList<GuidesData> data){
        guidesDatas=data;
        // Items 0 and 1 are read unconditionally, so a list with fewer than two items throws
        // IndexOutOfBoundsException.
        int num=guidesDatas.size();
        ImageLoader.getInstance().displayImage(Util.getCaseBigOfImg(guidesDatas.get(0).img0), bg1ImageView, Util.getCaseBigImgOptions());
        ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(guidesDatas.get(1).img0), bg2ImageView, Util.getCaseSmallImgOptions());
        title2TextView.setText(guidesDatas.get(1).title);
        digest2TextView.setText(guidesDatas.get(1).digest);
        // The third row and its divider show only for exactly three items. Two items, or four and
        // more, hide both, and items after index 2 are never shown.
        if(num==3){
            ImageLoader.getInstance().displayImage(Util.getCaseBigOfImg(guidesDatas.get(2).img0), bg3ImageView, Util.getCaseBigImgOptions());
            title3TextView.setText(guidesDatas.get(2).title);
            digest3TextView.setText(guidesDatas.get(2).digest);
            divideTextView.setVisibility(VISIBLE);
            guide3LinearLayout.setVisibility(VISIBLE);
        }else{
            guide3LinearLayout.setVisibility(GONE);
            divideTextView.setVisibility(GONE);
        }
        // Each setData call builds a new listener, which replaces the previous one on all four
        // views.
        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,String> map=new HashMap<String, String>();
                // Every tracked click sends datatype 攻略 and the guide's dataid under the
                // home_guide event. The more link opens the full list without sending anything.
                map.put("datatype","攻略");
                switch (v.getId()) {
                    case R.id.tv_more:
                        GuideAllActivity.show(context);
                        break;
                    case R.id.iv_bg1:
                        map.put("dataid", ""+guidesDatas.get(0).dataid);
                        AgentUtil.ModclickAgent(context, map, "home_guide");
                        GuideDetailActivity.show(context, guidesDatas.get(0).dataid, 3);
                        break;
                    case R.id.ll_guide2:
                        map.put("dataid", "" + guidesDatas.get(1).dataid);
                        AgentUtil.ModclickAgent(context, map, "home_guide");
                        GuideDetailActivity.show(context, guidesDatas.get(1).dataid, 3);
                        break;
                    // This case is only reachable while the third row is visible, which setData
                    // allows only when the list holds exactly three items.
                    case R.id.ll_guide3:
                        map.put("dataid", "" + guidesDatas.get(2).dataid);
                        AgentUtil.ModclickAgent(context, map, "home_guide");
                        GuideDetailActivity.show(context, guidesDatas.get(2).dataid, 3);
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

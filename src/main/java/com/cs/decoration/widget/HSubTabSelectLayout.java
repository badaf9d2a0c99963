/*
 * Builds a strip of three sub-tabs from an inflated layout and lets a host style each tab. Each
 * tab has a container, a label, an arrow image and an icon. The constructors inflate the layout
 * and cache the twelve child views, so every setter can be called once construction is done. Most
 * setters take one value per tab, in tab 1, 2, 3 order, and pass it straight to the matching view;
 * the exception is setTabImgVisible, which applies one value to all three icons.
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

import com.cs.decoration.R;

public class HSubTabSelectLayout extends LinearLayout {
    
    private TextView mSubTab1Tv;
    private TextView mSubTab2Tv;
    private TextView mSubTab3Tv;
    private RelativeLayout mSubTab1Layout;
    private RelativeLayout mSubTab2Layout;
    private RelativeLayout mSubTab3Layout;
    private ImageView mSubTab1Arraw;
    private ImageView mSubTab2Arraw;
    private ImageView mSubTab3Arraw;
    private ImageView mSubTab1Img;
    private ImageView mSubTab2Img;
    private ImageView mSubTab3Img;
    
    /**
     * These fields only keep the last listeners passed in; the click wiring itself lives on the
     * tab containers.
     */
    private View.OnClickListener mTab1Listener;
    private View.OnClickListener mTab2Listener;
    private View.OnClickListener mTab3Listener;
    
    private Context mContext;

    public HSubTabSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        findViews();
    }
    
    public HSubTabSelectLayout(Context context) {
        super(context);
        mContext = context;
        findViews();
    }

    /**
     * Inflates the layout with this view as parent and attaches it, so the tab views become
     * children of this LinearLayout and findViewById can reach them. The casts expect each id to
     * name a widget of that type.
     */
    private void findViews() {
        LayoutInflater.from(mContext).inflate(R.layout.sub_tab_select_layout, this);
        
        mSubTab1Tv = (TextView) findViewById(R.id.sub_tab_1_tv);
        mSubTab2Tv = (TextView) findViewById(R.id.sub_tab_2_tv);
        mSubTab3Tv = (TextView) findViewById(R.id.sub_tab_3_tv);
        mSubTab1Layout = (RelativeLayout) findViewById(R.id.sub_tab_1_layout);
        mSubTab2Layout = (RelativeLayout) findViewById(R.id.sub_tab_2_layout);
        mSubTab3Layout = (RelativeLayout) findViewById(R.id.sub_tab_3_layout);
        mSubTab1Img = (ImageView) findViewById(R.id.sub_tab_1_img);
        mSubTab2Img = (ImageView) findViewById(R.id.sub_tab_2_img);
        mSubTab3Img = (ImageView) findViewById(R.id.sub_tab_3_img);
        mSubTab1Arraw = (ImageView) findViewById(R.id.sub_tab_1_arraw_img);
        mSubTab2Arraw = (ImageView) findViewById(R.id.sub_tab_2_arraw_img);
        mSubTab3Arraw = (ImageView) findViewById(R.id.sub_tab_3_arraw_img);
    }
    
    /**
     * Listeners go on the RelativeLayout containers rather than on the labels, so a tap anywhere
     * in a tab's area fires that tab's listener.
     */
    public void  setTabClickListener(View.OnClickListener tab1Listener, View.OnClickListener tab2Listener, View.OnClickListener tab3Listener) {
        
        mTab1Listener  = tab1Listener;
        mTab2Listener  = tab2Listener;
        mTab3Listener  = tab3Listener;
        mSubTab1Layout.setOnClickListener(mTab1Listener);
        mSubTab2Layout.setOnClickListener(mTab2Listener);
        mSubTab3Layout.setOnClickListener(mTab3Listener);
        
    }   
    
    public void setTabText(String tab1Str, String tab2Str, String tab3Str) {
        
        mSubTab1Tv.setText(tab1Str);
        mSubTab2Tv.setText(tab2Str);
        mSubTab3Tv.setText(tab3Str);
        
    }
    
    /**
     * Arguments are resolved color values, not color resource ids, since they go straight to
     * setTextColor.
     */
    public void setTabTextColor(int tab1Color, int tab2Color, int tab3Color) {
        
        mSubTab1Tv.setTextColor(tab1Color);
        mSubTab2Tv.setTextColor(tab2Color);
        mSubTab3Tv.setTextColor(tab3Color);
        
    }

    /**
     * Each argument is a View visibility constant such as View.VISIBLE or View.GONE, and it
     * affects only that tab's arrow.
     */
    public void setTabArrawVisible(int tab1visible, int tab2visible, int tab3visible) {
        
        mSubTab1Arraw.setVisibility(tab1visible);
        mSubTab2Arraw.setVisibility(tab2visible);
        mSubTab3Arraw.setVisibility(tab3visible);
        
    }
    
    /**
     * setBackgroundColor takes a color value, so pass resolved colors here, not resource ids.
     */
    public void setTabBg(int tab1Bg, int tab2Bg, int tab3Bg) {
        
        mSubTab1Layout.setBackgroundColor(tab1Bg);
        mSubTab2Layout.setBackgroundColor(tab2Bg);
        mSubTab3Layout.setBackgroundColor(tab3Bg);
        
    }
    
    /**
     * Unlike the other setters, one visibility value is applied to all three tab icons at once.
     */
    public void setTabImgVisible(int visible) {
        
        mSubTab1Img.setVisibility(visible);
        mSubTab2Img.setVisibility(visible);
        mSubTab3Img.setVisibility(visible);
        
    }
    
    /**
     * Arguments are drawable resource ids, and each ImageView loads its own.
     */
    public void setTabImgResource(int tab1Img, int tab2Img, int tab3Img) {
        
        mSubTab1Img.setImageResource(tab1Img);
        mSubTab2Img.setImageResource(tab2Img);
        mSubTab3Img.setImageResource(tab3Img);
        
    }
    
    
}

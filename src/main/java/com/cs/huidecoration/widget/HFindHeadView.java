/*
 * Builds a header with two text tabs, an indicator image for each side and two panels, and lets
 * the host switch which side is active. A host sets the labels with SetHeadView and the four
 * listeners with setTabClickListener. It then calls an init method when the active side changes.
 * initLeft and initRight switch the panel and indicator together. initGiftView hides both panels,
 * while initGiftLeft and initGiftRight move only the indicator and leave the panels as they are.
 */
package com.cs.huidecoration.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;

@SuppressLint("ResourceAsColor")
public class HFindHeadView extends LinearLayout {
    
    private Context context;  
    
    private  ImageView leftImageView;
    private  ImageView rightImageView;
    
    private  LinearLayout designerLinearLayout;
    private  LinearLayout workImageLinearLayout;
    
    private TextView designerTextView;
    private TextView workTextView;
    
    private OnClickListener designerListener;
    private OnClickListener workListener;
    private OnClickListener designerFindListener;
    private OnClickListener workFindListener;   
    
    public HFindHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        findViews();
    }

    public HFindHeadView(Context context) {
        super(context);
        this.context = context;
        findViews();
    }
    
    /**
     * Inflates through the system inflater service with this view as parent. Every other method
     * uses the fields set here, and the constructors fill them.
     */
    private void findViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.find_head_view, this);
        
        leftImageView  = (ImageView) findViewById(R.id.iv_left_select);    
        rightImageView = (ImageView) findViewById(R.id.iv_right_select);
        
        designerTextView = (TextView) findViewById(R.id.tv_designer);
        designerLinearLayout =(LinearLayout) findViewById(R.id.iv_find_designer);
        workTextView =(TextView) findViewById(R.id.tv_work);
        workImageLinearLayout =(LinearLayout) findViewById(R.id.iv_find_work);
        
    }   
    
    /**
     * left labels the designer tab and right labels the work tab.
     */
    public void SetHeadView(String left, String right) {
        designerTextView.setText(left);
        workTextView.setText(right);
      
    }   
    
    /**
     * Mapping: tab1 goes to the left text, tab2 to the right text, tab3 to the left panel and tab4
     * to the right panel. The fields keep the listeners, but only the views act on them.
     */
    public void  setTabClickListener(OnClickListener tab1Listener, OnClickListener tab2Listener,OnClickListener tab3Listener,OnClickListener tab4Listener) {       
        designerListener  = tab1Listener;
        workListener  = tab2Listener;
        designerFindListener  = tab3Listener;
        workFindListener  = tab4Listener;
        designerTextView.setOnClickListener(designerListener);
        workTextView.setOnClickListener(workListener);
        designerLinearLayout.setOnClickListener(designerFindListener);
        workImageLinearLayout.setOnClickListener(workFindListener);
    }   
    /**
     * Shows the left panel and indicator and hides the right ones; initRight does the mirror
     * image.
     */
    public void initLeft() {
        designerLinearLayout.setVisibility(View.VISIBLE);
        workImageLinearLayout.setVisibility(View.GONE);       
        leftImageView.setVisibility(View.VISIBLE);      
        rightImageView.setVisibility(View.GONE);
       
    }
    public void initRight() {   
        designerLinearLayout.setVisibility(View.GONE);
        workImageLinearLayout.setVisibility(View.VISIBLE);
       
        leftImageView.setVisibility(View.GONE); 
        rightImageView.setVisibility(View.VISIBLE);
    }
    /**
     * Hides both panels and leaves the indicators as they were.
     */
    public void initGiftView() {      
        designerLinearLayout.setVisibility(View.GONE);
        workImageLinearLayout.setVisibility(View.GONE);       
    }
    
    /**
     * Changes only the indicators; panel visibility is left to initGiftView or the other init
     * methods.
     */
    public void initGiftLeft() {
        leftImageView.setVisibility(View.VISIBLE);      
        rightImageView.setVisibility(View.GONE);
       
    }
    public void initGiftRight() {   
        leftImageView.setVisibility(View.GONE); 
        rightImageView.setVisibility(View.VISIBLE);
    }
}

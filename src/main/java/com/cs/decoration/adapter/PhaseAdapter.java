/*
 * Shows an array of phase names as numbered rows and highlights the selected row with a background
 * image; setSelectPosition moves the highlight and redraws the list.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.talmevan.common.adapter.SunnyBaseArrayAdapter;

public class PhaseAdapter extends SunnyBaseArrayAdapter { 
    
    /**
     * Defaults to 0, so the first row is highlighted until setSelectPosition is called.
     */
    private int mSelectPosition; 
    
    public PhaseAdapter(Context context,String[] list) { 
        super(context,list); 
        
    } 
    
    public void setSelectPosition(int position){ 
        mSelectPosition=position; 
        this.notifyDataSetChanged(); 
    } 
    
    @Override 
    public View getView(int position, View convertView, ViewGroup parent) { 
		
		View view = mInflater.inflate(R.layout.adapter_phase_item, null);
		
		TextView numTv = (TextView) view.findViewById(R.id.progeree_num_tv);
		TextView contentTv = (TextView) view.findViewById(R.id.progeree_content_tv);
		ImageView bgImg = (ImageView) view.findViewById(R.id.bg_img);
		
		// Numbers are 1-based: position 0 shows "1" and position 4 shows "5".
		numTv.setText(new StringBuilder(String.valueOf(position+1)).toString());
		contentTv.setText(mList[position]);
		
		if (mSelectPosition == position) {
		    bgImg.setImageResource(R.drawable.phase_bg);
		    
		} else {
		    bgImg.setImageDrawable(null);
		}
		return view;
        
    } 
    
}

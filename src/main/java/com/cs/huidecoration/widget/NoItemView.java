/*
 * Inflates a fixed placeholder layout into this LinearLayout at construction, with no data or
 * behaviour of its own.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cs.decoration.R;

public class NoItemView extends LinearLayout {
	
	private Context mContext;
	
	public NoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		findViews();
	}

	public NoItemView(Context context) {
		super(context);
		mContext = context;
		findViews();
	}
	
	private void findViews(){
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's contents as this view's children.
		inflater.inflate(R.layout.nothing_item_view, this);
	}

}

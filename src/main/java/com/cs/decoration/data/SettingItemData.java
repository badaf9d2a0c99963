/*
 * Plain holder for one settings row: its id, title, optional right-side arrow and text, and its
 * click handler.
 */
package com.cs.decoration.data;

import android.view.View;

public class SettingItemData {
	
	public int mItemID;
	public String mTitle;
	public boolean mIsHasRightArraw;
	public String mRightText;
	public View.OnClickListener mListener;

}

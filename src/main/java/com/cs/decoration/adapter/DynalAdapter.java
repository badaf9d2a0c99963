/*
 * Renders each DynalItemData as a new HUGCItemView. All rows share two default bitmaps decoded
 * once in the constructor and the comment listener from setClickListener. After setHeadGone, rows
 * hide their header and also pass the item to getFromCase.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.R;
import com.cs.decoration.data.DynalItemData;
import com.cs.decoration.widget.HUGCItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class DynalAdapter extends SunnyListBaseAdapter{
	private Bitmap mAvatorBitmap,mCoverBitmap;
	private HUGCItemView.CommentClickListener mListener;
	private boolean isHeadGone = false;
	
	public DynalAdapter(Context context, List<?> list) {
		super(context, list);
		
		// Decoding here, once, lets every row reuse the same avatar and cover placeholders instead
		// of decoding resources per row.
		mAvatorBitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.avator_default);
		mCoverBitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cover_default_small);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HUGCItemView itemView=new HUGCItemView(mContext);
		itemView.setDefaultBitmap(mAvatorBitmap, mCoverBitmap);
		itemView.setData((DynalItemData)mList.get(position));
		itemView.setCommentListener(mListener);
		if(isHeadGone){
			itemView.setHeadGone();
			itemView.getFromCase((DynalItemData)mList.get(position));
		}

		return itemView;
	
	}
	
	/**
	 * Only rows built after this call get the new listener, because each getView reads mListener
	 * at that moment.
	 */
	public void setClickListener(HUGCItemView.CommentClickListener listener){
		mListener=listener;
	}
	
	/**
	 * The flag only turns on and nothing resets it, so all later rows use the head-hidden layout.
	 */
	public void setHeadGone(){
		isHeadGone = true;
	}
	
}

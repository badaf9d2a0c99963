/*
 * Shows case photos with a description, appraise count and comment count, and opens a full-size
 * viewer when a photo is tapped. setData replaces the displayed list and, when given a second
 * list, rebuilds five parallel string lists from it through setAllData. A tap passes those lists
 * and the tapped position to PhotoBigCommentActivity, so the position is used as an index into the
 * lists built from the second list.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.PhotoBigCommentActivity;
import com.cs.decoration.data.CaseImageData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductionPhotoListAdapter extends BaseAdapter{
	
	private List<CaseImageData> list;
	private Context context;
	private DisplayImageOptions options;
	/**
	 * These five lists are kept parallel: index i in each one describes the same photo, which
	 * setAllData ensures by filling all of them in one loop.
	 */
	private ArrayList<String> idList = new ArrayList<String>();
    private ArrayList<String> imgUrlList = new ArrayList<String>();
    private ArrayList<String> descriptionList = new ArrayList<String>();
    private ArrayList<String> appraiseCountList = new ArrayList<String>();
    private ArrayList<String> commentCountList = new ArrayList<String>();
    
    /**
     * allList may be null; the viewer lists then stay empty until setData or setAllData supplies
     * one.
     */
    public ProductionPhotoListAdapter(Context context,List<CaseImageData> list,List<CaseImageData> allList){
    	this.context = context;
    	options = Util.getBigImgOptions();
    	setData(list,allList);
    }
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CaseImageData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused.
		View view =  LayoutInflater.from(context).inflate(R.layout.adpter_production_img, null);
		
		CaseImageData caseImageData = getItem(position);
		
		ImageView bestImageView = (ImageView)view.findViewById(R.id.best_img);
		TextView infoTextView = (TextView)view.findViewById(R.id.tv_photo_info);
		TextView watchTextView = (TextView)view.findViewById(R.id.best_watch_num_tv);
		TextView commentTextView = (TextView)view.findViewById(R.id.best_comment_num_tv);
		
		ImageLoader.getInstance().displayImage(
				 Util.getUriBigImg(caseImageData.listImg),
				 bestImageView,options);
		// String.valueOf turns a null description into the text "null" instead of throwing.
		infoTextView.setText(new StringBuilder(String.valueOf(caseImageData.description)).toString());
		watchTextView.setText(new StringBuilder(String.valueOf(caseImageData.appraiseCount)).toString());
		commentTextView.setText(new StringBuilder(String.valueOf(caseImageData.commentCount)).toString());
		
		view.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position in the displayed list is used as the starting index into the viewer
				// lists.
				PhotoBigCommentActivity.show(context, imgUrlList, idList, descriptionList, appraiseCountList, commentCountList, position);
			}
		});
		return view;
	}
	
	public void setData(List<CaseImageData> list,List<CaseImageData> allList){
		if(null == list){
			this.list = new ArrayList<CaseImageData>();
		}else{
			this.list = list; 
		}
		
		// A null allList leaves the viewer lists as they were, so only the displayed rows change.
		if(allList!=null){
			setAllData(allList);
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the contents of the viewer lists with the given photos.
	 */
	public void setAllData(List<CaseImageData> list){
		// All five lists are cleared first so that repeated calls replace the contents instead of
		// appending; for example, photos with ids 7 and 9 leave idList as ["7", "9"].
		idList.clear();
		imgUrlList.clear();
		descriptionList.clear();
		appraiseCountList.clear();
		commentCountList.clear();
		
		// The argument must be non-null; setData checks this, but direct callers must check it
		// themselves.
		for(int i=0;i<list.size();i++){
    		CaseImageData caseImageData = list.get(i);
    		
    		idList.add(new StringBuilder(String.valueOf(caseImageData.id)).toString());
    		imgUrlList.add(caseImageData.listImg);
    		descriptionList.add(caseImageData.description);
    		appraiseCountList.add(new StringBuilder(String.valueOf(caseImageData.appraiseCount)).toString());
    		commentCountList.add(new StringBuilder(String.valueOf(caseImageData.commentCount)).toString());
    	}
	}
}

/*
 * Shows a grid of production photos that has an edit mode. While setRedact(true) is in effect, a
 * tap marks or unmarks a photo for removal; marked photos are kept in removeItemList and shown
 * with an overlay. Outside edit mode, a tap opens the photo activity. removeSelectPhoto deletes
 * every marked photo from the list, and selectAllPhoto toggles between marking all photos and
 * none.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cs.decoration.R;
import com.cs.decoration.ProductionItemPhotoActivity;
import com.cs.decoration.data.ProductionItemData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;

public class ProductionItemAdapter extends BaseAdapter {
	
	private ArrayList<ProductionItemData> list;
	private Context context;
	/**
	 * Pending removals. contains and remove match entries by equals, so the same data objects held
	 * in list must be used.
	 */
	private ArrayList<ProductionItemData> removeItemList = new ArrayList<ProductionItemData>();
	private DisplayImageOptions options;
	private boolean redact = false;
	/**
	 * Tracks the select-all toggle; removeSelectPhoto resets it, so the next selectAllPhoto marks
	 * everything again.
	 */
	private boolean selectAll = false;

	public ProductionItemAdapter(Context context,ArrayList<ProductionItemData> list){
		this.context = context;
		options = Util.getBigImgOptions();
		setData(list);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ProductionItemData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the photo's image id, not from its position.
		return list.get(position).getImgId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A recycled row reuses the holder stored in its tag, so the views are looked up only once
		// per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.production_info_item, null);
			viewHolder = new ViewHolder();
			viewHolder.productionImageView = (ImageView) convertView.findViewById(R.id.iv_production_img);
			viewHolder.editLinearLayout = (LinearLayout) convertView.findViewById(R.id.iv_production_edit);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
			final ProductionItemData productionData = getItem(position);
		ImageLoader.getInstance().displayImage(
				Util.getUriBigImg(productionData.getImgUtrl()),
				viewHolder.productionImageView, options);
		
		// The overlay follows removeItemList, so marks made by single taps survive a rebind.
		if(removeItemList.contains(productionData)){
			viewHolder.editLinearLayout.setVisibility(android.view.View.VISIBLE);
		}else{
			viewHolder.editLinearLayout.setVisibility(android.view.View.GONE);
		}
		
		final ViewHolder holder = viewHolder;
		convertView.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The overlay's current visibility serves as the mark state. In edit mode, a
				// visible overlay is unmarked and a hidden one is marked; outside edit mode, the
				// photo screen opens with no extras.
				if(holder.editLinearLayout.isShown()&&redact){
					removeItemList.remove(list.get(position));
					holder.editLinearLayout.setVisibility(android.view.View.GONE);
				}else if(!holder.editLinearLayout.isShown()&&redact){
					removeItemList.add(list.get(position));
					holder.editLinearLayout.setVisibility(android.view.View.VISIBLE);
				}else if(!redact){
					IntentUtil.redirect(context, ProductionItemPhotoActivity.class, false, null);
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * The mode change takes effect on the next tap; rows are not redrawn here.
	 */
	public void setRedact(Boolean redact){
		this.redact = redact;
	}
	
	/**
	 * Each removal redraws the list, so removing n photos triggers n redraws.
	 */
	private void removeItem(ProductionItemData productionItemData){
		list.remove(productionItemData);
		notifyDataSetChanged();
	}
	
	public void removeSelectPhoto(){
		selectAll = false;
		if(!removeItemList.isEmpty()){
			// For example, with three marked photos this performs three removals and then clears
			// the marks; with none marked it only resets selectAll.
			for(int i=0;i<removeItemList.size();i++){
				removeItem(removeItemList.get(i));
			}
			removeItemList.clear();
		}
	}
	
	public void selectAllPhoto(){
		// Toggles; turning select-all off also drops any pending removals, while turning it on
		// marks every item for removal.
		selectAll =!selectAll;
		removeItemList.clear();
		if(selectAll){
			removeItemList.addAll(list);
		}
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		ImageView productionImageView;
		LinearLayout editLinearLayout;
	}
	
	/**
	 * A null list becomes an empty one. notifyDataSetChanged is not called here, so callers that
	 * replace data later must refresh the view themselves.
	 */
	public void setData(ArrayList<ProductionItemData> list){
		if(null == list){
			this.list = new ArrayList<ProductionItemData>();
		}else{
			this.list = list; 
		} 
	}
}

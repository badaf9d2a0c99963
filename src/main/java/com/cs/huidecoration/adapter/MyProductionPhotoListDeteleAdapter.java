/*
 * Shows a user's production photos as rows and adds an edit mode for choosing photos to delete.
 * While isUpdata is true, tapping a row toggles its selection overlay and adds or removes the item
 * in detelist. Otherwise a tap opens ProductionItemPhotoActivity for that photo. seleteAll sets a
 * flag that getView applies as rows are drawn, and passing false clears the selection.
 * DetePhotoList sends the selected ids to the server, while removeItem() drops the selected items
 * from the shown list locally, so callers invoke the two separately.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.ProductionItemPhotoActivity;
import com.cs.huidecoration.data.MyProductionPhotoListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyProductionPhotoListDeteleAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<MyProductionPhotoListData> list;
	private DisplayImageOptions options;
	/**
	 * Only has an effect while isUpdata is true; getView reads both flags on every bind.
	 */
	private Boolean isSeleteAll=false;
	private Boolean isUpdata=false;
	/**
	 * Selection to delete; filled from getView and click handlers, each item at most once.
	 */
	private ArrayList<MyProductionPhotoListData> detelist=new ArrayList<MyProductionPhotoListData>();
	/**
	 * Sent as the userId extra when a photo is opened; stays 0 until setUserId is called.
	 */
	private int uid;//用户uid
	public MyProductionPhotoListDeteleAdapter(Context context,ArrayList<MyProductionPhotoListData> list) {
		this.context = context;
		options=Util.getBigImgOptions();
		setData(list);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyProductionPhotoListData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and holder, so the click listener below always captures
		// this row's own overlay and item.
		final ViewHolder viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.production_photo_detele_item, null);
			viewHolder.phoneImageView=(ImageView)convertView.findViewById(R.id.iv_production_photo);
			viewHolder.seleteLinearLayout=(LinearLayout)convertView.findViewById(R.id.ll_select_img);
			convertView.setTag(viewHolder);
		final MyProductionPhotoListData myProductionPhotoListData=getItem(position);
		ImageLoader.getInstance().displayImage(Util.getUriBigImg(myProductionPhotoListData.getListImg()), viewHolder.phoneImageView, options);
		// Select-all is applied as each row is drawn, so detelist only covers rows the list has
		// actually rendered; without it the overlay follows the current selection.
		if(isUpdata && isSeleteAll){
			viewHolder.seleteLinearLayout.setVisibility(View.VISIBLE);
			if(!detelist.contains(myProductionPhotoListData)){
				detelist.add(myProductionPhotoListData);
			}
		}
		else if(isUpdata && !isSeleteAll){
			viewHolder.seleteLinearLayout.setVisibility(detelist.contains(myProductionPhotoListData) ? View.VISIBLE : View.INVISIBLE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isUpdata){
					
					// Selection state is read from the overlay's visibility rather than from
					// detelist, and each toggle updates both the overlay and detelist.
					if(viewHolder.seleteLinearLayout.isShown()){
						viewHolder.seleteLinearLayout.setVisibility(View.INVISIBLE);
						detelist.remove(myProductionPhotoListData);
					}
					else {
						viewHolder.seleteLinearLayout.setVisibility(View.VISIBLE);
						detelist.add(myProductionPhotoListData);
					}
				}
				else {
					Bundle bundle = new Bundle();
					bundle.putInt("userId", uid);
					bundle.putInt("wdid", (int) myProductionPhotoListData.getId());
					bundle.putString("listImg", myProductionPhotoListData.getListImg());
					IntentUtil.redirect(context, ProductionItemPhotoActivity.class, false, bundle);
				}
			}
		});
		return convertView;
	}

	/**
	 * A null list becomes an empty one so getCount never hits null; a non-null list is kept as
	 * given, so removals here also change the caller's list.
	 */
	public void setData(ArrayList<MyProductionPhotoListData> list) {
		if(list==null){
			this.list=new ArrayList<MyProductionPhotoListData>();
		}
		else {
			this.list = list;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Passing false empties the whole selection at once; passing true only sets the flag, and
	 * items join detelist as getView draws them.
	 */
	public void seleteAll(Boolean isSeleteAll){
		this.isSeleteAll=isSeleteAll;
		if(!isSeleteAll){
			detelist.clear();
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Removes by equals, the first match only, and refreshes the view after each removal.
	 */
	private void removeItem(MyProductionPhotoListData productionPhotoListData) {
		list.remove(productionPhotoListData);
		notifyDataSetChanged();
	}
	/**
	 * Drops every selected item from the shown list; detelist itself is left as it is. With
	 * nothing selected it returns without changes.
	 */
	public void removeItem(){
		if(!detelist.isEmpty()){
			for(int i=0;i<detelist.size();i++){
				removeItem(detelist.get(i));
			}
		}
		else {
			return ;
		}
	}
	/**
	 * isUpdata传进来的值为是否进入“编辑”状态
	 * 值为true表示进入“编辑”状态
	 * 值为false表示“编辑”状态结束
	 */
	public void isUpdata(Boolean isUpdata){
		// Does not refresh the view, so overlays change on the next redraw, while click handling
		// reads the flag at click time.
		this.isUpdata=isUpdata;
	}
	/**
	 * Joins the selected ids with commas, for example ids 12 and 40 give wdids "12,40", and posts
	 * them with uid and workid. With an empty selection no request is made and a prompt asks the
	 * user to pick photos. Success only sends a broadcast; the list and selection are not changed
	 * here.
	 */
	public void DetePhotoList(int uid,int workid){
		if(!detelist.isEmpty()){
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<detelist.size();i++){
				sb.append(detelist.get(i).getId());
				if(i < detelist.size() - 1) {
					sb.append(",");
				}
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", uid+"");
			params.put("workid", workid+"");
			params.put("wdids",sb.toString());
			HttpDataManager.getInstance().deteleMyProductionPhoto(params, new NetDataResult() {
				
				@Override
				public void success(NetReponseData data, JSONObject json) {
					Intent intent = new Intent("jason.broadcast.deleteproductionaction");
					context.sendBroadcast(intent);
				}
				
				@Override
				public void start() {
					
				}
				
				@Override
				public void failed(int status) {
					showToast("网络连接失败，请重试");
				}
				
				@Override
				public void error(String status, NetReponseErrorData data) {
					showToast(data.mContent);
				}
			});
		}
		else {
			showToast("请选择要删除的图片");
		}
	}
	// 显示Toast
	private void showToast(CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	class ViewHolder {
		ImageView phoneImageView;
		LinearLayout seleteLinearLayout;
	}
	
	public void setUserId(int uid){
		this.uid=uid;
	}
}

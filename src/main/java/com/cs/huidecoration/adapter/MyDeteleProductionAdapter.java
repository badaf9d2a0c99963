/*
 * Shows a user's production works as rows where tapping builds a selection for batch deletion.
 * detelist holds the selected items; getView draws each row's marker from it, a tap toggles both
 * the marker and membership, and seleteAll fills or empties it. DeteProductionList sends one
 * delete request per selected item, while removeItem() drops the selected items from the displayed
 * list; the request's success callback itself leaves the list unchanged.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.data.MyProductionListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyDeteleProductionAdapter extends BaseAdapter{

	private ArrayList<MyProductionListData>list;
	private Context context;
	private Boolean isSeleteAll=false;
	/**
	 * Selected items, matched by equals in contains and remove; neither removeItem() nor a
	 * successful delete clears it, so items stay selected until a tap or seleteAll takes them out.
	 */
	private ArrayList<MyProductionListData> detelist=new ArrayList<MyProductionListData>();
	private DisplayImageOptions options;
	private DisplayImageOptions headOptions;
	
	public MyDeteleProductionAdapter(Context context,ArrayList<MyProductionListData> list) {
		this.context=context;
		options=Util.getBigImgOptions();
		headOptions=Util.getAvatarImgOptions(0);
		setData(list);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyProductionListData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
 class ViewHolder
{
	ImageView productionMainImageView;
	ImageView userImgView;
	TextView productionNameTextView;
	TextView commentNumberTextView;
	TextView watchNumberTextView;
	TextView shareNumberTextView;
	TextView userNameTextView;
	LinearLayout seleteLinearLayout;
}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder=new ViewHolder();
		View view =LayoutInflater.from(context).inflate(R.layout.stylist_production_item, null);
		viewHolder.productionMainImageView=(ImageView)view.findViewById(R.id.best_img);
		viewHolder.userImgView=(ImageView)view.findViewById(R.id.user_avator_img);
		viewHolder.productionNameTextView=(TextView)view.findViewById(R.id.best_name_tv);
		viewHolder.commentNumberTextView=(TextView)view.findViewById(R.id.best_comment_num_tv);
		viewHolder.watchNumberTextView=(TextView)view.findViewById(R.id.best_watch_num_tv);
		viewHolder.shareNumberTextView=(TextView)view.findViewById(R.id.best_share_num_tv);
		viewHolder.userNameTextView=(TextView)view.findViewById(R.id.best_username_tv);
		viewHolder.seleteLinearLayout=(LinearLayout)view.findViewById(R.id.ll_select_img);
		view.setTag(viewHolder);
		final MyProductionListData myProductionListData=getItem(position);
		
		ImageLoader.getInstance().displayImage(Util.getUriBigImg(myProductionListData.getCoverimg()), viewHolder.productionMainImageView,options);
		// An empty avatar path sets the default head image as background instead of loading; any
		// other value is loaded through ImageLoader with the avatar options built in the
		// constructor.
		if(myProductionListData.getDesignerAvatar().equals(""))
		{
			viewHolder.userImgView.setBackgroundResource(R.drawable.head_moren);
		}
		else {
			ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(myProductionListData.getDesignerAvatar(),0), viewHolder.userImgView,headOptions);
		}
		viewHolder.productionNameTextView.setText(myProductionListData.getWorkname());
		viewHolder.commentNumberTextView.setText(myProductionListData.getCommentCount()+"");
		viewHolder.watchNumberTextView.setText(myProductionListData.getViewCount()+"");
		viewHolder.shareNumberTextView.setText(myProductionListData.getShareCount()+"");
		viewHolder.userNameTextView.setText(myProductionListData.getDesignerName());
		// The marker shows whether this item is in the selection; drawing a row does not change it.
		if(detelist.contains(myProductionListData))
		{
			viewHolder.seleteLinearLayout.setVisibility(View.VISIBLE);
		}else {
			viewHolder.seleteLinearLayout.setVisibility(View.INVISIBLE);
		}
			
		// The toggle reads the marker's current on-screen state rather than detelist, so marker
		// and selection must stay in step; each branch changes both together.
		view.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(viewHolder.seleteLinearLayout.isShown())
				{
					viewHolder.seleteLinearLayout.setVisibility(View.INVISIBLE);
					detelist.remove(myProductionListData);
				}else {
					viewHolder.seleteLinearLayout.setVisibility(View.VISIBLE);
					detelist.add(myProductionListData);
				}
				
			}
			});
		return view;
	}
	
	public void setData(ArrayList<MyProductionListData> list) {
		if(list==null)
		{
			this.list=new ArrayList<MyProductionListData>();
		}
		else 
		{
			this.list=list;	
		}
		notifyDataSetChanged();
	
	}
	
	/**
	 * Removes the first list element equal to temData and redraws, once per call.
	 */
	private void removeItem(MyProductionListData temData){
		list.remove(temData);
		notifyDataSetChanged();
	}
	
	/**
	 * Each selected item is removed from the list in turn, with a redraw per item; an empty
	 * selection changes nothing.
	 */
	public void removeItem(){
		if(!detelist.isEmpty())
		{
			for(int i=0;i<detelist.size();i++)
			{
				removeItem(detelist.get(i));
			}
		}	
	}
	
	/**
	 * With no selection only a prompt toast is shown; otherwise each selected item gets its own
	 * request carrying uid and its workid, and each request reports its own failure, so three
	 * failed requests give three toasts.
	 */
	public void DeteProductionList(int uid){
		if(detelist.isEmpty())
		{
			showToast("请选择要删除的作品");
		}else {
			for(int i=0;i<detelist.size();i++)
			{
				final HashMap<String, String>params=new HashMap<String, String>();
				params.put("uid", uid+"");
				params.put("workid", detelist.get(i).getId()+"");
				HttpDataManager.getInstance().deteleProduction(params, new NetDataResult() {
				
					@Override
					public void success(NetReponseData data, JSONObject object) {
					}
					
					@Override
					public void start() {
					}
					
					@Override
					public void failed(int status) {
						showToast("网络连接失败，请重试");
					}
					
					@Override
					public void error(String status, NetReponseErrorData errorData) {
						showToast(errorData.mContent);
					}
				});
			}
		}
	}
	
	private void showToast(CharSequence charSequence) {
		Toast.makeText(context, charSequence, Toast.LENGTH_SHORT).show();
	}


	/**
	 * Selects every item in the list, or clears the selection, then redraws the rows to match.
	 */
	public void seleteAll(Boolean bollean) {
		isSeleteAll=bollean;	
		// Clearing first means false empties the selection and true leaves exactly the current
		// list items selected, with no duplicates from an earlier selection.
		detelist.clear();
		if(bollean)
		{
			detelist.addAll(list);
		}
		notifyDataSetChanged();
	}

}

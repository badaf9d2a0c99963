/*
 * Lists the user's favorites, each row showing the origin user's avatar, name, role and date, an
 * optional cover image and text, and a toggle label. Tapping the label flips it, updates the
 * unfavorited set and sends a favorite or unfavorite request. Responses are ignored, and items
 * stay in the list. Tapping the row opens a detail screen chosen by dataType, and tapping the
 * avatar opens a profile chosen by originRoleid. The unfavorited set survives row rebuilds, so a
 * re-inflated row shows the label the user last chose.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.CaseShowActivity;
import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.GuideDetailActivity;
import com.cs.decoration.MessageDetailActivity;
import com.cs.decoration.OwnerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.PicShowActivity;
import com.cs.decoration.R;
import com.cs.decoration.ServiceDetailActivity;
import com.cs.decoration.SupervisorDetailActivity;
import com.cs.decoration.data.FavoriteData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class FavoriteListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The constructor copies the caller's items into this list with addAll, so later changes to
	 * the caller's list do not reach the adapter.
	 */
	private List<FavoriteData> list = new ArrayList<FavoriteData>();
	/**
	 * Membership decides the toggle label, using FavoriteData's equals and hashCode. An item
	 * absent from the set is shown as still favorited.
	 */
	private HashSet<FavoriteData> unfavorited = new HashSet<FavoriteData>();
	private DisplayImageOptions options,headOptions;
	
	public FavoriteListAdapter(Context context,List<FavoriteData> list){
		this.context = context;
		if(list != null)
		{
			this.list.addAll(list);
		}
		headOptions = Util.getAvatarImgOptions(0);
	    options = Util.getDefaultImgOptions();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FavoriteData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are inflated fresh on every call; the favorite toggle text is restored from the
		// items the user has un-favorited.
		View view = LayoutInflater.from(context).inflate(R.layout.favorite_dynamic_item,  null);
		ImageView  clientImageView = (ImageView)view.findViewById(R.id.user_avator_img),
				coverImageView = (ImageView)view.findViewById(R.id.iv_dynal_img);
		TextView nameTextView = (TextView)view.findViewById(R.id.tv_dynal_name),
				stateTextView = (TextView)view.findViewById(R.id.tv_dynal_state),
				timeTextView = (TextView)view.findViewById(R.id.tv_dynal_time),
				readTextView = (TextView)view.findViewById(R.id.tv_dynal_read),
				infoTextView = (TextView)view.findViewById(R.id.tv_dynal_info);
		LinearLayout ll = (LinearLayout)view.findViewById(R.id.ll_dynal_info);
		final LinearLayout llMessageAll = (LinearLayout)view.findViewById(R.id.ll_message_all);

		final FavoriteData favoriteListData = getItem(position);
		
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(favoriteListData.originAvatar, 0), clientImageView,headOptions );
		
		nameTextView.setText(favoriteListData.originUname);
		stateTextView.setText("/"+favoriteListData.originRole);
		// Concatenating with "" turns originDate into text whatever its type.
		timeTextView.setText(""+favoriteListData.originDate);
		if(unfavorited.contains(favoriteListData)){
			readTextView.setText("收藏");
			readTextView.setTextColor(context.getResources().getColor(R.color.green_hui));
		}else{
			readTextView.setText("取消收藏");
			readTextView.setTextColor(context.getResources().getColor(R.color.aliwx_shallow_black));
		}
		// The literal text "null" marks an absent image, so the cover is hidden rather than
		// loaded.
		if(favoriteListData.dataImg.equals("null")){
			coverImageView.setVisibility(View.GONE);
		}else{
			ImageLoader.getInstance().displayImage(Util.getUriOfImg(favoriteListData.dataImg), coverImageView, options);
		}
		if(favoriteListData.dataTxt.equals("null")){
			infoTextView.setVisibility(View.GONE);
		}else{
			infoTextView.setText(favoriteListData.dataTxt);
		}
		// When both image and text are the literal "null", the whole info block is hidden, not
		// just its two children.
		if(favoriteListData.dataImg.equals("null") && favoriteListData.dataTxt.equals("null")){
			ll.setVisibility(View.GONE);
		}
		readTextView.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// The label text reflects the current state: "收藏" means currently not
				// favorited, so tapping re-favorites it.
				if(readTextView.getText().equals("收藏")){
					readTextView.setText("取消收藏");
					readTextView.setTextColor(context.getResources().getColor(R.color.aliwx_shallow_black));
					// The set is updated before the request is sent, and the callbacks are empty.
					// The label and set therefore keep the user's choice even if the request
					// fails.
					unfavorited.remove(favoriteListData);
					favoritDynal(favoriteListData.dataId,favoriteListData.dataType);
				}else{
					readTextView.setText("收藏");
					readTextView.setTextColor(context.getResources().getColor(R.color.green_hui));
					unfavorited.add(favoriteListData);
					unfavoritDynal(favoriteListData.dataId,favoriteListData.dataType);
				}
				
			}
		});
		llMessageAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// dataType picks the screen: 1 is a message, 2 a case, 3 a guide and 2001 a
				// picture. Any other value makes the tap do nothing.
				switch (favoriteListData.dataType) {
				case 1:
					MessageDetailActivity.show(context,favoriteListData.dataId,0,null,"查看详情");
					break;
				case 2:
					CaseShowActivity.show(context, favoriteListData.dataId,8);
					break;
				case 3:
					GuideDetailActivity.show(context,favoriteListData.dataId,3);
					break;
				case 2001:
					PicShowActivity.show(context, favoriteListData.dataId);
					break;
				}
			}
		});
		clientImageView.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
                // Roles 0, 1, 2, 5 and 6 each open their own profile screen. Any other
                // originRoleid leaves the tap with no effect.
                switch (favoriteListData.originRoleid) {
				case 0:
					//业主
					OwnerDetailActivity.showOwnerid(context, favoriteListData.originUid);
					break;
				case 1:
					//设计师
					DesignerDetailActivity.show(context, favoriteListData.originUid, favoriteListData.originUname);
					break;
				case 2:
					//工长
					PMDetailActivity.show(context, favoriteListData.originUid, favoriteListData.originUname);
					break;
				case 5:
					//客服
					ServiceDetailActivity.show(context, favoriteListData.originUid, favoriteListData.originUname);
					break;
				case 6:
					//监理
					SupervisorDetailActivity.show(context ,favoriteListData.originUid);
					break;
				}
			}
		});
		return view;
	}

	/**
	 * Appends rather than replaces, so repeated calls accumulate items. Call ClearData first to
	 * start over.
	 */
	public void setData(List<FavoriteData> tipsListDatas){
		list.addAll(tipsListDatas);
		notifyDataSetChanged();
	}
	
	/**
	 * Removes by index, so the position must be within 0..getCount()-1. The unfavorited set is not
	 * touched.
	 */
	public void removeItem(int position){
		list.remove(position);
		notifyDataSetChanged();
	}
	
	/**
	 * Removes the first entry equal to the argument by FavoriteData.equals. Nothing happens if
	 * there is no such entry.
	 */
	public void removeItem(FavoriteData tioTipsListData){
		list.remove(tioTipsListData);
		notifyDataSetChanged();
	}
	
	/**
	 * Empties the list without notifyDataSetChanged. The list view still shows old rows until a
	 * later notify, such as from setData.
	 */
	public void ClearData(){
		list.clear();
	}
	/**
	 * Sends uid, datatype and dataid as decimal strings. All four callbacks are empty, so neither
	 * outcome reaches the UI.
	 */
	private void favoritDynal(int dataId,int datatype){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid",""+SearchPF.getInstance().getUserID());
		params.put("datatype",""+datatype);
		params.put("dataid",""+dataId);
		HttpDataManager.getInstance().requestUserFavorite(params, new NetDataResult() {			
			@Override
			public void success(NetReponseData data, JSONObject object) {
			}			
			@Override
			public void start() {	
			}			
			@Override
			public void failed(int status) {	
			}			
			@Override
			public void error(String status, NetReponseErrorData data) {	
			}
		});
	}
	/**
	 * Same parameters as favoritDynal, sent through requestUserUnFavorite. Its results are ignored
	 * as well.
	 */
	private void unfavoritDynal(int dataId,int datatype){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid",""+SearchPF.getInstance().getUserID());
		params.put("datatype",""+datatype);
		params.put("dataid",""+dataId);
		HttpDataManager.getInstance().requestUserUnFavorite(params, new NetDataResult() {			
			@Override
			public void success(NetReponseData data, JSONObject object) {
			}			
			@Override
			public void start() {	
			}			
			@Override
			public void failed(int status) {	
			}			
			@Override
			public void error(String status, NetReponseErrorData data) {	
			}
		});
	}
}

/*
 * Shows the user's favorited items. Each row has the origin user's avatar, name, role and date, an
 * optional cover image and text, and a toggle label. Tapping the label flips it between 取消收藏 and
 * 收藏 and sends the matching unfavorite or favorite request. Tapping the body routes by dataType,
 * and tapping the avatar routes by originRoleid, to a detail screen. The adapter owns its list:
 * the constructor copies the given items in and setData appends more.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.CaseShowActivity;
import com.cs.huidecoration.DesignerDetailActivity;
import com.cs.huidecoration.GuideDetailActivity;
import com.cs.huidecoration.MessageDetailActivity;
import com.cs.huidecoration.PMDetailActivity;
import com.cs.huidecoration.PicShowActivity;
import com.cs.huidecoration.creatconstruction.MyDiaryActivity;
import com.cs.huidecoration.data.FavoriteData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 动态收藏
 *
 */
public class FavoriteListAdapter extends BaseAdapter {
	/**
	 * The adapter's own list, never the caller's; it starts empty, so a null constructor argument
	 * leaves zero rows.
	 */
	private List<FavoriteData> list = new ArrayList<FavoriteData>();	
	
	private Context context;
	private DisplayImageOptions headOptions;
	private DisplayImageOptions options;
	
	
	public FavoriteListAdapter(Context context, List<FavoriteData> datas){
		this.context = context;
		if (null != datas) {
			this.list.addAll(datas);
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
		// Each call inflates a new row and ignores convertView, so per-row state such as the
		// toggle label lasts only until the row is rebuilt, for example after scrolling away.
		View view = LayoutInflater.from(context).inflate(R.layout.favorite_dynamic_item, null);
		
		ImageView clientImageView = (ImageView) view.findViewById(R.id.user_avator_img);
		ImageView coverImageView = (ImageView) view.findViewById(R.id.iv_dynal_img);
		TextView nameTextView = (TextView) view.findViewById(R.id.tv_dynal_name);
		TextView stateTextView = (TextView) view.findViewById(R.id.tv_dynal_state);
		
		TextView timeTextView = (TextView) view.findViewById(R.id.tv_dynal_time);
		final TextView readTextView = (TextView) view.findViewById(R.id.tv_dynal_read);
		TextView infoTextView = (TextView) view.findViewById(R.id.tv_dynal_info);
		LinearLayout infoLinearLayout = (LinearLayout) view.findViewById(R.id.ll_dynal_info);
		LinearLayout messageLinearLayout = (LinearLayout) view.findViewById(R.id.ll_message_all);
		
		final FavoriteData favoriteListData = getItem(position);
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(favoriteListData.originAvatar, 0),
				clientImageView, headOptions);
		nameTextView.setText(favoriteListData.originUname);
		// originRole is shown after a slash, so 设计师 gives /设计师.
		stateTextView.setText("/"+ favoriteListData.originRole);
		timeTextView.setText(favoriteListData.originDate+"");
		
		// Every row starts out as already favorited, showing 取消收藏 in the dark colour.
		readTextView.setText("取消收藏");
		readTextView.setTextColor(context.getResources().getColor(R.color.aliwx_shallow_black));
		// The literal text null, not a null reference, marks a missing image or text; both fields
		// must be non-null for equals to be called.
		if(favoriteListData.dataImg.equals("null")){
			coverImageView.setVisibility(View.GONE);
		}else{
			ImageLoader.getInstance().displayImage(Util.getUriOfImg(favoriteListData.dataImg),
					coverImageView, options);
		}
		if(favoriteListData.dataTxt.equals("null")){
			infoTextView.setVisibility(View.GONE);
		}else{
			infoTextView.setText(favoriteListData.dataTxt);
		}
		// With neither image nor text, the whole info block is hidden, not just its two children.
		if(favoriteListData.dataImg.equals("null") && favoriteListData.dataTxt.equals("null")){
			infoLinearLayout.setVisibility(View.GONE);
		}
		
		readTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggle trace: a fresh row shows 取消收藏; the first tap sets 收藏 in green and sends
				// the unfavorite request, and a second tap restores 取消收藏 and sends the favorite
				// request. The label changes before any reply arrives and is not touched by the
				// callbacks.
				if(readTextView.getText().equals("收藏")){
					readTextView.setText("取消收藏");
					readTextView.setTextColor(context.getResources().getColor(R.color.aliwx_shallow_black));
					favoritDynal(favoriteListData.dataId, favoriteListData.dataType);
				}else{
					readTextView.setText("收藏");
					readTextView.setTextColor(context.getResources().getColor(com.talmevan.common.R.color.green_hui));
					unfavoritDynal(favoriteListData.dataId, favoriteListData.dataType);
				}
			}
		});
		
		messageLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// dataType picks the target: 1 opens MessageDetailActivity, 2
					// CaseShowActivity, 3 GuideDetailActivity and 2001 PicShowActivity, each with
					// dataId and the fixed extra arguments shown; any other value does nothing.
					switch (favoriteListData.dataType) {
					case 1:
						MessageDetailActivity.show(context,favoriteListData.dataId,0,null,"查看详情");
						break;
					case 2:
						CaseShowActivity.show(context,favoriteListData.dataId,8);
						break;
					case 3:
						GuideDetailActivity.show(context, favoriteListData.dataId,3);
						break;
					case 2001:
						PicShowActivity.show(context, favoriteListData.dataId);
						break;
					default:
						break;
					
				}
			}
		});
		clientImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// originRoleid 0 opens MyDiaryActivity for projid; 1 opens the designer detail and
				// 2 the PM detail, both for originUid and originUname; other values do nothing.
				switch (favoriteListData.originRoleid) {
				case 0:
					MyDiaryActivity.show(context, favoriteListData.projid, "");
					break;
				case 1:
					DesignerDetailActivity.show(context, favoriteListData.originUid, favoriteListData.originUname);
					break;
				case 2:
					PMDetailActivity.show(context,favoriteListData.originUid, favoriteListData.originUname);
					break;
				default:
					break;
				}
				
			}
		});
		
		return view;
	}
	
	/**
	 * Appends rather than replaces, so callers who want a fresh list call ClearData first.
	 */
	public void setData(List<FavoriteData> tipsListDatas){
		list.addAll(tipsListDatas);
		notifyDataSetChanged();
	}

	/**
	 * Removes by index through List.remove(int); an index outside 0..size-1 throws
	 * IndexOutOfBoundsException.
	 */
	public void removeItem(int position){
		list.remove(position);
		notifyDataSetChanged();
	}
	/**
	 * Removes the first element equal to the argument through List.remove(Object); nothing changes
	 * if none matches.
	 */
	public void removeItem(FavoriteData tioTipsListData){
		list.remove(tioTipsListData);
		notifyDataSetChanged();
	}
	
	/**
	 * Only clears the list; unlike the other mutators, it does not call notifyDataSetChanged.
	 */
	public void ClearData(){
		list.clear();
	}
	
	/**
	 * Sends uid, datatype and dataid as strings to requestUserFavorite. All four callbacks are
	 * empty, so success and failure both leave the row as already toggled.
	 */
	private void favoritDynal(int dataId,int datatype){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID()+"");
		params.put("datatype", datatype+"");
		params.put("dataid", dataId+"");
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
	 * Sends the same parameters as favoritDynal, but to requestUserUnFavorite, again with empty
	 * callbacks.
	 */
	private void unfavoritDynal(int dataId,int datatype){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID()+"");
		params.put("datatype", datatype+"");
		params.put("dataid", dataId+"");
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

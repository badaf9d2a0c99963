/*
 * Lists the user's GuideIndexData entries, each with a title, publish state, text, author, time
 * and images, plus edit and delete actions. Tapping a row opens GuideDetailActivity, edit opens
 * UpdataGuideActivity, and delete asks through DeleteGuideDialog before deleteData sends the
 * request. The adapter owns its list: SetData appends, ClearData empties, and a successful delete
 * removes the item and notifies. getView ignores convertView and inflates a new row each time;
 * reusing a row as-is would keep the image views added for an earlier item.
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
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.GuideDetailActivity;
import com.cs.huidecoration.UpdataGuideActivity;
import com.cs.huidecoration.data.GuideIndexData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.cs.huidecoration.widget.DeleteGuideDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的攻略
 * @ClassName: MyGuideAdapter
 * @PackageName com.cs.huidecoration.adapter
 */
public class MyGuideAdapter extends BaseAdapter{
	
	/**
	 * Owned row list. SetData copies items into it, and deleteData's success callback removes from
	 * it.
	 */
	private List<GuideIndexData> list = new ArrayList<GuideIndexData>();
	private Context context;
	class ViewHolder {
		public TextView titleTextView;
		public TextView stateTextView;
		public TextView infoTextView;
		public TextView nameTextView;
		public TextView timeTextView;
		public TextView editeTextView;
		public TextView deleteTextView;
		public LinearLayout listImgLinearLayout;
	}
	private DisplayImageOptions options;
	public MyGuideAdapter(Context context,List<GuideIndexData> list){
		this.context = context;
		options = Util.getBigImgOptions();
		SetData(list);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GuideIndexData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(R.layout.my_guide_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.listImgLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_guide_listImg);
		viewHolder.titleTextView = (TextView)convertView.findViewById(R.id.tv_guide_title);
		viewHolder.stateTextView = (TextView)convertView.findViewById(R.id.tv_guide_state);
		viewHolder.infoTextView = (TextView)convertView.findViewById(R.id.tv_guide_content);
		viewHolder.nameTextView = (TextView)convertView.findViewById(R.id.tv_guide_username);
		viewHolder.timeTextView = (TextView)convertView.findViewById(R.id.tv_guide_createTime);
		viewHolder.editeTextView = (TextView)convertView.findViewById(R.id.tv_edite);
		viewHolder.deleteTextView = (TextView)convertView.findViewById(R.id.tv_delete);
		convertView.setTag(viewHolder);
		final GuideIndexData guideIndexData = getItem(position); 
		viewHolder.titleTextView.setText(guideIndexData.title);
		// pubstatus 0 is shown as published, and any other value as a draft.
		if(guideIndexData.pubstatus==0){
			viewHolder.stateTextView.setText("已发表");
		}else{
			viewHolder.stateTextView.setText("草稿");
		}
		viewHolder.infoTextView.setText(guideIndexData.content);
		viewHolder.nameTextView.setText(guideIndexData.username);
		viewHolder.timeTextView.setText(guideIndexData.createTime);
		List<String> imgList = guideIndexData.detailsList;
		// detailsList must be non-null. Its size picks the layout: 0 adds no image, 1 adds one
		// wide image, and 2 or more add a row of equal squares.
		int imgcount = imgList.size();
		if(imgcount > 1){
			// The squares share the screen width minus 20dp of margin and 5dp per gap. For
			// example, 3 images give 20+2*5 = 30dp; on a 1080px screen where that is 90px, each
			// square is (1080-90)/3 = 330px.
			int width = (SearchPF.getInstance().getScreenWidth() - PhoneInfoUtil.dip2px(context, 20+(imgcount-1)*5))/imgcount;
			for(int i = 0;i < imgList.size();i++){
				// A 5dp spacer goes before the images at index 1 and 2 only, so a row holds at
				// most two spacers.
				if(i == 1 || i == 2){
					TextView textView = new TextView(context);
					// Each spacer is a TextView 5dp wide and as tall as the squares.
					textView.setLayoutParams(new ViewGroup.LayoutParams(PhoneInfoUtil.dip2px(context, 5), width));
					viewHolder.listImgLinearLayout.addView(textView);
				}
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				viewHolder.listImgLinearLayout.addView(imageView);
				ImageLoader.getInstance().displayImage(Util.getUriBigImg(guideIndexData.detailsList.get(i)), imageView, options);
			}
		}else if(imgcount == 1){
			// A single image spans the width minus 20dp, with height width/10*6. The integer
			// division runs first, so a width of 1020 gives 102*6 = 612.
			int width = SearchPF.getInstance().getScreenWidth() - PhoneInfoUtil.dip2px(context, 20);
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(width, width/10*6));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewHolder.listImgLinearLayout.addView(imageView);
			ImageLoader.getInstance().displayImage(Util.getUriBigImg(guideIndexData.detailsList.get(0)), imageView, options);
		}
		
		// guideIndexData is final so the three listeners below can read it after getView returns.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the detail screen with the guide id and the fixed value 3.
				GuideDetailActivity.show(context,guideIndexData.id,3);
			}
		});
		
		viewHolder.editeTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the editor for this guide id, with false as the third argument.
				UpdataGuideActivity.show(context,guideIndexData.id,false);
			}
		});
		
		viewHolder.deleteTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing is sent until the dialog's back callback fires; only then is deleteData
				// called.
				DeleteGuideDialog deleteGuideDialog = new DeleteGuideDialog(context, new DeleteGuideDialog.EvaluateDialogListener() {
					
					@Override
					public void back() {
						deleteData(guideIndexData);
					}
				});
				deleteGuideDialog.show();
			}
		});
		
		return convertView;
	}

	public void SetData(List<GuideIndexData> list){
		if(list!=null && list.size() > 0)
		{
			this.list.addAll(list);
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Empties the list only; the view is refreshed by the next SetData call, which always
	 * notifies.
	 */
	public void ClearData(){
		this.list.clear();
	}

	/**
	 * Sends uid and topicid as strings. The row is removed locally only in success, so on failed
	 * or error it stays in place and a toast is shown.
	 */
	public void deleteData(final GuideIndexData guideIndexData){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", SearchPF.getInstance().getUserID()+"");
		map.put("topicid", guideIndexData.id+"");
		HttpDataManager.getInstance().DeleteMyGuide(map, new NetDataResult(){

			@Override
			public void start() {
				
			}

			@Override
			public void success(NetReponseData data, JSONObject object) {
				// Removes the same object that was bound to the row, then notifies so the list
				// redraws without it.
				list.remove(guideIndexData);
				notifyDataSetChanged();
			}

			@Override
			public void failed(int status) {
				showToast("删除功略失败");
			}

			@Override
			public void error(String status, NetReponseErrorData data) {
				showToast("删除功略失败error");
			}
			
		});
	}
	
	
	/**
	 * Shows a short toast using the adapter's context.
	 */
	private void showToast(CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
}

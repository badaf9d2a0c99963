/*
 * Shows a user's construction projects as list rows and lets each row open, edit, delete or mark a
 * project as done. getView builds a row for each position, fills it from the ConstructionData at
 * that position and attaches one click listener that dispatches on the tapped view's id. Deleting
 * and completing both post the user id from SearchPF and the project id through HttpDataManager;
 * on success the item is removed from the backing list and notifyDataSetChanged redraws.
 * setIsComplete must be called before rows are drawn for the designer and completion flags to
 * affect them.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.creatconstruction.MyProjectDetailActivity;
import com.cs.huidecoration.creatconstruction.UpdataConstructionActivity;
import com.cs.huidecoration.data.ConstructionData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.cs.huidecoration.widget.CommonDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyConstructionAdapter extends BaseAdapter{

	/**
	 * Backing list, never null after construction because setData swaps null for an empty list; it
	 * is the caller's list object itself, so removals made here change the caller's list too.
	 */
	private ArrayList<ConstructionData>list;
	private Context context;
	private DisplayImageOptions options;
	/**
	 * Both flags start false and change only through setIsComplete; getView reads them for every
	 * row, and the completion callback reads isComplete again when the server answers.
	 */
	private Boolean isDesigner=false;
	private Boolean isComplete=false;
	
	public MyConstructionAdapter(Context context,ArrayList<ConstructionData> list) {
		this.context=context;
		options=Util.getDefaultImgOptions();
		setData(list);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ConstructionData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Removes the first element equal to temData and redraws; it is called only after the server
	 * reports success for a delete or a completion.
	 */
	private void removeItem(ConstructionData temData){
		list.remove(temData);
		notifyDataSetChanged();
	}
	
	class ViewHolder
	{
		ImageView constructionImageView;
		TextView nameTextView;
		TextView styleTextView;
		TextView typeTextView;
		TextView progressTextView;
		TextView infoTextView;
		TextView deteleTextView;
		TextView updataTextView;
		TextView completeTextView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder=new ViewHolder();
		// A new row is inflated on every call and convertView is not reused, so each row gets its
		// own holder and its own listeners.
		View view=LayoutInflater.from(context).inflate(R.layout.myconstruction_info_item, null);
		viewHolder.constructionImageView=(ImageView)view.findViewById(R.id.iv_construction_img);
		viewHolder.nameTextView=(TextView)view.findViewById(R.id.tv_construction_name);
		viewHolder.completeTextView=(TextView)view.findViewById(R.id.tv_complete);
		viewHolder.styleTextView=(TextView)view.findViewById(R.id.tv_construction_style);
		viewHolder.typeTextView=(TextView)view.findViewById(R.id.tv_construction_type);
		viewHolder.progressTextView=(TextView)view.findViewById(R.id.tv_construction_progress);
		viewHolder.infoTextView=(TextView)view.findViewById(R.id.tv_construction_info);
		viewHolder.deteleTextView=(TextView)view.findViewById(R.id.tv_detele);
		viewHolder.updataTextView=(TextView)view.findViewById(R.id.tv_updata);
		view.setTag(viewHolder);	
		
		// The completion label's text is replaced only in completion mode, and the label is made
		// visible only for designers; otherwise the layout's own text and visibility stay.
		if(isComplete)
		{
			viewHolder.completeTextView.setText("完成提醒");
		}
		if(isDesigner)
		{
			viewHolder.completeTextView.setVisibility(View.VISIBLE);
		}
		
		final ConstructionData constructionData=getItem(position);
		ImageLoader.getInstance().displayImage(Util.getUriOfImg(constructionData.getDoneImg()), viewHolder.constructionImageView,options);
		viewHolder.nameTextView.setText(constructionData.getProjname());
		viewHolder.styleTextView.setText(constructionData.getDecoStyle());
		viewHolder.typeTextView.setText(constructionData.getPhase());
		// Progress is a fraction scaled to a whole percent by truncation, e.g. 0.456 becomes 45.6,
		// then 45, shown as 45%.
		viewHolder.progressTextView.setText(((int)(constructionData.getProgress()*100)+"%"));
		// Each non-empty part among village, house type and area is added with a trailing slash,
		// and mode and price follow directly; village A, empty house type and area 90 give A/,
		// then 90 with the area unit and a slash, then mode and price.
		String str="";
		if(!constructionData.getVillage().equals(""))
		{
			str+=constructionData.getVillage()+"/";
		}
		if(!constructionData.getHouseType().equals(""))
		{
			str+=constructionData.getHouseType()+"/";
		}
		if(!constructionData.getHouseArea().equals(""))
		{
			str+=constructionData.getHouseArea()+"平米/";
		}
		viewHolder.infoTextView.setText(str+constructionData.getMode()+constructionData.getPrice());
		
		// One listener serves all four clickable views; constructionData is captured per row, so
		// every tap acts on that row's own item.
		OnClickListener onClickListener=new OnClickListener() {	
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_construction_img:
					MyProjectDetailActivity.show(context, constructionData.getId(), constructionData.getProjname());
					break;
				case R.id.tv_complete:
					CompleteConstruction(constructionData);
					break;
				case R.id.tv_detele:
					// Deleting asks for confirmation first; both buttons dismiss the dialog, and
					// only the OK button goes on to deteleProject.
					final CommonDialog commonDialog=new CommonDialog(context,context.getString(com.talmevan.common.R.string.app_name), 2);
            		commonDialog.setCanceledOnTouchOutside(true);
					commonDialog.show();
            		
            		Button okBtn=commonDialog.getOkBtn();
            		Button cancelBtn=commonDialog.getCancelBtn();
            		TextView contenTV=commonDialog.getContentTv();
            		
            		contenTV.setText("确定删除该工地？");
            		okBtn.setText(context.getString(R.string.ok_label));
            		cancelBtn.setText(context.getString(R.string.cancel_label));
            		
            		okBtn.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							commonDialog.dismiss();
							deteleProject(constructionData);
						}
            		});		
            		cancelBtn.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							commonDialog.dismiss();
						}
            		});
					break;
				case R.id.tv_updata:
					UpdataConstructionActivity.show(context,constructionData.getId(),constructionData.getProjname());
					break;	
				default:
					break;
				}
			}
		};
		viewHolder.constructionImageView.setOnClickListener(onClickListener);
		viewHolder.completeTextView.setOnClickListener(onClickListener);
		viewHolder.deteleTextView.setOnClickListener(onClickListener);
		viewHolder.updataTextView.setOnClickListener(onClickListener);  
		return view;
	}

	/**
	 * A null list is replaced by an empty one so getCount and getItem never see null; the redraw
	 * is triggered in both cases.
	 */
	public void setData(ArrayList<ConstructionData> list) {
		if(list==null)
		{
			this.list=new ArrayList<ConstructionData>();
		}
		else 
		{	
			this.list=list;		
		}
		notifyDataSetChanged();
		
	}
	
	/**
	 * Only stores the two flags; rows already on screen keep their look until the next redraw.
	 */
	public void setIsComplete(Boolean is_designer,Boolean is_complete){
		isDesigner=is_designer;
		isComplete=is_complete;
	}
	
	/**
	 * Sends uid and projid; the row leaves the list only in success, while failed shows the shared
	 * network error text and error shows the server's message content.
	 */
	private void deteleProject(final ConstructionData temData){
		HashMap<String, String>parms=new HashMap<String, String>();
		int uid=SearchPF.getInstance().getUserID();
		parms.put("uid", uid+"");
		parms.put("projid", temData.getId()+"");
		HttpDataManager.getInstance().deleteProject(parms, new NetDataResult() {		
			@Override
			public void success(NetReponseData data, JSONObject object) {
				removeItem(temData);
			}
			@Override
			public void start() {
			}
			@Override
			public void failed(int status) {
				showToast(context.getString(com.talmevan.common.R.string.net_error));
			}
			@Override
			public void error(String status, NetReponseErrorData errorData) {
				showToast(errorData.mContent);
			}
		});
	}
	
	private void showToast(CharSequence charSequence) {
		Toast.makeText(context, charSequence, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Reports step 1 of the project as done. In completion mode a success only shows a reminder
	 * toast and the row stays; otherwise a success toast is shown and the row is removed.
	 */
	private void CompleteConstruction(final ConstructionData temData){
		HashMap<String, String>indata=new HashMap<String, String>();
		int uid=SearchPF.getInstance().getUserID();
		indata.put("uid", uid+"");
		indata.put("projid",temData.getId()+"");
		indata.put("step", "1");
		HttpDataManager.getInstance().projectProgressDone(indata, new NetDataResult() {		
			@Override
			public void success(NetReponseData resData, JSONObject object) {
				if(isComplete)
				{
					showToast("我们将以短信的方式提醒业主,您的设计已完成!");
				}else {
					showToast("设置成功!");
					removeItem(temData);
				}
			}	
			@Override
			public void start() {
			}	
			@Override
			public void failed(int status) {
				showToast(context.getString(com.talmevan.common.R.string.net_error));
			}
			@Override
			public void error(String status, NetReponseErrorData errorData) {
				showToast(errorData.mContent);
			}
		});
	}
}

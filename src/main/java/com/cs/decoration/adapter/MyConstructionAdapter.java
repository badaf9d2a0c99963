/*
 * Lists the user's construction projects. Each row shows a cover image, name, style, phase,
 * percentage progress and a one-line summary. Its four tap targets share one listener that
 * switches on the tapped view's id. The image opens the diary screen and update opens the edit
 * screen. Complete and delete each ask for confirmation in a CommonDialog, then send a request
 * through HttpDataManager with the current user id and the project id. A successful delete, or a
 * successful complete while isComplete is false, removes the project and redraws the list;
 * failures and server errors show as toasts.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.creatconstruction.MyDiaryActivity;
import com.cs.decoration.creatconstruction.UpdataConstructionActivity;
import com.cs.decoration.data.ConstructionData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.CommonDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyConstructionAdapter extends BaseAdapter {
	/**
	 * setData stores the caller's list itself, not a copy, so removals made here also change the
	 * list the caller passed in.
	 */
	private ArrayList<ConstructionData> list;
	private Context context;
	private DisplayImageOptions options;
	/**
	 * Set together with isDesigner by setIsComplete. Because that method does not call
	 * notifyDataSetChanged, the new values affect only rows drawn afterwards.
	 */
	private Boolean isComplete = false;
	private Boolean isDesigner = false;
	
	public MyConstructionAdapter(Context context, ArrayList<ConstructionData> list) {
		this.context = context;
		options = Util.getDefaultImgOptions();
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
		// The row position serves as the id.
		return position;
	}
	
	private void removeItem(ConstructionData constructionData) {
		list.remove(constructionData);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(R.layout.myconstruction_info_item, null);
		viewHolder.constructionImageView = (ImageView) view.findViewById(R.id.iv_construction_img);
		viewHolder.nameTextView = (TextView) view.findViewById(R.id.tv_construction_name);
		viewHolder.completeTextView = (TextView) view.findViewById(R.id.tv_complete);
		viewHolder.styleTextView = (TextView) view.findViewById(R.id.tv_construction_style);
		viewHolder.typeTextView = (TextView) view.findViewById(R.id.tv_construction_type);
		viewHolder.progressTextView = (TextView) view.findViewById(R.id.tv_construction_progress);
		viewHolder.infoTextView = (TextView) view.findViewById(R.id.tv_construction_info);
		viewHolder.deteleTextView = (TextView) view.findViewById(R.id.tv_detele);
		viewHolder.updataTextView = (TextView) view.findViewById(R.id.tv_updata);
		view.setTag(viewHolder);
		
		// In reminder mode the complete button gets a "completion reminder" label. The request it
		// sends is the same either way; only the success handling in CompleteConstruction differs.
		if (isComplete) {
			viewHolder.completeTextView.setText("完成提醒");
		}
		
		// Only designers have the complete button made visible here; otherwise it keeps the
		// visibility set in the row layout.
		if (isDesigner) {
			viewHolder.completeTextView.setVisibility(View.VISIBLE);
		}
		
		final ConstructionData constructionData = getItem(position);

		ImageLoader.getInstance().displayImage(Util.getUriOfImg(constructionData.getDoneImg()), viewHolder.constructionImageView, options);
		viewHolder.nameTextView.setText(constructionData.getProjname());
		viewHolder.styleTextView.setText(constructionData.getDecoStyle());
		viewHolder.typeTextView.setText(constructionData.getPhase());
		// Progress is a fraction. For example, 0.456 times 100 is 45.6, the int cast truncates it
		// to 45, and the text reads "45%".
		viewHolder.progressTextView.setText((int) (constructionData.getProgress() * 100) + "%");
		
		// Each non-empty part among village, house type and area is followed by a slash, and area
		// also gets a square-metre suffix. Village "A", empty house type and area "90" give
		// "A/90平米/"; mode and price are then appended with no separator.
		String info = "";
		if (!constructionData.getVillage().equals("")) {
			info += constructionData.getVillage() + "/";
		}
		if (!constructionData.getHouseType().equals("")) {
			info += constructionData.getHouseType()  + "/";
		}
		if (!constructionData.getHouseArea().equals("")) {
			info += constructionData.getHouseArea() + "平米/";
		}
		
		viewHolder.infoTextView.setText(info + constructionData.getMode() + constructionData.getPrice());
		
		// One listener serves all four tap targets and captures this row's item, so each branch
		// acts on the project shown in the row that was tapped.
		View.OnClickListener vo = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_construction_img:
					
					// The diary screen gets the id converted to an int, while the update screen
					// below gets getId() as returned.
					MyDiaryActivity.show(context, constructionData.getId().intValue(), constructionData.getProjname());
					break;
				case R.id.tv_complete:
					
					// Cancel and a touch outside the dialog close it without a request; OK closes
					// it first and then calls CompleteConstruction for this row's project.
					final CommonDialog commonDialog = new CommonDialog(context, context.getString(R.string.app_name), 2);
					commonDialog.setCanceledOnTouchOutside(true);
				    commonDialog.show();
					Button okButn = commonDialog.getOkBtn();
					Button cancelButn = commonDialog.getCancelBtn();
					commonDialog.getContentTv().setText("确定设计已完成？");
					okButn.setText(context.getString(R.string.ok_label));
					cancelButn.setText(context.getString(R.string.cancel_label));
					okButn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							commonDialog.dismiss();
							CompleteConstruction(constructionData);
						}
					});
					cancelButn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							commonDialog.dismiss();
						}
					});
					break;
				case R.id.tv_detele:
					
					// Same confirmation flow as completion, but OK calls deteleProject, which
					// removes the row only once the server reports success.
					final CommonDialog dialog = new CommonDialog(context, context.getString(R.string.app_name), 2);
					dialog.setCanceledOnTouchOutside(true);
				    dialog.show();
					Button okBtn = dialog.getOkBtn();
					Button cancelButton = dialog.getCancelBtn();
					dialog.getContentTv().setText("确定删除该工地？");
					okBtn.setText(context.getString(R.string.ok_label));
					cancelButton.setText(context.getString(R.string.cancel_label));
					okBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							deteleProject(constructionData);
						}
					});
					cancelButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					break;
					
				case R.id.tv_updata:
					UpdataConstructionActivity.show(context, constructionData.getId(), constructionData.getProjname());
					break;

				default:
					break;
				}
				
			}
		};
			
		viewHolder.constructionImageView.setOnClickListener(vo);
		viewHolder.completeTextView.setOnClickListener(vo);
		viewHolder.deteleTextView.setOnClickListener(vo);
		viewHolder.updataTextView.setOnClickListener(vo);
			
		return view;
	}
	
	/**
	 * Keeps a reference to the given list instead of copying it. A null argument becomes an empty
	 * list, so getCount and getItem always have a list to read.
	 */
	public void setData(ArrayList<ConstructionData> list) {
		if (list == null) {
			this.list = new ArrayList<ConstructionData>();
		}else{
			this.list = list;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * The parameter order is isDesigner first, then isComplete.
	 */
	public void setIsComplete(Boolean isDesigner, Boolean isComplete){
		this.isDesigner = isDesigner;
		this.isComplete = isComplete;
	}

	/**
	 * Sends the SearchPF user id and the project id as decimal strings. Only success removes the
	 * project locally; a network failure shows the generic network-error string, and a server
	 * error shows the message text it carries.
	 */
	private void deteleProject(final ConstructionData constructionData) {
		HashMap<String, String> params = new HashMap<String, String>();
		int uid = SearchPF.getInstance().getUserID();
		params.put("uid", "" + uid);
		params.put("projid", "" + constructionData.getId().intValue());
		HttpDataManager.getInstance().deleteProject(params, new NetDataResult() {
			
			@Override
			public void success(NetReponseData listData, JSONObject data) {
				//刷新界面
				removeItem(constructionData);
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int failedReason) {
				showToast(context.getString(R.string.net_error));
			}
			
			@Override
			public void error(String errCode, NetReponseErrorData errData) {
				showToast(errData.mContent);
			}
		});
	}
	
	private void  showToast(CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Marks step "1" of the project as done. With isComplete true, the project stays listed and a
	 * toast says the owner will be told by text message that the design is finished. Otherwise a
	 * success toast is shown and the project is removed from the list.
	 */
	private void CompleteConstruction(final ConstructionData constructionData){
		HashMap<String, String> indata = new HashMap<String, String>();
		int uid = SearchPF.getInstance().getUserID();
		indata.put("uid", "" + uid);
		indata.put("projid", "" + constructionData.getId().intValue());
		indata.put("step", "1");
		HttpDataManager.getInstance().projectProgressDone(indata, new NetDataResult() {
			
			@Override
			public void success(NetReponseData listData, JSONObject data) {
				if (isComplete) {
					showToast("我们将以短信的方式提醒业主,您的设计已完成!");
				}else{
					showToast("设置成功!");
					removeItem(constructionData);
				}
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int failedReason) {
				showToast(context.getString(R.string.net_error));
			}
			
			@Override
			public void error(String errCode, NetReponseErrorData errData) {
				showToast(errData.mContent);
			}
		});
	}
	
	class ViewHolder{
		ImageView constructionImageView;
		TextView nameTextView;
		TextView completeTextView;
		TextView styleTextView;
		TextView typeTextView;
		TextView progressTextView;
		TextView infoTextView;
		TextView deteleTextView;
		TextView updataTextView;
	}

}

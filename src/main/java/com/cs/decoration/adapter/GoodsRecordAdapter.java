/*
 * Lists gift records: time, a role label, the other user's name and a "送了" (gave) line built from
 * quantity, unit and goods name. The isreceived flag picks the wording. When true the plain role
 * is shown; when false it is prefixed with "您给" (you gave to). Tapping the name opens a screen for
 * roleId 0, 1 or 2.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cs.decoration.CustomerHomeActivity;
import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.DetailData;

import java.util.List;

public class GoodsRecordAdapter extends BaseAdapter {

	private Context context;
	private List<DetailData> list;
	private boolean isreceived;
	
	/**
	 * isreceived is fixed here and applies to every row. The same adapter cannot mix sent and
	 * received records.
	 */
	public GoodsRecordAdapter(Context context,List<DetailData> list,boolean isreceived){
		this.context = context;
		this.isreceived = isreceived;
		setData(list);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DetailData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		// A new row is inflated on every call, and convertView is ignored.
		View view = LayoutInflater.from(context).inflate(R.layout.detail_record_item,  null);
		TextView timeTextView = (TextView)view.findViewById(R.id.tv_time),
				 roleTextView = (TextView)view.findViewById(R.id.tv_role),
				 nameTextView = (TextView)view.findViewById(R.id.tv_name),
				 recodeTextView = (TextView)view.findViewById(R.id.tv_recode);
		final DetailData detailData = list.get(position);
		timeTextView.setText(detailData.occurTime);
		// Only roleId 0, 1 and 2 set a label. Any other value leaves the role text as the layout
		// default, and tapping the name then does nothing.
		switch (detailData.roleId) {
		case 0:
			if(isreceived){
				roleTextView.setText("业主");
			}else{
				roleTextView.setText("您给业主");
			}
			break;
		case 1:
			if(isreceived){
				roleTextView.setText("设计师");
			}else{
				roleTextView.setText("您给设计师");
			}
			break;
		case 2:
			if(isreceived){
				roleTextView.setText("工长");
			}else{
				roleTextView.setText("您给工长");
			}
			break;
		}
		nameTextView.setText(detailData.username);
		// Parts are joined with no separators, for example quantity 2, unit "束" and goodsName "花"
		// give "送了2束花".
		recodeTextView.setText("送了"+detailData.quantity+detailData.unit+detailData.goodsName);
		nameTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (detailData.roleId) {
				case 0:
					CustomerHomeActivity.show(context, detailData.uid , detailData.username);
					break;
				case 1:
					DesignerDetailActivity.show(context, detailData.uid, detailData.username);
					break;
				case 2:
					PMDetailActivity.show(context, detailData.uid, detailData.username);
					break;
				}
			}
		});
		return view;
	}
	
	/**
	 * Stores the caller's list by reference, so later changes to it appear at the next notify.
	 */
	public void setData(List<DetailData> list){
		this.list=list;	
		notifyDataSetChanged();
	}
}

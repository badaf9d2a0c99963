/*
 * Turns each BillSummaryData into a row. A zero total fee shows the empty-state view; otherwise a
 * bill view gets the project id and the data. Every call builds a fresh view.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.huidecoration.data.BillSummaryData;
import com.cs.huidecoration.widget.NoItemView;
import com.cs.huidecoration.widget.UserheadBillView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class BillAdapter extends SunnyListBaseAdapter {
	/**
	 * Set through setProjId before the list is shown. Otherwise it stays 0 and each bill view
	 * receives 0.
	 */
	private int projid;
	public BillAdapter(Context context, List<?> list) {
		super(context, list);
	}
	public void setProjId(int projid){
		this.projid = projid;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BillSummaryData summaryData = (BillSummaryData) mList.get(position);
		View view;
		// The comparison is exact, so any nonzero fee, even a negative one, gets a bill view.
		if(summaryData.totalFee == 0){
			view = new NoItemView(mContext);
		}else{
			view = new UserheadBillView(mContext);
			((UserheadBillView)view).setProjId(projid);
			((UserheadBillView)view).setData(summaryData);
		}
		return view;
	}

}

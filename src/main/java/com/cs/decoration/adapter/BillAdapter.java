/*
 * Turns each BillSummaryData into a row. A totalFee of 0 gives a NoItemView placeholder, and any
 * other value gives a UserheadBillView that receives the project id and the summary. Call
 * setProjId before the list draws, because each row reads projid when it is built.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.data.BillSummaryData;
import com.cs.decoration.widget.NoItemView;
import com.cs.decoration.widget.UserheadBillView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class BillAdapter extends SunnyListBaseAdapter {

	/**
	 * Project id passed to every bill row as it is built. It is 0 until setProjId is called.
	 */
	private int projid;

	public BillAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BillSummaryData billSummaryData = (BillSummaryData) mList.get(position);

		View itemSmao;
		// A totalFee of exactly 0 marks the row as empty, so it gets no bill view.
		if (billSummaryData.totalFee == 0) {
			itemSmao = new NoItemView(mContext);
		} else {
			itemSmao = new UserheadBillView(mContext);
			((UserheadBillView) itemSmao).setProjId(projid);
			((UserheadBillView) itemSmao).setData(billSummaryData);
		}

		return itemSmao;
	}

	public void setProjId(int projId) {
		this.projid = projId;
	}
}

/*
 * Lists cases with two kinds of item in the inherited mList. CaseInfoData entries get a new view
 * on every call: a NoItemView placeholder when the id is -1, otherwise a CaseInfoItemView given
 * the mHome flag. Every other entry is treated as CaseData and shown in a reused HBestWPItemView,
 * and a tap opens CaseDetailActivity. The setters only store the flags and the two listeners.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.CaseDetailActivity;
import com.cs.decoration.data.CaseData;
import com.cs.decoration.data.CaseInfoData;
import com.cs.decoration.widget.CaseInfoItemView;
import com.cs.decoration.widget.HBestWPItemView;
import com.cs.decoration.widget.NoItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class UiCaseListAdapter extends SunnyListBaseAdapter{

	/**是否有资料*/
	private boolean mHasInfo = true;
	
	private View.OnClickListener mCoverListener;
	
	private View.OnClickListener mAvatorListener;

	/**是否显示设计师信息*/
	private boolean mHome = true;
	
    
	public UiCaseListAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 找装修与作品列表传入CaseInfoData：id为-1时显示空列表提示，其余用案例卡片
		if (mList.get(position) instanceof CaseInfoData) {
			CaseInfoData infoData = (CaseInfoData) mList.get(position);
			if (infoData.id == -1) {
				return new NoItemView(mContext);
			}
			CaseInfoItemView infoItemView = new CaseInfoItemView(mContext);
			infoItemView.setData(infoData, mHome);
			return infoItemView;
		}
		HBestWPItemView wpItemView = null;
		if (convertView == null) {
			wpItemView = new HBestWPItemView(mContext);
			convertView = wpItemView;
		}else{
			wpItemView = (HBestWPItemView)convertView;
		}
		// Entries that are not CaseInfoData must be CaseData, or this cast throws.
		final CaseData caseData = (CaseData)mList.get(position);
		wrapViewData(caseData, wpItemView);
		// Replaced on each bind so a reused view opens its current case.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CaseDetailActivity.show(mContext, caseData.mCaseID, caseData.mCaseName);
			}
		});
		return convertView;
	}
	
	private void wrapViewData(CaseData caseData, HBestWPItemView wpItemView){
		wpItemView.setData(caseData);
	}
	
	/**
	 * Affects only CaseInfoItemView rows built after this call; shown rows change when they are
	 * next rebuilt.
	 */
	public void setHome(boolean home){
		mHome = home;
	}

	public void setHasInfo(boolean hasInfo){
		mHasInfo = hasInfo;
	}
	
	public void setOnClickListener(View.OnClickListener coverListener, View.OnClickListener avatorListener){
		mCoverListener = coverListener;
		mAvatorListener = avatorListener;
	}
}

/*
 * Builds one list row per AssessItemData in the base adapter's list, picking the row view by
 * assessType: -1 gives a NoItemView placeholder, 2 gives a UserTargetView and any other value
 * gives a UserMerView. Every call creates a new view and ignores convertView, so no row state
 * carries over from one position to another.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.data.AssessItemData;
import com.cs.decoration.widget.NoItemView;
import com.cs.decoration.widget.UserMerView;
import com.cs.decoration.widget.UserTargetView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class AssessAdapter extends SunnyListBaseAdapter {

	public AssessAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AssessItemData assessItemData = (AssessItemData) mList.get(position);

		View itemSmao;
		// An assessType of -1 gets the placeholder, and no data is handed to any view.
		if(assessItemData.assessType == -1){
			itemSmao = new NoItemView(mContext);
		}else{
			if (assessItemData.assessType == 2) {
				itemSmao = new UserTargetView(mContext);
				((UserTargetView) itemSmao).setData(assessItemData);
				// Every row except the first shows its top fill, so the first row sits flush with
				// the top. For example, position 0 skips the call and position 3 makes it.
				if(position!=0){
					((UserTargetView) itemSmao).setTopFillVisible();
				}
			} else {
				itemSmao = new UserMerView(mContext);
				((UserMerView) itemSmao).setData(assessItemData);
				// This is the same top-fill rule as the type 2 branch, applied to the UserMerView
				// row.
				if(position!=0){
					((UserMerView) itemSmao).setTopFillVisible();
				}
			}
		}
		
		return itemSmao;
	}
}

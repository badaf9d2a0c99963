/*
 * Parses the dynaItems array into a list of DynalItemData, optionally forcing one role id onto
 * every item.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynalListData extends NetReponseData {
	
	public ArrayList<DynalItemData> mListData;

	/**
	 * -1 means no override; setRoldID must be called before convertData to take effect.
	 */
	private int mRoldID = -1;
	public void setRoldID(int roldID) {
		mRoldID = roldID;
	}
	
	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		JSONArray imgArray = jsonObject.optJSONArray("dynaItems");
		if (imgArray == null || imgArray.length() <= 0) {
			return;
		}
		mListData = new ArrayList<DynalItemData>();
		for (int i = 0; i < imgArray.length(); i++) {
			JSONObject obj = imgArray.optJSONObject(i);
			DynalItemData idd = new DynalItemData();
			idd.convertData(obj);
			
			// an explicitly set role overrides the one from the item
			if (mRoldID != -1) {
				// Only mRoleID is replaced; mRoleName keeps the label derived from the item's own
				// roleid.
				idd.mRoleID = mRoldID;
			}
			mListData.add(idd);
		}
	}
}

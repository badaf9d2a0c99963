/*
 * Builds a list of HomeDynalItemData from the dynaItems array, optionally forcing one role id onto
 * every item.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryDynalListData extends NetReponseData {

    public ArrayList<HomeDynalItemData> mListData;
    /**
     * -1 means no override; setRoldID must be called before convertData for its value to reach the
     * items.
     */
    private int mRoldID = -1;

    public void setRoldID(int roldId) {
        mRoldID = roldId;
    }

    @Override
    public void convertData(JSONObject object) throws JSONException {
        JSONArray imgArray = object.optJSONArray("dynaItems");

        if (imgArray == null || imgArray.length() <= 0)
            return;
        // mListData stays null when dynaItems is missing or empty.
        mListData = new ArrayList<HomeDynalItemData>();
        for (int idx = 0; idx < imgArray.length(); idx++) {
        	JSONObject jsonObject = imgArray.optJSONObject(idx);
        	HomeDynalItemData data = new HomeDynalItemData();
        	data.convertData(jsonObject);
        	if (mRoldID != -1)
        	    data.mRoleID = mRoldID;
        	
        	mListData.add(data);
        }
    }
}

/*
 * Parses the dynaItems array into DynalItemData objects, optionally replacing each item's role id
 * with one set in advance.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynalListData extends NetReponseData {

    public ArrayList<DynalItemData> mListData;
    /**
     * -1 is the no-override value; setRoldID has to run before convertData.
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
        mListData = new ArrayList<DynalItemData>();
        for (int idx = 0; idx < imgArray.length(); idx++) {
        	JSONObject jsonObject = imgArray.optJSONObject(idx);
        	DynalItemData data = new DynalItemData();
        	data.convertData(jsonObject);
        	// Only mRoleID is replaced; mRoleName was already derived from the JSON roleid and
        	// keeps that label.
        	if (mRoldID != -1)
        	    data.mRoleID = mRoldID;
        	mListData.add(data);
        }
    }
}

/*
 * Builds a list of PMCaseData from one array in the response. The array's key defaults to
 * "projItems" and can be changed with setArrayKey before convertData.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMCaseListData extends NetReponseData {
    public ArrayList<PMCaseData> mListData = null;

    private String mKey = "projItems";
    private int mUserStatus;

    public void setUserStatus(int userStatus) {
        mUserStatus = userStatus;
    }

    public void setArrayKey(String key) {
        mKey = key;
    }

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray = jsonObject.optJSONArray(mKey);
        // mListData stays null when the array is missing or empty, so callers must check for null.
        if (jsonArray != null && jsonArray.length() > 0) {
            mListData = new ArrayList<PMCaseData>();

            for (int i = 0; i < jsonArray.length(); i++) {
                PMCaseData item = new PMCaseData();
                JSONObject tmp = jsonArray.getJSONObject(i);
                // Set before item.convertData because PMCaseData never reads mUserStatus from
                // JSON; every item gets the same value.
                item.mUserStatus = mUserStatus;
                item.convertData(tmp);
                mListData.add(item);
            }
        }
    }
}

/*
 * Builds a list of PMCaseData from one array of the response. The array's key defaults to
 * "projItems" and can be changed with setArrayKey, which must be called before convertData.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMCaseListData extends NetReponseData
{
    public ArrayList<PMCaseData> mListData = null;
    /**
     * This status is copied into every case before its convertData runs, so setUserStatus must
     * come before parsing to take effect.
     */
    private int mUserStatus;
    private String mKey="projItems";

    public void setUserStatus(int userStatus)
    {
        mUserStatus = userStatus;
    }
    public void setArrayKey(String key){
        this.mKey = key;
    }

    @Override
    public void convertData(JSONObject ret) throws JSONException
    {
        JSONArray items = ret.optJSONArray(mKey);

        // mListData stays null, not empty, when the array is missing or has no elements.
        if (null != items && items.length() > 0)
        {
            mListData = new ArrayList<PMCaseData>();
            for (int i = 0; i < items.length(); i++)
            {
                PMCaseData caseData = new PMCaseData();
                JSONObject obj = items.getJSONObject(i);
                caseData.mUserStatus = mUserStatus;
                caseData.convertData(obj);
                mListData.add(caseData);
            }
        }
    }
}

/*
 * Parses a list of case entries from a response object, reading the array under a configurable key
 * and, for one search type, a total count. Callers set the array key, user status and search type
 * before convertData, because all three are read during parsing.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseListData extends NetReponseData {

    public ArrayList<CaseData> mListData = null;
    /**
     * Defaults to "works"; call setArrayKey before convertData to read a different array.
     */
    private String mKey = "works";
    public String searchCount;
    private int mUserStatus;
    private String searchType = "";

    public void setUserStatus(int mUserStatus) {
        this.mUserStatus = mUserStatus;
    }

    /**
     * 设置解析的key
     *
     * @param key
     */
    public void setArrayKey(String key) {
        mKey = key;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    @Override
    public void convertData(JSONObject rootObject) throws JSONException {

        // searchCount is filled only for the search type "work"; otherwise it keeps its earlier
        // value, which is null on a fresh instance.
        if (searchType.equals("work")) {
            searchCount = rootObject.optString("totalCount", "0");
        }

        JSONArray jsonArrayFans = rootObject.optJSONArray(mKey);
        // A missing or empty array leaves mListData null rather than empty, so readers must check
        // for null.
        if (jsonArrayFans != null && jsonArrayFans.length() > 0) {
            mListData = new ArrayList<CaseData>();
            for (int i = 0; i < jsonArrayFans.length(); i++) {
                CaseData user = new CaseData();
                JSONObject userJsonObject = jsonArrayFans.getJSONObject(i);
                user.mUserStatus = mUserStatus;
                user.convertData(userJsonObject);
                mListData.add(user);
            }
        }

    }
}

/*
 * Parses the "items" array into CommunityData entries and keeps the "cates" value as raw text.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityListData extends NetReponseData {
    /**
     * This list is appended to on each convertData call and is never cleared.
     */
    public List<CommunityData> communityDatas = new ArrayList<CommunityData>();
    public String cates;

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {

        JSONArray jsonArray = jsonObject.optJSONArray("items");

        for (int i = 0; i < jsonArray.length(); i++) {
            CommunityData communityData = new CommunityData();
            communityData.convertData(jsonArray.optJSONObject(i));
            communityDatas.add(communityData);
        }
        // optString returns an array's JSON text, so cates holds that text verbatim, or "[]" when
        // the key is missing.
        cates = jsonObject.optString("cates", "[]");
    }
}

/*
 * Parses one page of users by turning each element of "users" into an AtData and appending it to
 * atListData.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the users that can be @-mentioned, from "users".
 */
public class AtListData extends NetReponseData {

    public List<AtData> atListData = new ArrayList<AtData>();

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        // A missing "users" key leaves the list empty. Because the list is never cleared, parsing
        // twice appends a second set of entries.
        JSONArray jsonArray = jsonObject.optJSONArray("users");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                AtData data = new AtData();
                data.convertData(jsonArray.getJSONObject(i));
                atListData.add(data);
            }
        }
    }
}

/*
 * Parses one page of received follows by turning each element of "follows" into a
 * ReceivedFollowData, kept in server order.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the follows I received, from "follows".
 */
public class FollowedData extends NetReponseData {

    public List<ReceivedFollowData> receivedFollowDatas = new ArrayList<ReceivedFollowData>();

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        // Without a "follows" array, receivedFollowDatas stays empty. The list is never cleared,
        // so each call to convertData appends to it.
        JSONArray jsonArray = jsonObject.optJSONArray("follows");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ReceivedFollowData data = new ReceivedFollowData();
                data.convertData(jsonArray.getJSONObject(i));
                receivedFollowDatas.add(data);
            }
        }
    }
}

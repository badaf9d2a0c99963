/*
 * Parses one page of received comments, turning each element of "comments" into a
 * ReceivedCommentData kept in array order.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the comments I received, from "comments".
 */
public class ReceivedData extends NetReponseData {

    public List<ReceivedCommentData> receivedCommentDatas = new ArrayList<ReceivedCommentData>();

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        // A missing "comments" array leaves receivedCommentDatas empty. The list is never cleared,
        // so a second parse adds more entries.
        JSONArray jsonArray = jsonObject.optJSONArray("comments");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ReceivedCommentData data = new ReceivedCommentData();
                data.convertData(jsonArray.getJSONObject(i));
                receivedCommentDatas.add(data);
            }
        }
    }
}

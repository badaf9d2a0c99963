/*
 * Parses one page of topics by converting each element of "topics" into a TopicData appended to
 * topicListData.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of topics, from "topics".
 */
public class TopicListData extends NetReponseData {

    public List<TopicData> topicListData = new ArrayList<TopicData>();

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        // A missing "topics" array gives an empty list. Entries from every call accumulate in the
        // same list.
        JSONArray jsonArray = jsonObject.optJSONArray("topics");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                TopicData data = new TopicData();
                data.convertData(jsonArray.getJSONObject(i));
                topicListData.add(data);
            }
        }
    }
}

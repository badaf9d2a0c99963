/*
 * Parses one page of received praises, turning each element of "appraises" into a
 * ReceivedAppraiseData kept in array order.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the praises I received, from "appraises".
 */
public class ReceivedUsersData extends NetReponseData {

    public List<ReceivedAppraiseData> receivedAppraiseDatas = new ArrayList<ReceivedAppraiseData>();

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        // The key read is "appraises". When it is absent, the list stays empty, and repeated
        // parsing appends to it.
        JSONArray jsonArray = jsonObject.optJSONArray("appraises");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ReceivedAppraiseData data = new ReceivedAppraiseData();
                data.convertData(jsonArray.getJSONObject(i));
                receivedAppraiseDatas.add(data);
            }
        }
    }
}

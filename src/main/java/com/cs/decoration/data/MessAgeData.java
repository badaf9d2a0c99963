/*
 * Parses one page of messages by converting each element of "tips" into a TipsListData and
 * appending it.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of messages (tips), from "tips".
 */
public class MessAgeData extends NetReponseData {

    public List<TipsListData> tipsListDatas = new ArrayList<TipsListData>();

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        // No "tips" array means an empty list. Calling convertData again appends further entries
        // to the same list.
        JSONArray jsonArray = jsonObject.optJSONArray("tips");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                TipsListData data = new TipsListData();
                data.convertData(jsonArray.getJSONObject(i));
                tipsListDatas.add(data);
            }
        }
    }
}

/*
 * Turns each object in the items array into a GuideIndexData and appends it to guideIndexDatas in
 * array order.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package com.cs.decoration.data
 */
public class GuideListIndexData extends NetReponseData {

    public List<GuideIndexData> guideIndexDatas = new ArrayList<>();

    @Override
    public void convertData(JSONObject res) throws JSONException {
        // items must be present as an array; an empty one leaves the list empty, and repeated
        // calls keep appending.
        JSONArray jsonArray = res.optJSONArray("items");
        for (int i = 0; i < jsonArray.length(); i++) {
            GuideIndexData guideData = new GuideIndexData();
            JSONObject object = jsonArray.optJSONObject(i);
            guideData.convertData(object);
            guideIndexDatas.add(guideData);
        }
    }
}

/*
 * Builds a list of GuideHomeData from the items array and keeps cates as raw text.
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
public class GuideHomeListData extends NetReponseData {
    public String cates;
    public List<GuideHomeData> guideHomeDatas = new ArrayList<>();

    @Override
    public void convertData(JSONObject res) throws JSONException {
        // items must be present as an array; its elements are converted and appended in order.
        JSONArray jsonArray = res.optJSONArray("items");
        for (int i = 0; i < jsonArray.length(); i++) {
            GuideHomeData gHomeData = new GuideHomeData();
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            gHomeData.convertData(jsonObject);
            guideHomeDatas.add(gHomeData);
        }
        // If cates holds an array, optString returns its JSON text; when absent it becomes the
        // text [].
        cates = res.optString("cates","[]");
    }
}

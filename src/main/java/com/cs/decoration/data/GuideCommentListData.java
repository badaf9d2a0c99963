/*
 * Parses one page of a guide's comments, converting each element of "comments" into a
 * GuideCommentData in array order.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One more page of a guide's comments, from "comments".
 */
public class GuideCommentListData extends NetReponseData {

    public List<GuideCommentData> commentDatas = new ArrayList<GuideCommentData>();

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        // A missing "comments" array yields an empty list. Repeated parsing adds to the existing
        // entries instead of replacing them.
        JSONArray jsonArray = jsonObject.optJSONArray("comments");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                GuideCommentData data = new GuideCommentData();
                data.convertData(jsonArray.getJSONObject(i));
                commentDatas.add(data);
            }
        }
    }
}

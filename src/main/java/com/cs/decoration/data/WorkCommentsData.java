/*
 * Parses one page of comments on a work or a picture, turning each element of "comments" into a
 * CaseCommentListData in array order.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a work's or a picture's comments, from "comments".
 */
public class WorkCommentsData extends NetReponseData {

    public List<CaseCommentListData> caseCommentListDatas = new ArrayList<CaseCommentListData>();

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        // Without a "comments" array, the list stays empty. Each call appends to
        // caseCommentListDatas rather than replacing it.
        JSONArray jsonArray = jsonObject.optJSONArray("comments");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                CaseCommentListData data = new CaseCommentListData();
                data.convertData(jsonArray.getJSONObject(i));
                caseCommentListDatas.add(data);
            }
        }
    }
}

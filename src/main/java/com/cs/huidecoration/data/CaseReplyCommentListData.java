/*
 * Wraps a reply result: each convertData call creates a new CaseCommentListData, filled from the
 * commentInfo object, and replaces any earlier one.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class CaseReplyCommentListData extends NetReponseData {

    public CaseCommentListData caseCommentListData;

    @Override
    public void convertData(JSONObject dataJsonObject)
                throws JSONException {
            JSONObject jsonObject1 = dataJsonObject.optJSONObject("commentInfo");
            caseCommentListData = new CaseCommentListData();

            caseCommentListData.convertData(jsonObject1);
        }
}

/*
 * Unwraps the "commentInfo" object of a reply response and hands it to a new CaseCommentListData
 * for parsing.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class CaseReplyCommentListData extends NetReponseData {

    public CaseCommentListData caseCommentListData;

    @Override
    public void convertData(JSONObject rootObject) throws JSONException {

         // A missing key gives null here, which is passed on unchanged.
         JSONObject jsonObject = rootObject.optJSONObject("commentInfo");
        caseCommentListData=new CaseCommentListData();
        caseCommentListData.convertData(jsonObject);

    }
}

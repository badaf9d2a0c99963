/*
 * Wraps the single comment found under commentInfo as a GuideCommentData.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package com.cs.decoration.data
 */
public class GuideReplyCommentListData extends NetReponseData {
    public GuideCommentData commentData;

    @Override
    public void convertData(JSONObject res) throws JSONException {
        // commentData is replaced with a new object on each call, then filled from commentInfo.
        JSONObject jsonObject = res.optJSONObject("commentInfo");
        commentData = new GuideCommentData();
        commentData.convertData(jsonObject);
    }
}

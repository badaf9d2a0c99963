/*
 * Parses one comment on a case: sender and recipient ids, names and roles, the text, a formatted
 * time, and nested replies as CommentData objects. The field initialisers hold fixed starting
 * values that convertData replaces with what the JSON supplies.
 */
package com.cs.huidecoration.data;

import android.text.TextUtils;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseCommentListData extends NetReponseData {

    public int mID = 0;// 评论id
    public int mFromUID=1;
    public String mFromUserName="haah";
    public int mFromRoleid;
    public String mFromAvatorUrl = "http://203.0.113.10:8888/upimg/150415/8_0f67413a-5d0d-46c9-9f4f-8cd2a3dcae8e.jpg";
    public int mToUID=2;
    public String mToUserName="ccc";
    public int mToRoleid;
    public String mContent ="dshdksjdklsl" ;
    public String mTime="2014-92-3 12:12";
    public List<CommentData> commentDatas = new ArrayList<CommentData>();


    @Override
    public void convertData(JSONObject dataJsonObject)
                throws JSONException {
            mID = dataJsonObject.optInt("id", 0);
            // These reads pass no default, so a missing int becomes 0 and a missing string empty,
            // replacing the starting values.
            mFromUID = dataJsonObject.optInt("fromUid");
            mFromUserName = dataJsonObject.optString("fromUsername");
            mFromAvatorUrl = dataJsonObject.optString("fromAvatar");
            mFromRoleid = dataJsonObject.optInt("fromRoleid");
            mToUID = dataJsonObject.optInt("toUid");
            mToUserName = dataJsonObject.optString("toUsername");
            mToRoleid = dataJsonObject.optInt("toRoleid");
            mContent = dataJsonObject.optString("msgtxt");



            // The time comes from "time" and falls back to "occurTime" when that is empty. The
            // numeric text is then parsed with Long.parseLong and formatted by
            // DateUtil.formatDateForMill as yyyy-MM-dd HH:mm.
            mTime = dataJsonObject.optString("time");
            if (TextUtils.isEmpty(mTime)) {
                mTime = dataJsonObject.optString("occurTime");
            }
            mTime = DateUtil.formatDateForMill(Long.parseLong(mTime), "yyyy-MM-dd HH:mm");

            // A missing "comments" makes array null, and then no sub-comments are added.
            JSONArray array = dataJsonObject.optJSONArray("comments");
            for (int i = 0; array != null && i< array.length(); i++){
                CommentData commentData = new CommentData();
                commentData.convertData(array.optJSONObject(i));
                commentDatas.add(commentData);
            }

        }
}

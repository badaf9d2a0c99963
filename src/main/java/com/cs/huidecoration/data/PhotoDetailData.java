/*
 * Parses a photo detail response: the designer and image fields and the counts, then two optional
 * arrays, "appraises" into UserInfoData and "comments" into CommentData. Each nested element is
 * handed to that type's own convertData.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoDetailData extends NetReponseData {
    /**
     * Null until convertData finds a non-empty "comments" array; mAppraiseList likewise stays null
     * unless "appraises" is non-empty.
     */
    public ArrayList<CommentData> mCommentsList;
    public ArrayList<UserInfoData> mAppraiseList;
    /**
     * Taken from "appraiseCount", not from the list size, so it can differ from the length of
     * mAppraiseList.
     */
    public int mAppraiseCount;
    public int mCommentCount;

    public String mListImg;
    public String mDetailImg;

    // 图片的基本信息
    public int mDesignerID;
    public String mDesignerName;
    public String mDesignerAvatorUrl;
    public double mTotalScore;
    public String mWorkName;

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        mDesignerID = jsonObject.optInt("designerid");
        mDesignerName = jsonObject.optString("designername");
        mDesignerAvatorUrl = jsonObject.optString("avatar");
        mTotalScore = jsonObject.optDouble("totalScore");
        mListImg = jsonObject.optString("listImg");
        mDetailImg = jsonObject.optString("detailImg");
        mWorkName = jsonObject.optString("workname");

        mCommentCount = jsonObject.optInt("commentCount");
        mAppraiseCount = jsonObject.optInt("appraiseCount");

        // 点赞粉丝列表
        JSONArray jsonArray = jsonObject.optJSONArray("appraises");
        if (jsonArray != null && jsonArray.length() > 0) {
            mAppraiseList = new ArrayList<UserInfoData>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for an element that isn't an object, and that null is
                // passed on to convertData unchanged.
                JSONObject json = jsonArray.optJSONObject(i);
                UserInfoData item = new UserInfoData();
                item.convertData(json);
                mAppraiseList.add(item);
            }
        }

        // 评论列表
        JSONArray jsonArray2 = jsonObject.optJSONArray("comments");
        if (jsonArray2 != null && jsonArray2.length() > 0) {
            mCommentsList = new ArrayList<CommentData>();
            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONObject json = jsonArray2.optJSONObject(i);
                CommentData item = new CommentData();
                item.convertData(json);
                mCommentsList.add(item);
            }
        }

    }

}

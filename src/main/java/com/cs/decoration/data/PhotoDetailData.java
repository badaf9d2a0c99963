/*
 * Turns one photo-detail JSON response into public fields: designer info, image URLs, work name,
 * counts, and two nested lists built by handing each array element to UserInfoData or CommentData
 * convertData. Scalar fields use org.json opt getters, so a missing key gives 0, an empty string,
 * or NaN for the score rather than throwing.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoDetailData extends NetReponseData
{
    public int mDesignerID;
    public String mDesignerName;
    public String mDesignerAvatorUrl;
    /**
     * optDouble yields NaN when "totalScore" is absent or not numeric, so display code cannot
     * assume a finite number here.
     */
    public double mTotalScore;

    public String mListImg;
    public String mDetailImg;
    public String mWorkName;
    public int mCommentCount;
    public int mAppraiseCount;

    /**
     * Both lists stay null unless the response carries a non-empty array for them, and each such
     * call builds a new list.
     */
    public ArrayList<UserInfoData> mAppraiseList;
    public ArrayList<CommentData> mCommentsList;
    @Override
    public void convertData(JSONObject json) throws JSONException
    {
        mDesignerID = json.optInt("designerid");
        mDesignerName = json.optString("designername");
        mDesignerAvatorUrl = json.optString("avatar");
        mTotalScore = json.optDouble("totalScore");

        mListImg = json.optString("listImg");
        mDetailImg = json.optString("detailImg");
        mWorkName = json.optString("workname");
        mCommentCount = json.optInt("commentCount");
        mAppraiseCount = json.optInt("appraiseCount");

        JSONArray appraiseArray = json.optJSONArray("appraises");
        if(appraiseArray != null && appraiseArray.length() > 0)
        {
            mAppraiseList = new ArrayList<UserInfoData>();
            int len = appraiseArray.length();
            for(int i = 0;i < len;++i)
            {
                JSONObject object = appraiseArray.optJSONObject(i);
                UserInfoData data = new UserInfoData();
                data.convertData(object);
                mAppraiseList.add(data);
            }
        }

        // Same pattern as the appraise list: mCommentsList is created only for a non-empty
        // "comments" array and otherwise keeps its previous value, which starts as null.
        JSONArray commentsArray = json.optJSONArray("comments");
        if(commentsArray != null && commentsArray.length() > 0)
        {
            mCommentsList = new ArrayList<CommentData>();
            int len = commentsArray.length();
            for(int i = 0;i < len;++i)
            {
                JSONObject object = commentsArray.optJSONObject(i);
                CommentData data = new CommentData();
                data.convertData(object);
                mCommentsList.add(data);
            }
        }
    }

}

/*
 * Parses comment and appraisal data for a work: ids and counts as ints, then the appraises array
 * into UserInfoData entries and the comments array into CommentData entries.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作品评论、被评论、心评数
 *
 */
public class CaseCommentData extends NetReponseData {

    //相关主体信息
    public int mWorkid;
    public int mWorkDetailid;
    //评论数
    public int mCommentCount;
    //心评数
    public int mAppraiseCount;
    //心评列表
    public ArrayList<UserInfoData> mAppraiseList;
    //评论列表
    public ArrayList<CommentData> mCommentsList;

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        mWorkid = jsonObject.optInt("workid",0);
        mWorkDetailid = jsonObject.optInt("workDetailid",0);
        // The counts use optInt with no fallback, which yields 0 when absent.
        mCommentCount = jsonObject.optInt("commentCount");
        mAppraiseCount = jsonObject.optInt("appraiseCount");

        JSONArray jappraiselist = jsonObject.optJSONArray("appraises");
        // The list is created only when the array has at least one element. mAppraiseList
        // therefore stays null, not empty, when appraises is missing or empty, and readers must
        // check for null; the same holds for mCommentsList.
        if (jappraiselist !=null && jappraiselist.length()>0){
            mAppraiseList = new ArrayList<UserInfoData>();
            for (int i = 0 ;i < jappraiselist.length();i++){
                JSONObject item = jappraiselist.optJSONObject(i);
                UserInfoData user = new UserInfoData();
                user.convertData(item);
                mAppraiseList.add(user);
            }
        }

        JSONArray commentarray = jsonObject.optJSONArray("comments");
        if (commentarray !=null && commentarray.length() >0){
            mCommentsList = new ArrayList<CommentData>();
            for (int i=0;i<commentarray.length();i++){
                // Unlike the appraises loop, getJSONObject throws JSONException when an element is
                // not an object, and convertData passes that on to its caller.
                JSONObject item = commentarray.getJSONObject(i);
                CommentData comment = new CommentData();
                comment.convertData(item);
                mCommentsList.add(comment);
            }
        }

    }
}

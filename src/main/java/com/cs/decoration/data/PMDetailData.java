/*
 * Maps a project manager's profile, share fields and list of cases from one response object. The
 * cases come from "projItems", and PMCaseData parses each one.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMDetailData extends NetReponseData
{
    public int         mUserID;
    public String      mUserName;
    public String      mAvatorUrl;
    /**
     * optDouble gives NaN rather than 0 when totalScore is missing.
     */
    public double      mTotleScore;
    public int         mExpYear;
    public int         mFollowStatus;
    public String      mPhoneMobile;
    /**简介**/
    public String      mResume;
    public int         mCaseCount;
    public ArrayList<PMCaseData> mCaseList = null;
    public String rank;
    public String shareUrl;
    public String shareTitle;
    public String shareDigest;
    public String shareImage;

    @Override
    public void convertData(JSONObject ret) throws JSONException
    {
        /** 项目经理ID **/
        mUserID = ret.optInt("uid");
        /** 项目经理名称 **/
        mUserName = ret.optString("username");
        /** 项目经理头像Url **/
        mAvatorUrl = ret.optString("avatar");
        /** 项目经理总分 **/
        mTotleScore = ret.optDouble("totalScore");
        /** 项目经理联系电话 **/
        mPhoneMobile = ret.optString("mobile");
        rank = ret.optString("rank","");
        /** 项目经理工作年限 **/
        mExpYear = ret.optInt("expYear");
        /** 案例总数 **/
        mCaseCount = ret.optInt("caseCount");
        /** 关注状态 **/
        mFollowStatus = ret.optInt("followStatus");
        /** 个人简介 **/
        String temp = ret.optString("resume","");
        // A missing resume already becomes empty text through the default. Only the text "null" is
        // replaced by a fixed placeholder.
        if(temp.equals("null"))
        {
        	mResume ="暂无个人简介";
        }
        else
        {
        	mResume = temp;
        }
        shareUrl = ret.optString("shareUrl", "");
        shareTitle = ret.optString("shareTitle","");
        shareDigest = ret.optString("shareDigest", "");
        shareImage = ret.optString("shareImage", "");
        JSONArray commentList = ret.optJSONArray("projItems");
        // mCaseList stays null when no cases are sent. These cases keep mUserStatus at 0, because
        // only PMCaseListData sets it.
        if (null != commentList && commentList.length() > 0)
        {
            mCaseList = new ArrayList<PMCaseData>();
            for (int i = 0; i < commentList.length(); i++)
            {
                // getJSONObject throws JSONException on an element that is not an object, which
                // abandons the rest of the list.
                JSONObject value = commentList.getJSONObject(i);
                PMCaseData commentData = new PMCaseData();
                commentData.convertData(value);
                mCaseList.add(commentData);
            }
        }
    }
}

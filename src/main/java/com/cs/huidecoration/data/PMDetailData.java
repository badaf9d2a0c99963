/*
 * Parses a profile response: the basic user fields, plus the case list under "projItems", with
 * each case parsed by PMCaseData. No user status is passed into the cases.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMDetailData extends NetReponseData {
    public ArrayList<PMCaseData> mCaseList = null;

    // 基本信息
    public int mUserID;
    public String mUserName;
    public String mAvatorUrl;
    public double mTotleScore;
    public String mPhoneMobile;
    public int mExpYear;
    public int mCaseCount;
    public int mFollowStatus;
    public String mResume;

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        mUserID = jsonObject.optInt("uid");
        mUserName = jsonObject.optString("username");
        mAvatorUrl = jsonObject.optString("avatar");
        // optDouble gives NaN when totalScore is missing or not numeric.
        mTotleScore = jsonObject.optDouble("totalScore");
        mPhoneMobile = jsonObject.optString("mobile");
        mExpYear = jsonObject.optInt("expYear");
        mCaseCount = jsonObject.optInt("caseCount");
        mFollowStatus = jsonObject.optInt("followStatus");
        // A missing resume yields "" and is kept as empty; only a JSON null, read as "null", gets
        // the placeholder text.
        String resume = jsonObject.optString("resume", "");
        if (resume.equals("null")) {
            mResume = "暂无个人简介";
        } else {
            mResume = resume;
        }

        JSONArray jsonArray = jsonObject.optJSONArray("projItems");
        // mCaseList stays null for a missing or empty array, so callers must check for null.
        if (jsonArray != null && jsonArray.length() > 0) {
            mCaseList = new ArrayList<PMCaseData>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tmp = jsonArray.getJSONObject(i);
                PMCaseData item = new PMCaseData();
                item.convertData(tmp);
                mCaseList.add(item);
            }
        }
    }
}

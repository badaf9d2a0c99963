/*
 * Maps one case JSON object onto public fields for display: cover, name, counts, owner and user
 * info, and house details. mode and price are cleaned up for display. mUserStatus is not read from
 * the JSON and is left for the caller to set.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class PMCaseData extends NetReponseData {
    public String mCoverUrl;
    public String mCaseName;
    public int mCaseID;

    public int mCommentNum;
    public int mShareNum;
    public int mAppraiseCount;

    // 业主姓名及用户信息
    public String mOwerName;
    public int mUserID;
    public String mUserName;
    public String mUserAvatorUrl;
    public int mUserStatus;

    // 作品基本信息
    public String mVillage;
    public String mHouseType;
    public String mHouseArea;
    public String mDecoStyle;
    public String mMode;
    public String mPrice;

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        mCoverUrl = jsonObject.optString("doneimg");
        mCaseName = jsonObject.optString("projname");
        mCaseID = jsonObject.optInt("id");

        mCommentNum = jsonObject.optInt("commentCount");
        mShareNum = jsonObject.optInt("shareCount");
        mAppraiseCount = jsonObject.optInt("appraiseCount");
        mOwerName = jsonObject.optString("ownerName");
        mUserID = jsonObject.optInt("uid");
        mUserName = jsonObject.optString("username");
        mUserAvatorUrl = jsonObject.optString("avatar");

        mVillage = jsonObject.optString("village");
        mHouseType = jsonObject.optString("houseType");
        mHouseArea = jsonObject.optString("houseArea");
        mDecoStyle = jsonObject.optString("decoStyle", "");

        // optString returns a JSON null as the text "null", which is blanked here so the view
        // shows nothing.
        String mode = jsonObject.optString("mode");
        if (mode.equals("null")) {
            mMode = "";
        } else {
            mMode = mode;
        }

        String price = jsonObject.optString("price");
        // Price is shown in units of 万: "12.5" becomes "12.5万", while "null" or "0.0" become
        // empty. Any other spelling of zero, such as "0", still gets the suffix.
        if (price.equals("null") || price.equals("0.0")) {
            mPrice = "";
        } else {
            mPrice = price + "万";
        }
    }
}

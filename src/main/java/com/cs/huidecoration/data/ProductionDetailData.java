/*
 * Parses a production detail response: designer basics, site details, counts and description, then
 * the "detailItems" array. Each element of that array is parsed by CaseImageData into
 * caseImageList.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductionDetailData extends NetReponseData {
    public int mCommentCount;
    public int mAppraiseCount;
    /**
     * Starts as an empty list, so callers get a non-null list when "detailItems" is missing or
     * empty. A non-empty array replaces it with a new list.
     */
    public List<CaseImageData> caseImageList = new ArrayList<CaseImageData>();

    // 基本信息
    public int mDesignerID;
    public String mDesignerName;
    public String mDesignAvatorUrl;
    public double mTotalScore;

    // 工地信息
    public int mFee;
    public String mDecoStyle;
    public String mVillage;
    public String mHouseType;
    public int mHouseArea;
    public String mWorkName;
    public String mCoverImg;
    public String description;
    public int shareCount;

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        mDesignerID = jsonObject.optInt("designerid");
        mDesignerName = jsonObject.optString("designername");
        mDesignAvatorUrl = jsonObject.optString("avatar");
        mTotalScore = jsonObject.optDouble("totalScore");

        mFee = jsonObject.optInt("fee", 0);
        mDecoStyle = jsonObject.optString("decoStyle");
        mVillage = jsonObject.optString("village");
        mHouseType = jsonObject.optString("houseType");
        // houseArea is read as an int here, unlike the string areas in the other types. A number
        // such as 89.5 is truncated to 89, and a non-numeric value gives 0.
        mHouseArea = jsonObject.optInt("houseArea");
        mWorkName = jsonObject.optString("workname");
        mCoverImg = jsonObject.optString("coverImg", "");
        mCommentCount = jsonObject.optInt("commentCount");
        mAppraiseCount = jsonObject.optInt("appraiseCount");
        shareCount = jsonObject.optInt("shareCount", 0);
        // Both an empty description and a JSON null (read as "null") fall back to the placeholder
        // text.
        String str = jsonObject.optString("description", "");
        if (str.equals("") || str.equals("null")) {
            description = "暂无作品描述";
        } else {
            description = str;
        }


        JSONArray jsonArray = jsonObject.optJSONArray("detailItems");
        if (jsonArray != null && jsonArray.length() > 0) {
            caseImageList = new ArrayList<CaseImageData>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tmp = jsonArray.getJSONObject(i);
                CaseImageData item = new CaseImageData();
                item.convertData(tmp);
                caseImageList.add(item);
            }
        }
    }
}

/*
 * Parses a work-detail response: the designer profile and fee range, house and style details,
 * viewer flags, counters, share texts and description, then three lists of case images, similar
 * works and similar designers. Scalars use opt getters with defaults, so missing keys do not
 * throw; nested arrays use getJSONObject, so a non-object element throws JSONException and stops
 * the parse part way. Each list element is handed to its own type's convertData.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductionDetailData extends NetReponseData
{
    public int workid;
    /**
     * Starts at 0 and is set to 0 again whenever the designer id is absent or its text is "null".
     */
    public int mDesignerID = 0;
    public String mDesignerName;
    public String mDesignAvatorUrl;
    public double mTotalScore;
    public int designerStatus;
    public int feeLow;
    public int feeHigh;
    public int expYear;
    public int cellId;
    public String cellName;
    public String designermobile;
    public int mFee;
    public String mDecoStyle;
    public String designerStyle;
    public String mVillage;
    public String mHouseType;
    public int appraised;
    public int favFlag;
    public String mCoverImg;
    public int mHouseArea;
    public String mWorkName;
    public int mCommentCount;
    public int mAppraiseCount;
    public int favoriteCount;
    public int shareCount;
    public int clickCount;
    public String shareUrl;
    public String shareTitle;
    public String shareDigest;
    public String shareImage;
    public String description;

    public List<CaseImageData> caseImageList = new ArrayList<CaseImageData>();
    public List<LikelyWorksData> likelyList = new ArrayList<LikelyWorksData>();
    public List<LikelyDesignersData> likelyDesigners = new ArrayList<LikelyDesignersData>();

    @Override
    public void convertData(JSONObject json) throws JSONException
    {
        String sText;
        workid = json.optInt("workid", 0);

        // The designer id is first read as text so that a value reading "null" maps to 0 before
        // optInt is tried.
        sText = json.optString("designerid", "");
        if (sText.equals("null"))
            mDesignerID = 0;
        else
            mDesignerID = json.optInt("designerid", 0);

        mDesignerName = json.optString("designername", "");
        if (mDesignerName.equals("null"))
            mDesignerName = "";
        mDesignAvatorUrl = json.optString("avatar");
        // NaN when "totalScore" is missing or not numeric.
        mTotalScore = json.optDouble("totalScore");
        // -1 marks a missing designer status, as cellId below does for a missing cell.
        designerStatus = json.optInt("designerStatus", -1);
        feeLow = json.optInt("feeLow", 0);
        feeHigh = json.optInt("feeHigh", 0);
        expYear = json.optInt("expYear", 0);
        cellId = json.optInt("cellId", -1);
        cellName = json.optString("cellName", "");
        designermobile = json.optString("designermobile", "");
        mFee = json.optInt("fee", 0);
        mDecoStyle = json.optString("decoStyle");
        designerStyle = json.optString("designerStyle", "");
        if (designerStyle.equals("null"))
            designerStyle = "";
        mVillage = json.optString("village");
        mHouseType = json.optString("houseType");
        // appraised and favFlag default to 0 when the viewer state is absent.
        appraised = json.optInt("appraised", 0);
        favFlag = json.optInt("favFlag", 0);
        // Read without a default, so a missing area gives 0.
        mHouseArea = json.optInt("houseArea");
        mWorkName = json.optString("workname");
        mCoverImg = json.optString("coverImg", "");
        mCommentCount = json.optInt("commentCount");
        mAppraiseCount = json.optInt("appraiseCount");
        favoriteCount = json.optInt("favoriteCount", 0);
        shareCount = json.optInt("shareCount", 0);
        clickCount = json.optInt("clickCount", 0);
        shareUrl = json.optString("shareUrl", "");
        shareTitle = json.optString("shareTitle", "");
        shareDigest = json.optString("shareDigest", "");
        shareImage = json.optString("shareImage", "");
		// An empty or "null" description is swapped for a fixed placeholder saying no description
		// is available.
		String descs = json.optString("description", "");
		if(descs.equals("") || descs.equals("null")){
			descs = "暂无作品描述";
		}
		description = descs;
        JSONArray caseImageArray = json.optJSONArray("detailItems");
        if (caseImageArray != null && caseImageArray.length() > 0)
        {
            // A non-empty array replaces caseImageList with a fresh list, so entries from an
            // earlier call are dropped; an absent or empty array leaves the existing list
            // untouched.
            caseImageList = new ArrayList<CaseImageData>();
            int len = caseImageArray.length();
            for (int i = 0; i < len; ++i)
            {
                JSONObject object = caseImageArray.getJSONObject(i);
                CaseImageData data = new CaseImageData();
                data.convertData(object);
                caseImageList.add(data);
            }
        }

        JSONArray likelyArray = json.optJSONArray("likelyWorks");
        if (likelyArray != null && likelyArray.length() > 0)
        {
            // Same replacement rule as caseImageList.
            likelyList = new ArrayList<LikelyWorksData>();
            int len = likelyArray.length();
            for (int i = 0; i < len; ++i)
            {
                JSONObject object = likelyArray.getJSONObject(i);
                LikelyWorksData data = new LikelyWorksData();
                data.convertData(object);
                likelyList.add(data);
            }
        }
        JSONArray likelyDesignersArray = json.optJSONArray("likelyDesigners");
        if(likelyDesignersArray != null && likelyDesignersArray.length() > 0)
        {
        	// likelyDesigners is only ever assigned at construction, so these entries are appended
        	// to whatever the list already holds.
        	int length = likelyDesignersArray.length();
        	for(int i=0;i<length;++i)
        	{
        		JSONObject likeDesignerObject = likelyDesignersArray.getJSONObject(i);
        		LikelyDesignersData mlikeDesignerData = new LikelyDesignersData();
        		mlikeDesignerData.convertData(likeDesignerObject);
        		likelyDesigners.add(mlikeDesignerData);
        	}
        }
    }

}

/*
 * Maps one project JSON object to display fields. String fields whose JSON value is null are
 * blanked, and price gets the 万 suffix. Set isFollow before convertData, because it decides which
 * key holds the project id.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectData extends NetReponseData {
    public int mID;
    public int mDesignerID;
    public String mPhase;
    public String mPhaseImgUrl;
    public String mProgressDesc;

    // 业主ID和项目经理ID
    public int mOwerID;
    public int mPMID;

    // 作品基本信息
    public String mVillage;
    public String mHouseType;
    public String mHouseArea;
    public String mDecoStyle;
    public String mProjectName;
    public String mMode;
    public String mPrice;
    
    //是否为关注
    public Boolean isFollow=false;

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        if (isFollow) {
        	mID = jsonObject.optInt("projid");
		} else {
			mID = jsonObject.optInt("id");
		}        
        mOwerID = jsonObject.optInt("ownerid");
        mDesignerID = jsonObject.optInt("designerid");
        mPMID = jsonObject.optInt("pmid");

        String projectName = jsonObject.optString("projname");
        // optString returns "null" for a JSON null, so that text is mapped to "" here and for
        // houseType, houseArea, decoStyle and mode. mVillage, mPhase and mProgressDesc are stored
        // as read, without this check.
        if (projectName.equals("null")) {
            mProjectName = "";
        } else {
            mProjectName = projectName;
        }
        mPhase = jsonObject.optString("phase");
        mPhaseImgUrl = jsonObject.optString("doneImg");

        mVillage = jsonObject.optString("village");
        String houseType = jsonObject.optString("houseType");
        if (houseType.equals("null")) {
            mHouseType = "";
        } else {
            mHouseType = houseType;
        }
        String houseArea = jsonObject.optString("houseArea");
        if (houseArea.equals("null")) {
            mHouseArea = "";
        } else {
            mHouseArea = houseArea;
        }
        String decoStyle = jsonObject.optString("decoStyle");
        if (decoStyle.equals("null")) {
            mDecoStyle = "";
        } else {
            mDecoStyle = decoStyle;
        }

        mProgressDesc = jsonObject.optString("progressSay");

        String mode = jsonObject.optString("mode");
        if (mode.equals("null")) {
            mMode = "";
        } else {
            mMode = mode;
        }

        String price = jsonObject.optString("price");
        // Example: "30" becomes "30万", while "null" or "0.0" give "".
        if (price.equals("null") || price.equals("0.0")) {
            mPrice = "";
        } else {
            mPrice = price + "万";
        }
    }
}

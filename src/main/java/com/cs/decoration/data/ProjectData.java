/*
 * Reads one project record from JSON into display-ready strings. Text that reads "null" becomes an
 * empty string for the name, house type, area, style and mode, and the price is formatted with a
 * unit suffix.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectData extends NetReponseData
{
    public int mID;
    public int mOwerID;
    public int mDesignerID;
    /** 项目经理ID */
    public int mPMID;
    /** 名称 */
    public String mProjectName;
    /** 阶段 */
    public String mPhase;
    /** 阶段图片url */
    public String mPhaseImgUrl;
    /** 小区楼盘 */
    public String mVillage;
    /** 户型 */
    public String mHouseType;
    /** 面积 */
    public String mHouseArea;
    /** 风格 */
    public String mDecoStyle;
    /** 文字描述 */
    public String mProgressDesc;
    /** 模式*/
    public String mMode;

    /** 价格，单位万 */
    public String mPrice;
    
    /**
     * Must be set before convertData: true takes the id from "projid", false takes it from "id".
     */
    public Boolean isFollow = false;
    @Override
    public void convertData(JSONObject json) throws JSONException
    {
        if (isFollow)
        {
            mID = json.optInt("projid");
        } else {
            mID = json.optInt("id");
        }
        // Ids are read without defaults, so a missing one gives 0.
        mOwerID = json.optInt("ownerid");
        mDesignerID = json.optInt("designerid");
        mPMID = json.optInt("pmid");

        String sText = null;
        sText = json.optString("projname");
        if(sText.equals("null"))
        	mProjectName = "";
        else
        	mProjectName = sText;
        mPhase = json.optString("phase");
        mPhaseImgUrl = json.optString("doneImg");
        mVillage = json.optString("village");
        String chName = null;
        chName = json.optString("houseType");
        if(chName.equals("null"))
        	mHouseType = "";
        else
        	mHouseType = chName;
        // The area is kept as text rather than a number, so it is shown exactly as received.
        String houseArea =  json.optString("houseArea");
        if(houseArea.equals("null"))
        	mHouseArea = "";
        else
        	mHouseArea = houseArea;
        String decoStyle = json.optString("decoStyle");
        if(decoStyle.equals("null"))
        	mDecoStyle = "";
        else
        	mDecoStyle = decoStyle;
        
        mProgressDesc = json.optString("progressSay");
        String mode = json.optString("mode");
        if(mode.equals("null"))
        	mMode = "";
        else
        	mMode = mode;
        String Price = json.optString("price");
        // A price of "null" or exactly "0.0" becomes empty; otherwise the ten-thousand unit
        // character is appended, so "12.5" becomes "12.5万".
        if(Price.equals("null") || Price.equals("0.0"))
        	mPrice = "";
        else
        	mPrice = Price + "万";
    }
}

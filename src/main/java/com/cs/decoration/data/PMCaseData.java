/*
 * Maps one case entry into display fields. PMCaseListData and PMDetailData use it for each element
 * of their case arrays.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class PMCaseData extends NetReponseData
{

    public String mCoverUrl;
    public String mCaseName;
    public int mCaseID;
    public int mCommentNum;
    public int mShareNum;
    public int mAppraiseCount;
    /**
     * convertData does not read this field. PMCaseListData copies its own status in before
     * parsing, and PMDetailData leaves it at 0.
     */
    public int mUserStatus;
    public String mOwerName;
    public int mUserID;
    public String mUserName;
    public String mUserAvatorUrl;
    public String mVillage;     //楼盘
    public String mHouseType;   //房型
    public String mHouseArea;   //面积
    public String mDecoStyle;   //风格
    public String mPrice;       //报价
    public String mMode;        //方式


    @Override
    public void convertData(JSONObject ret) throws JSONException
    {
        mCoverUrl = ret.optString("doneimg");
        mCaseName = ret.optString("projname");
        mCaseID = ret.optInt("id");
        mCommentNum = ret.optInt("commentCount");
        mShareNum = ret.optInt("shareCount");
        mAppraiseCount = ret.optInt("appraiseCount");
        mOwerName = ret.optString("ownerName");

        mUserID = ret.optInt("uid");
        mUserName = ret.optString("username");
        mUserAvatorUrl = ret.optString("avatar");

        // These four are stored as read, without the "null" check applied to mode and price below.
        mVillage = ret.optString("village");
        mHouseType = ret.optString("houseType");
        mHouseArea = ret.optString("houseArea");
        mDecoStyle = ret.optString("decoStyle", "");
        String temp=ret.optString("mode");
        if(temp.equals("null"))
        {
        	mMode="";
        }
        else
        {
        	mMode=temp;
        }
        String temp2=ret.optString("price");
        // "null" or "0.0" gives empty text, and any other value gets the unit character appended,
        // so a missing key gives that character alone.
        if(temp2.equals("null") || temp2.equals("0.0"))
        {
        	mPrice="";
        }
        else
        {
        	mPrice = temp2+"万";
        }
    }
}

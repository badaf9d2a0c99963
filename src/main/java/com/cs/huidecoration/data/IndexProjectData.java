/*
 * Reads one project summary from JSON into display-ready strings and counters, blanking null text
 * and formatting the price.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页项目数据类
 * 
 */
public class IndexProjectData extends NetReponseData {

	public int mID;
	public int mWatchNum;//浏览
	public int mShareNum;//分享
	public int mAppraiseCount;//点赞
	public int mCommentNum;//评论
	public String mProjectName;
	public String mPhase;
	public String mPhaseImgUrl;//节点
	public String mOwerName;
	public String mVillage;
	public String mHouseType;
	public String mHouseArea;
	public String mDecoStyle;
	public String mProgressDesc;
	public String mMode ;
	public String mPrice;
	
	
	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		// The JSON key is projid; a missing one leaves mID at 0.
		mID = jsonObject.optInt("projid");
		mProjectName = jsonObject.optString("projname");
		mOwerName = jsonObject.optString("ownername");
		mPhase = jsonObject.optString("phase");
		mPhaseImgUrl =  jsonObject.optString("phaseImg");
		mVillage = jsonObject.optString("village");
		mHouseType = jsonObject.optString("houseType");
		mHouseArea = jsonObject.optString("houseArea");
		mDecoStyle = jsonObject.optString("decoStyle");
		mProgressDesc = jsonObject.optString("progressDesc");
		
		String mode = jsonObject.optString("mode");
		// A JSON null reaches here as the text "null" and becomes an empty string.
		if (mode.equals("null")) {
			mMode = "";
		}else {
			mMode = mode;
		}
		String Price = jsonObject.optString("price");
		// Only the exact texts "null" and "0.0" are blanked; any other price gets the 万 suffix, so
		// "12.5" becomes "12.5万".
		if (Price.equals("null")||Price.equals("0.0")) {
			mPrice = "";
		}else {
			mPrice = Price+"万";
		}
		
		// JSON names differ from field names here: commentCount, shareCount and viewCount fill
		// mCommentNum, mShareNum and mWatchNum.
		mCommentNum = jsonObject.optInt("commentCount");
		mShareNum = jsonObject.optInt("shareCount");
		mWatchNum = jsonObject.optInt("viewCount");
		mAppraiseCount = jsonObject.optInt("appraiseCount");
	}
}

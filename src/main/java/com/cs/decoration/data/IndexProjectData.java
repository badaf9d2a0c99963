/*
 * Maps one project card on the index page into display strings and counts, read by IndexData from
 * its "projects" array. Missing ints become 0 and missing strings become "". mode has a JSON null
 * blanked, and price is turned into display text.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页项目列表的item信息
 * 
 */
public class IndexProjectData extends NetReponseData {

	public int mID;// id
	public String mProjectName;// 项目名称
	public String mOwerName;// 业主名称
	public String mVillage;// 小区名称
	public String mPhase;// 阶段
	public String mPhaseImgUrl;// 阶段图片链接
	public String mHouseType;// 户型
	public String mHouseArea;
	public String mDecoStyle;// 装修风格
	public String mProgressDesc;// 当前进度描述
	public String mMode;
	public String mPrice;// 造价
	public int mShareNum;// 分享数
	public int mCommentNum;// 评论数
	public int mWatchNum;// 观看数
	public int mAppraiseCount;// 点评数

	@Override
	public void convertData(JSONObject json) throws JSONException {
		mID = json.optInt("projid");
		mProjectName = json.optString("projname");
		mOwerName = json.optString("ownername");
		mPhase = json.optString("phase");
		mPhaseImgUrl = json.optString("phaseImg");
		mVillage = json.optString("village");
		mHouseType = json.optString("houseType");
		mHouseArea = json.optString("houseArea");
		mDecoStyle = json.optString("decoStyle");
		mProgressDesc = json.optString("progressDesc");
		String mode = json.optString("mode");

		if (mode.equals("null")) {
			mMode = "";
		} else {
			mMode = mode;
		}

		String Price = json.optString("price");

		// Only the exact texts "null" and "0.0" give an empty price. Any other value gets "万"
		// appended, so 12.5 is stored as "12.5万".
		if (Price.equals("null") || Price.equals("0.0")) {
			mPrice = "";
		} else {
			mPrice = Price + "万";
		}

		mCommentNum = json.optInt("commentCount");
		mShareNum = json.optInt("shareCount");
		mWatchNum = json.optInt("viewCount");
		mAppraiseCount = json.optInt("appraiseCount");
	}
}

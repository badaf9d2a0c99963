/*
 * Holds the startup response: latest version details, dictionary version, openedProvince text,
 * forced-upgrade threshold and download link, launch image and its web link, and share content,
 * each copied directly from one JSON object.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class StartData extends NetReponseData {


	// 最新版本信息
	public String mVersionName;
	public int mVersionCode;
	public String mVersionDesc;
	public int dictVersion;
	public String openedProvince;
	public String mMustUpdateVersion;
	public String mUpdateUrl;
	// 启动图
	public String mStartImgUrl;
	public String mStartWebUrl;
	// 启动图有效期
	public String mImgStartTime;
	public String mImgEndTime;
	
	//分享内容
	public String shareUrl;
	public String shareTitle;
	public String shareDigest;
	public String shareImage;

	@Override
	public void convertData(JSONObject json) throws JSONException {
		// versionName, versionDesc, threshold4upgrade and upgradeUrl have no fallback, so a
		// missing key yields "", and a missing versionCode yields 0.
		mVersionName = json.optString("versionName");
		mVersionCode = json.optInt("versionCode");
		mVersionDesc = json.optString("versionDesc");
		dictVersion = json.optInt("dictVersion", 0);
		openedProvince  = json.optString("openedProvince", "");
		// 最低版本，如果当前版本小于这个版本，就要强制更新
		mMustUpdateVersion = json.optString("threshold4upgrade");
		// 升级的下载地址
		mUpdateUrl = json.optString("upgradeUrl");
		
		mStartImgUrl = json.optString("startImgUrl", "");
		mStartWebUrl = json.optString("startWebUrl", "");
		
		shareUrl = json.optString("shareUrl", "");
		shareTitle = json.optString("shareTitle", "");
		shareDigest = json.optString("shareDigest", "");
		shareImage = json.optString("shareImage", "");
	}

}

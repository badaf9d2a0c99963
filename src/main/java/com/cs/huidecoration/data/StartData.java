/*
 * Parses the startup response: version name, code and description, dictionary version,
 * forced-update threshold, upgrade URL and the launch image with its display window. The plain
 * values are read first and are set on every call. The image times are parsed inside a try, so a
 * bad timestamp affects only those two fields.
 */
package com.cs.huidecoration.data;

import android.text.TextUtils;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StartData extends NetReponseData {

	/**
	 * 版本名字
	 */
	public String mVersionName;
	/**
	 * 版本编号
	 */
	public int mVersionCode;
	/**
	 *版本描述
	 */
	public String mVersionDesc;
	public String mMustUpdateVersion;// 服务器返回的必须更新的
	
	public String mUpdateUrl;
	/**
	 * 字典版本
	 */
	public int dictVersion;
	/**
	 * 启动显示的DIY图片的URL地址
	 */
	public String mStartImgUrl;
	/**
	 * 启动时间
	 */
	public String mImgStartTime;
	/**
	 * 结束时间
	 */
	public String mImgEndTime;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {

		mVersionName = jsonObject.optString("versionName");
		mVersionCode = jsonObject.optInt("versionCode");
		mVersionDesc = jsonObject.optString("versionDesc");
		dictVersion=jsonObject.optInt("dictVersion",0);
		mMustUpdateVersion = jsonObject.optString("threshold4upgrade");
		mUpdateUrl = jsonObject.optString("upgradeUrl");
		mStartImgUrl = jsonObject.optString("startImgUrl");
		// If the start time is not a number, parseLong throws and the catch prints the trace.
		// mImgStartTime then keeps its raw text, and the end-time lines are skipped, leaving
		// mImgEndTime unassigned.
		try {
			mImgStartTime = jsonObject.optString("startImgStartTime");
		if (!TextUtils.isEmpty(mImgStartTime)) {
			mImgStartTime = DateUtil.formatDateForMill(Long.parseLong(mImgStartTime), "yyyy-MM-dd hh:mm");
		}
		mImgEndTime = jsonObject.optString("startImgEndTime");
		if (mImgEndTime!=null&&!TextUtils.isEmpty(mImgEndTime)){
			mImgEndTime = DateUtil.formatDateForMill(Long.parseLong(mImgEndTime),"yyyy-MM-dd hh:mm");
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

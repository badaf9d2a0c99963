/*
 * Parses one user card: name, id, role with a display title, avatar, score, case count, work
 * years, fee range, and the certification and deposit flags. The name, role and avatar each have a
 * second key that is tried when the first gives empty text or 0. When findValue is set to 1 or 2
 * before convertData, the abbrWorks array is also parsed into addAbbrWorkDatas; UserInfoListData
 * sets findValue for each item.
 */
package com.cs.huidecoration.data;

import android.text.TextUtils;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoData extends NetReponseData {

	public String mUserName = "ajskajsa";
	public int mUserID;
	/**
	 * USER_STATUS
	 */
	public int mPositionnalStatus;
	public String mPositionalName;
	public String mAvatorUrl;
	public double mStarNum;
	/**
	 * 案例
	 */
	public int mCaseNum;
	/**
	 * 工作年限
	 */
	public int mWorkYear;
	/**
	 * 阶段一工程案例
	 */
	public List<abbrWorkData> addAbbrWorkDatas=new ArrayList<abbrWorkData>();

	public static final int USER_STATUS_NORMAL = 0;
	public static final int USER_STATUS_UI = 1;
	public static final int USER_STATUS_FACTORY = 2;
	public int mFeeHigh;
	public int mFeeLow;
	private int findValue;
	/**
	 * 是否认证标志
	 */
	public int authFlag;
	/**
	 * 是否缴纳保证金标志
	 */
	public int warrantFlag;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		JSONArray jsonArray;
		mUserName = jsonObject.optString("username");
		// username falls back to realname only when empty. A JSON null username is the text
		// "null", which is not empty, so no fallback happens in that case.
		if (TextUtils.isEmpty(mUserName)) {
			mUserName = jsonObject.optString("realname");
		}
		mUserID = jsonObject.optInt("uid");
		mPositionnalStatus = jsonObject.optInt("roleId");
		if (mPositionnalStatus == 0) {
			mPositionnalStatus = jsonObject.optInt("roleid");
		}
		// Only roles 1 and 2 get a title. Any other role leaves mPositionalName unchanged, which
		// is null on a new instance.
		switch (mPositionnalStatus) {

		case 1:
			mPositionalName = "设计师";
			break;
		case 2:
			mPositionalName = "工长";
			break;
		}
		mAvatorUrl = jsonObject.optString("avatar");
		if (TextUtils.isEmpty(mAvatorUrl)) {
			mAvatorUrl = jsonObject.optString("sAvatar");
		}
		// A missing totalScore gives NaN in mStarNum.
		mStarNum = jsonObject.optDouble("totalScore");
		mCaseNum = jsonObject.optInt("caseCount");
		mWorkYear = jsonObject.optInt("workYear");
		mFeeHigh = jsonObject.optInt("feeHigh");
		mFeeLow = jsonObject.optInt("feeLow");
		authFlag=jsonObject.optInt("authFlag");
		warrantFlag=jsonObject.optInt("warrantFlag");
        // Works are appended and never cleared, so calling convertData twice on one instance adds
        // them again. This branch expects an abbrWorks array to be present.
        if (findValue==1) {
    		jsonArray = jsonObject.optJSONArray("abbrWorks");
    		for (int j = 0; j < jsonArray.length(); j++) {
    			abbrWorkData mabbrWorkDa = new abbrWorkData();
    			JSONObject object = jsonArray.optJSONObject(j);
    			mabbrWorkDa.convertData(object);
    			addAbbrWorkDatas.add(mabbrWorkDa);
    		}
		}
		if (findValue==2) {
			jsonArray = jsonObject.optJSONArray("abbrWorks");
			for (int j = 0; j < jsonArray.length(); j++) {
				abbrWorkData mabbrWorkDa = new abbrWorkData();
				JSONObject object = jsonArray.optJSONObject(j);
				mabbrWorkDa.convertData(object);
				addAbbrWorkDatas.add(mabbrWorkDa);
			}
		}
	}

	public int getFindValue() {
		return findValue;
	}

	public void setFindValue(int findValue) {
		this.findValue = findValue;
	}

}

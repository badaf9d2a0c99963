/*
 * Parses one user card and falls back between key pairs: username then realname, roleId then
 * roleid, avatar then sAvatar. Star score, case count, work years, fee range and flags follow, and
 * when findValue is 1 or 2 each "abbrWorks" entry is parsed by abbrWorkData and appended.
 * findValue must be set before convertData because convertData reads it; UserInfoListData does
 * this for each item.
 */
package com.cs.decoration.data;

import android.text.TextUtils;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoData extends NetReponseData {
   public  int      merid ;
	
	public int mUserID;
	/**
	 * convertData always replaces this initial value, because optString returns text even for a
	 * missing key.
	 */
	public  String  mUserName ="ajskajsa";
	public   String mPositionalName;
	public   int   mPositionnalStatus ;
	public  String    mAvatorUrl ;
	//星级数量
	public double     mStarNum;
	//案例数量
	public int        mCaseNum ;
	//从业年限
	public  int         mWorkYear;
	//收费标准的上限
	public    int        mFeeHigh;
	//收费下限
	public   int       mFeeLow;
	//包工包料
	public   int       authFlag;
	//借点情况
	public int         warrantFlag;

	/**
	 * Decides whether convertData parses "abbrWorks": only 1 and 2 do, and the default 0 skips
	 * them.
	 */
	private int			 findValue;
	/**
	 * Created once per object and only appended to, so a second convertData call adds the works
	 * again.
	 */
	public List<abbrWorkData> addAbbrWorkDatas = new ArrayList<abbrWorkData>();
	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		
		mUserName = jsonObject.optString("username");
		if (TextUtils.isEmpty(mUserName)) {
			mUserName = jsonObject.optString("realname");
		}
		mUserID = jsonObject.optInt("uid");
		mPositionnalStatus = jsonObject.optInt("roleId");
		// A roleId of 0, whether sent or missing, falls through to the lowercase "roleid" key.
		if (mPositionnalStatus == 0) {
			mPositionnalStatus = jsonObject.optInt("roleid");
		}
		
		switch (mPositionnalStatus) {
		case 1:
			 mPositionalName = "设计师";
			break;
		case 2:
			mPositionalName = "工长";
			break;


		// Only roles 1 and 2 get a name; any other role leaves mPositionalName unchanged, null on
		// a fresh object.
		default:
			break;
		}
		
		mAvatorUrl = jsonObject.optString("avatar");
		if (TextUtils.isEmpty(mAvatorUrl)) {
			mAvatorUrl = jsonObject.optString("sAvatar");
		}
		
		
		// optDouble without a default gives NaN when "totalScore" is missing, so mStarNum can hold
		// NaN.
		mStarNum = jsonObject.optDouble("totalScore");
		mCaseNum = jsonObject.optInt("caseCount");
		mWorkYear = jsonObject.optInt("workYear");
		mFeeHigh = jsonObject.optInt("feeHigh");
		mFeeLow = jsonObject.optInt("feeLow");
		 authFlag= jsonObject.optInt("authFlag");
		 merid =jsonObject.optInt("merid", 0);
		 warrantFlag = jsonObject.optInt("warrantFlag");
		// A missing or null "abbrWorks" is skipped when findValue
		// is 1. Entries append to the existing list.
		if (findValue == 1) {
			JSONArray jsonArray= jsonObject.optJSONArray("abbrWorks");
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				abbrWorkData  abbrWorkDa = new abbrWorkData();
				abbrWorkDa.convertData(jsonArray.optJSONObject(i));
				addAbbrWorkDatas.add(abbrWorkDa);
			}

		}
		// Same parsing as the branch for 1, also skipping a missing or null "abbrWorks".
		if (findValue == 2) {
			JSONArray jsonArray= jsonObject.optJSONArray("abbrWorks");
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				abbrWorkData  abbrWorkDa = new abbrWorkData();
				abbrWorkDa.convertData(jsonArray.optJSONObject(i));
				addAbbrWorkDatas.add(abbrWorkDa);
			}

		}

		
	}
	public int getFindValue() {
		return findValue;
	}
	public void setFindValue(int findValue) {
		this.findValue = findValue;
	}






	public static final int USER_STATUS_NORMAL = 0;

	public static final int USER_STATUS_UI = 1;

	public static final int USER_STATUS_FACTORY = 2;

}

/*
 * Parses the login response into user identity, session key and role fields; saveUserInfo then
 * copies a subset of them into the SearchPF singleton. saveUserInfo only writes what the fields
 * hold, so it must run after convertData.
 */
package com.cs.huidecoration.data;

import com.cs.huidecoration.util.SearchPF;
import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseData extends NetReponseData {

	//后台数据定义的用户身份，0业主，1设计师，2监理
	public static final int USER_STATUS_OWER = 0;//业主
	public static final int USER_STATUS_DESIGNER = 1;//设计师
	public static final int USER_STATUS_PM = 2;//监理
	
	public int mUserID;
	public int mDeviceID;
	public String mSecurityKey;
	public String mPhoneNum;
	public String mAvatorUrl;
	public String mNickName;
	public int mUserStatus;//owner = 0,designer = 1,pm = 2;
	public int mAccountStatus;
	public int mloanStatus;
	
	public int mProjid = -1;
	public int mEmpFlag = -1;
	public int mCellId = -1;
	public int mInviteCode;
	
	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		mloanStatus = jsonObject.optInt("loanStatus", 0);
		
		mUserID = jsonObject.optInt("uid");
		// A missing or non-positive uid falls back to the id key.
		if (mUserID <= 0) {
			mUserID = jsonObject.optInt("id");
		}
		mDeviceID = jsonObject.optInt("devid");
		mSecurityKey = jsonObject.optString("securityKey");
		mPhoneNum = jsonObject.optString("mobile");
		mAvatorUrl = jsonObject.optString("avatar");
		mNickName = jsonObject.optString("acctname");
		mAccountStatus = jsonObject.optInt("status");
		// The role comes from roleId and defaults to 0, the owner value, when absent.
		mUserStatus = jsonObject.optInt("roleId");
		
		// Only owners read projid; for other roles mProjid keeps -1, which saveUserInfo then
		// stores.
		if (mUserStatus == 0) {
			mProjid = jsonObject.optInt("projid", -1);
		}
		
		mInviteCode = jsonObject.optInt("inviteCode",0);
		// These defaults of 0 replace the -1 initializers whenever convertData runs.
		mEmpFlag = jsonObject.optInt("empFlag",0);
		mCellId = jsonObject.optInt("cellId",0);
	}

	/**
	 * mDeviceID, mAvatorUrl, mAccountStatus and mInviteCode are not saved.
	 */
	public void saveUserInfo() {
		SearchPF.getInstance().setUserID(mUserID);
		SearchPF.getInstance().setSecurityKey(mSecurityKey);
		SearchPF.getInstance().setPhoneNum(mPhoneNum);
		SearchPF.getInstance().setLoginUserName(mNickName);
		SearchPF.getInstance().setLoginUserStatus(mUserStatus);
		SearchPF.getInstance().setUserLoanStatus(mloanStatus);
		SearchPF.getInstance().setProjectID(mProjid);
		SearchPF.getInstance().setEmpFlag(mEmpFlag);
		SearchPF.getInstance().setCellId(mCellId);
	}

}

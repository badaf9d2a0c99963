/*
 * Parses a login reply into user, device and role fields, then, on request, persists a chosen
 * subset to the SearchPF singleton. convertData must run before saveUserInfo, or the fields'
 * initial defaults are written instead.
 */
package com.cs.decoration.data;

import android.content.Context;

import com.cs.decoration.util.SearchPF;
import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseData extends NetReponseData {
	/**
	 * Values the roleId key is compared against; only the value 0 is tested in this class.
	 */
	public static final int USER_STATUS_OWER = 0;
	public static final int USER_STATUS_DESIGNER = 1;
	public static final int USER_STATUS_PM = 2;
	
	/**
	 * Stays -1 unless roleId is 0, since only that role reads projid.
	 */
	public int mProjid=-1;
	
	public int mUserID;
	public int mDeviceID;
	public String mSecurityKey;
	public String mNickName;
	public String mAvatorUrl;
	public int mUserStatus;
	public int mAccountStatus;
	public int mloanStatus;
	public String mPhoneNum;
	public int mInviteCode;
	public int mEmpFlag =-1;
	public int mCellId=-1;
	public int newFlag;

	public void convertData(JSONObject jsonObj) throws JSONException {
		mloanStatus = jsonObj.optInt("loanStatus",0);
		mUserID=jsonObj.optInt("uid");
		// optInt returns 0 for a missing uid, so the id key is tried next; e.g. {"id":7} gives
		// mUserID 7.
		if(mUserID<=0){
			mUserID=jsonObj.optInt("id");
		}
		mDeviceID=jsonObj.optInt("devid");
		mSecurityKey=jsonObj.optString("securityKey");
		mPhoneNum = jsonObj.optString("mobile", "");
		mAvatorUrl = jsonObj.optString("avatar");
		mNickName=jsonObj.optString("acctname");
		mAccountStatus = jsonObj.optInt("status");
		mUserStatus = jsonObj.optInt("roleId");
		if(mUserStatus==LoginResponseData.USER_STATUS_OWER){
			mProjid = jsonObj.optInt("projid",-1);
		}
		mInviteCode=jsonObj.optInt("inviteCode",0);
		// Missing empFlag and cellId become 0 here, overriding the -1 initialisers above.
		mEmpFlag = jsonObj.optInt("empFlag",0);
		mCellId = jsonObj.optInt("cellId",0);
		newFlag = jsonObj.optInt("newFlag",0);
	}
	
	public void saveUserInfo(Context context) {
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

/*
 * Copies one review entry out of its JSON object into public fields, using opt getters so absent
 * keys yield defaults instead of exceptions.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class KoubeiCommentData extends NetReponseData {
	public int mUserID;
	public String mUserName;
	public String mAvatorUrl;
	public String mTime;
	public String mDesc;
	public double mScoreProf;
	public double mScoreManner;
	public double mScoreActive;
	public int projid;
	public String mPhase;
	public int proveStatus;

	public void convertData(JSONObject jsonObj) throws JSONException {
		mUserID = jsonObj.optInt("uid");
		projid = jsonObj.optInt("projid");
		mUserName = jsonObj.optString("username");
		mAvatorUrl = jsonObj.optString("avatar");
		// Missing or non-numeric scores come back as NaN, not 0.
		mScoreProf = jsonObj.optDouble("scoreProf");
		mScoreManner = jsonObj.optDouble("scoreManner");
		mScoreActive = jsonObj.optDouble("scoreActive");
		mTime = jsonObj.optString("assessDate");
		mDesc = jsonObj.optString("assessTxt", "");
		// A JSON null review text reads back from optString as the string "null", so it is blanked
		// here.
		if (mDesc.equals("null")) {
			mDesc = "";
		}
		mPhase = jsonObj.optString("phase");
		proveStatus = jsonObj.optInt("proveStatus", -1);
	}
}

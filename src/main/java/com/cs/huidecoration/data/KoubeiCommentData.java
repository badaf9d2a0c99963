/*
 * Reads one review entry from JSON: reviewer id, name and avatar, three numeric scores, date, text
 * and phase.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class KoubeiCommentData extends NetReponseData {

	public int mUserID;
	public String mUserName;
	public String mAvatorUrl;
	public double mScoreProf;
	public double mScoreManner;
	public double mScoreActive;

	public String mTime;
	public String mDesc;
	
	public String mPhase;
	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		mUserID = jsonObject.optInt("uid");
		mUserName = jsonObject.optString("username");
		mAvatorUrl = jsonObject.optString("avatar");
		// optDouble without a fallback returns NaN for a missing score, not 0.
		mScoreProf = jsonObject.optDouble("scoreProf");
		mScoreManner = jsonObject.optDouble("scoreManner");
		mScoreActive = jsonObject.optDouble("scoreActive");
		
		// assessDate is kept as the server's raw text, without date formatting.
		mTime = jsonObject.optString("assessDate");
		mDesc = jsonObject.optString("assessTxt");
		
		mPhase = jsonObject.optString("phase");
	}

}

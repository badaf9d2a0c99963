/*
 * Copies one project summary from JSON into m-prefixed public fields, using 0 or "" for missing
 * keys.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class myProjData extends NetReponseData {
	public int mID;
	public int mOwerID;
	public int mDesignerID;
	public int mPMID;
	public String mProjectName;
	public String mDoneImg;
	public String mPhaseImg;
	public String mPhase;


	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		mID = jsonObject.optInt("id", 0);
		// JSON keys differ from the field names: ownerid fills mOwerID, pmid fills mPMID and
		// projname fills mProjectName.
		mOwerID = jsonObject.optInt("ownerid", 0);
		mDesignerID = jsonObject.optInt("designerid", 0);
		mPMID = jsonObject.optInt("pmid", 0);
		mProjectName = jsonObject.optString("projname", "");
		mDoneImg= jsonObject.optString("doneImg", "");
		mPhaseImg = jsonObject.optString("phaseImg", "");
		mPhase = jsonObject.optString("phase", "");
	}
}

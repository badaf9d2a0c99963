/*
 * Reads a summary pairing a designer and a pm, each with id, name, avatar link and total score,
 * plus house details and budget, all from one JSON object.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class SubScribeData extends NetReponseData {

	public int mDesignerID;
	public String mDesignerAvatorUrl;
	public String mDesignerName;
	public double mDesignerTotalScore;
	public int mPMID;
	public String mPMAvatorUrl;
	public String mPMName;
	public double mPMTotalScore;
	public String mVillage;
	public String mHouseType;
	public String mHouseArea;
	public String mDecoStyle;
	public String mBudget;

	@Override
	public void convertData(JSONObject json) throws JSONException {
		mDesignerID = json.optInt("designerid");
		mDesignerName = json.optString("designerName");
		mDesignerAvatorUrl = json.optString("designerAvatar");
		// Scores use optDouble without fallback, so a missing or non-numeric score becomes NaN,
		// not 0; test with Double.isNaN before showing it.
		mDesignerTotalScore = json.optDouble("designerTotalScore");
		mPMID = json.optInt("pmid");
		mPMName = json.optString("pmName");
		mPMAvatorUrl = json.optString("pmAvatar");
		mPMTotalScore = json.optDouble("pmTotalScore");
		// House details and budget stay as text, so a value such as the area arrives unconverted.
		mVillage = json.optString("village");
		mHouseType = json.optString("houseType");
		mHouseArea = json.optString("houseArea");
		mDecoStyle = json.optString("decoStyle");
		mBudget = json.optString("budget");

	}

}

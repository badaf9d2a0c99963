/*
 * Holds one subscription record: the chosen designer and project manager (id, name, avatar URL and
 * total score), plus the house details and budget. Values are copied straight from the response
 * with no clean-up.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class SubScribeData extends NetReponseData {
	
	public int mDesignerID;
	public String mDesignerName;
	public String mDesignerAvatorUrl;
	public double mDesignerTotalScore;

	public int mPMID;
	public String mPMName;
	public String mPMAvatorUrl;
	public double mPMTotalScore;

	public String mVillage;
	public String mHouseType;
	public String mHouseArea;
	public String mDecoStyle;
	public String mBudget;

	public SubScribeData() {

	}

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		
		mDesignerID = jsonObject.optInt("designerid");
		mDesignerName = jsonObject.optString("designerName");
		mDesignerAvatorUrl = jsonObject.optString("designerAvatar");
		// optDouble returns NaN, not 0, for a missing or non-numeric score; pmTotalScore below
		// behaves the same way.
		mDesignerTotalScore = jsonObject.optDouble("designerTotalScore");
		
		mPMID = jsonObject.optInt("pmid");
		mPMName = jsonObject.optString("pmName");
		mPMAvatorUrl = jsonObject.optString("pmAvatar");
		mPMTotalScore = jsonObject.optDouble("pmTotalScore");
		
		// House fields are kept as text, so a JSON null arrives as the string "null" and is not
		// cleared here.
		mVillage = jsonObject.optString("village");
		mHouseType = jsonObject.optString("houseType");
		mHouseArea = jsonObject.optString("houseArea");
		mDecoStyle = jsonObject.optString("decoStyle");
		mBudget = jsonObject.optString("budget");
	}

}

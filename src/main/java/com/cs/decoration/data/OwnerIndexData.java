/*
 * Copies an owner's account totals and the sign and subscription statuses of the design and
 * project stages from one JSON object into public fields. convertData does no checks or
 * conversion, so every value is exactly what optString or optInt returns.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerIndexData extends NetReponseData{

	public String chargeTotalAmt;
	public String consumeTotalAmt;
	public int projid;
	public int sid;
	public int designSignStatus;
	public int designSubsStatus;
	public String designSubsAmt;
	public String designConsumeAmt;
	public int projectSignStatus;
	public int projectSubsStatus;
	public String projectSubsAmt;
	public String projectConsumeAmt;
	
	@Override
    public void convertData(JSONObject ret) throws JSONException {
		
		// Amounts stay as the server's text and are not parsed. A missing key gives empty text,
		// and a missing id or status gives 0.
		chargeTotalAmt = ret.optString("chargeTotalAmt");
		consumeTotalAmt = ret.optString("consumeTotalAmt");
		projid = ret.optInt("projid");
		sid = ret.optInt("sid");
		designSignStatus = ret.optInt("designSignStatus");
		designSubsStatus = ret.optInt("designSubsStatus");
		designSubsAmt = ret.optString("designSubsAmt");
		designConsumeAmt = ret.optString("designConsumeAmt");
		projectSignStatus = ret.optInt("projectSignStatus");
		projectSubsStatus = ret.optInt("projectSubsStatus");
		projectSubsAmt = ret.optString("projectSubsAmt");
		projectConsumeAmt = ret.optString("projectConsumeAmt");
	}
	
	

}

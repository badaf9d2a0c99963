/*
 * Splits a payment confirmation response into a total amount and two lists of PaidStatusData,
 * reading unpaid entries first and paid ones second.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayConfirmData extends NetReponseData {

	public String consumeTotalAmt;
	/**
	 * Both lists are created once and only appended to, so parsing twice duplicates the entries.
	 */
	public List<PaidStatusData> unPaidsDatas=new ArrayList<>();
	public List<PaidStatusData> paidsDatas=new ArrayList<>();
	
	@Override
    public void convertData(JSONObject ret) throws JSONException {
		
		consumeTotalAmt = ret.optString("consumeTotalAmt");
		
		// getJSONArray makes both arrays required, and a missing one throws JSONException. If only
		// "paids" is missing, unPaidsDatas is already filled when the exception is thrown.
		JSONArray js = ret.getJSONArray("unPaids");
		for(int i=0 ; i < js.length() ; i++){
			PaidStatusData paidStatusData = new PaidStatusData();
			paidStatusData.convertData(js.getJSONObject(i));
			unPaidsDatas.add(paidStatusData);
		}

		JSONArray jsp = ret.getJSONArray("paids");
		for(int i=0 ; i < jsp.length() ; i++){
			PaidStatusData paidStatusData = new PaidStatusData();
			paidStatusData.convertData(jsp.getJSONObject(i));
			paidsDatas.add(paidStatusData);
		}
	}
	
}

/*
 * Reads the consumed total and then two arrays, "unPaids" followed by "paids", parsing each
 * element with PaidStatusData into its own list.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目付款信息及确认列表
 */
public class PayConfirmData extends NetReponseData {
	/**
	 * Both lists are created once with the object, so calling convertData twice appends a second
	 * copy rather than replacing the entries.
	 */
	public List<PaidStatusData> unPaidsDatas = new ArrayList<PaidStatusData>();
	public List<PaidStatusData> paidsDatas = new ArrayList<PaidStatusData>();
	public String consumeTotalAmt;
	@Override
	public void convertData(JSONObject json) throws JSONException {
		consumeTotalAmt = json.optString("consumeTotalAmt");
		// getJSONArray throws JSONException if the key is missing or not an array. Items already
		// added from "unPaids" stay in their list when "paids" then fails.
		JSONArray unPaids = json.getJSONArray("unPaids");
		for (int i = 0; i < unPaids.length(); i++) {
			PaidStatusData paidStatusData = new PaidStatusData();
			paidStatusData.convertData(unPaids.getJSONObject(i));
			unPaidsDatas.add(paidStatusData);
		}
		JSONArray paids = json.getJSONArray("paids");
		for (int i = 0; i < paids.length(); i++) {
			PaidStatusData paidStatusData = new PaidStatusData();
			paidStatusData.convertData(paids.getJSONObject(i));
			paidsDatas.add(paidStatusData);
		}

	}
}

/*
 * Reads a payment result's order number, status, amount and time from JSON.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPayResultData extends NetReponseData {
	public String orderNo;
	public int payStatus;
	public String amount;
	public String payTime;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
    orderNo = jsonObject.optString("orderNo","");
    // A missing payStatus becomes 2, not 0.
    payStatus = jsonObject.optInt("payStatus",2);
    amount = jsonObject.optString("amount", "");
    payTime = jsonObject.optString("payTime", "");
	}
}

/*
 * Copies one goods entry from JSON into string fields, using an empty string for each missing key.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsData extends NetReponseData {

	public String goodsName;
	public String unit;
	public String price;
	public String listImg;
	public String detailImg;
	
	public String quantity;
	public String amount;
	
	
	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		goodsName = jsonObject.optString("goodsName", "");
		unit = jsonObject.optString("unit", "");
		// price, quantity and amount stay as the server's text with no numeric parsing, so a JSON
		// number 12.5 is stored as "12.5".
		price = jsonObject.optString("price", "");
		listImg = jsonObject.optString("listImg", "");
		detailImg = jsonObject.optString("detailImg", "");
		quantity = jsonObject.optString("quantity", "");
		amount = jsonObject.optString("amount", "");
	}
}

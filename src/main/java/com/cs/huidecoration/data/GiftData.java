/*
 * Copies one gift entry from JSON: the giver's uid, name and role, and the goods name, quantity
 * and unit. Missing keys give 0 or an empty string, so no field is null after convertData.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftData extends NetReponseData {

	public int uid;
	public String username;
	public int roleId;
	public String goodsName;
	public int quantity;
	public String unit;
	
	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		uid = jsonObject.optInt("uid", 0);
		username = jsonObject.optString("username", "");
		roleId = jsonObject.optInt("roleId", 0);
		goodsName = jsonObject.optString("goodsName", "");
		quantity = jsonObject.optInt("quantity", 0);
		unit = jsonObject.optString("unit", "");
	}
}

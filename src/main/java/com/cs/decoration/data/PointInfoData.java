/*
 * Reads a points summary from JSON: min, max, balance and point as ints defaulting to 0, plus a
 * guide URL defaulting to an empty string.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class PointInfoData extends NetReponseData
{
	public int min;
	public int max;
	public int balance;
	public int point;
	public String guideUrl;

	@Override
	public void convertData(JSONObject json) throws JSONException
	{
		min = json.optInt("min", 0);
		max = json.optInt("max", 0);
		balance = json.optInt("balance", 0);
		point = json.optInt("point", 0);
		guideUrl = json.optString("guideUrl", "");
	}

}

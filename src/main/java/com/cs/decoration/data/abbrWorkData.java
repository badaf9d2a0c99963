/*
 * Reads an id and an image URL for a short work entry. optInt with no fallback gives 0 for a
 * missing id.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class abbrWorkData extends NetReponseData {
	public int id;
	public String imgUrl;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		id = jsonObject.optInt("id");
		imgUrl = jsonObject.optString("imgUrl", "");

	}
}

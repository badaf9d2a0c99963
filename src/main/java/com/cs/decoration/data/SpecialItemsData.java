/*
 * Copies one item's id, title, digest and cover image from JSON, with 0 and empty-string fallbacks
 * and no "null" cleanup.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialItemsData extends NetReponseData {

	public int dataid;
	public String title;
	public String digest;
	public String img0;

	@Override
	public void convertData(JSONObject json) throws JSONException {
		dataid = json.optInt("dataid", 0);
		title = json.optString("title", "");
		digest = json.optString("digest", "");
		img0 = json.optString("img0", "");
	}

}

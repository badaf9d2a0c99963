/*
 * Reads an entry's dataid, title and img0 from JSON, giving 0 or an empty string for each missing
 * key.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialsData extends NetReponseData {

	public int dataid;
	public String title;
	public String img0;

	@Override
	public void convertData(JSONObject json) throws JSONException {
		dataid = json.optInt("dataid",0);
		title = json.optString("title", "");
		img0 = json.optString("img0", "");
	}

}

/*
 * Reads one key/value pair from JSON, each defaulting to an empty string when its key is absent.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchTypesData extends NetReponseData {

	public String key;
	public String value;

	@Override
	public void convertData(JSONObject json) throws JSONException {
		key = json.optString("key", "");
		value = json.optString("value", "");
	}

}

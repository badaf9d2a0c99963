/*
 * Reads a single count from JSON, or 0 when the key is absent.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class quoteData extends NetReponseData {
	public int count;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		count = jsonObject.optInt("count", 0);

	}
}

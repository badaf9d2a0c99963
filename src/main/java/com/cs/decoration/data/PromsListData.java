/*
 * Parses the proms array of a response into PromsData objects, which are kept in order in a list
 * created by the constructor.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromsListData extends NetReponseData {

	public List<PromsData> proms;

	public PromsListData() {
		proms = new ArrayList<PromsData>();
	}

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		JSONArray jsonArray = jsonObject.optJSONArray("proms");
		// The loop expects a proms array in the response; each call appends its items after any
		// already in proms.
		for (int i = 0; i < jsonArray.length(); i++) {
			PromsData promsData = new PromsData();
			promsData.convertData(jsonArray.optJSONObject(i));
			proms.add(promsData);
		}
	}
}

package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to creating a work: the new work's id.
 */
public class AddProductionInfoData extends NetReponseData {

	private int id;

	public int getId() {
		return id;
	}

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		// 0 when the answer carries no id.
		id = jsonObject.optInt("id", 0);
	}
}

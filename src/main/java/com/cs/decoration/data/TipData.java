/*
 * Reads the reminder count from a JSON object; a missing "msgCount" gives 0.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class TipData extends NetReponseData {
	//提醒数
	public int msgCount;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		msgCount=jsonObject.optInt("msgCount");
	}
}

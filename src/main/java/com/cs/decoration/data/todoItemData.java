/*
 * Reads one to-do item's id, text and task type from JSON, using 0 or "" when a key is absent.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class todoItemData extends NetReponseData{
	public int id;
	public String taskSay;
	public int taskType;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		id = jsonObject.optInt("id", 0);
		taskSay = jsonObject.optString("taskSay", "");
		taskType = jsonObject.optInt("taskType", 0);
	}
}

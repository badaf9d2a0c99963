/*
 * Reads one log line: a message and the time it occurred, built from epoch milliseconds.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class logsData extends NetReponseData {
	public Date occurDate;
	public String msgTxt;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		// This is java.util.Date. A missing occurDate yields 0 ms, the Unix epoch, rather than
		// null.
		occurDate = new Date(jsonObject.optLong("occurDate", 0));
		msgTxt = jsonObject.optString("msgTxt", "");

	}
}

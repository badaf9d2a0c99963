/*
 * Holds three reminder counters from the server: messages, project assessments and owner
 * reservations. Each one is 0 when its key is missing or not numeric.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class TipsData extends NetReponseData {

	public int mMsgCount;
	/**
	 *工程评估提醒
	 */
	public int mAssessCount;
	/**
	 * 业主预约提醒
	 */
	public int mReserveCount;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {

		mMsgCount = jsonObject.optInt("msgCount");
		mAssessCount = jsonObject.optInt("assessCount");
		mReserveCount=jsonObject.optInt("reserveCount");

	}
}

/*
 * Reads three counters, unread messages and bookings waiting for a review or for handling, from
 * keys without the "m" prefix; each is 0 when missing.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class TipsData extends NetReponseData{

	//未读消息总数
	public int mMsgCount;
	//待评论的预约
	public int mAssessCount;
	//待处理的预约
	public int mReserveCount;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {

		mMsgCount = jsonObject.optInt("msgCount");
		mAssessCount = jsonObject.optInt("assessCount");
		mReserveCount = jsonObject.optInt("reserveCount");

	}
}

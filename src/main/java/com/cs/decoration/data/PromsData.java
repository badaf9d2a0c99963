/*
 * Holds one promotion read from a JSON object: the id, mode and status as ints; prices, counts,
 * unit and address as strings; and three millisecond timestamps converted to yyyy-MM-dd HH:mm
 * text. Missing keys give 0 or empty strings. The only JSON null handled specially is
 * pintuanCount.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PromsData extends NetReponseData {

	public int id; //ID
	public int mode;//拼团模式
	public String title;
	public String listImg;
	public String originPrice;
	public String promPrice;
	public String unit;
	public String pintuanCount;
	public String startTime;
	public String endTime;
	public String addr;
	public String intentCount;
	public String intentEndTime;
	public String mallPromotionUrl;
	public String mallevaluateurl;
	public int promStatus;

	public PromsData() {

	}

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		this.id = jsonObject.optInt("id");
		this.mode = jsonObject.optInt("mode");
		this.title = jsonObject.optString("title", "");
		this.listImg = jsonObject.optString("listImg", "");
		this.originPrice = jsonObject.optString("originPrice", "");
		this.promPrice = jsonObject.optString("promPrice", "");
		this.unit = jsonObject.optString("unit", "");
		this.pintuanCount = jsonObject.optString("pintuanCount", "");
		// A JSON null count becomes "0" rather than an empty string, so the field stays
		// number-like; a missing key still gives an empty string.
		if (pintuanCount.equals("null")) {
			pintuanCount = "0";
		}
		String startTime = jsonObject.optString("startTime", "");
		// The same rule holds for startTime, endTime and intentEndTime: empty or "null" text gives
		// an empty string, and any other value is parsed as milliseconds with Long.parseLong,
		// which throws NumberFormatException on non-numeric text.
		if (startTime.equals("null") || startTime.equals("")) {
			this.startTime = "";
		} else {
			this.startTime = DateUtil.formatDateForMill(
					Long.parseLong(startTime), "yyyy-MM-dd HH:mm");
		}
		String endTime = jsonObject.optString("endTime", "");
		if (endTime.equals("null") || endTime.equals("")) {
			this.endTime = "";
		} else {
			this.endTime = DateUtil.formatDateForMill(
					Long.parseLong(endTime), "yyyy-MM-dd HH:mm");
		}
		String endTime1 = jsonObject.optString("intentEndTime", "");
		if (endTime1.equals("null") || endTime1.equals("")) {
			this.intentEndTime = "";
		} else {
			this.intentEndTime = DateUtil.formatDateForMill(
					Long.parseLong(endTime1), "yyyy-MM-dd HH:mm");
		}
		this.addr = jsonObject.optString("addr", "");
		// intentCount, addr and the two URLs have no "null" check, so a JSON null arrives in them
		// as that text.
		this.intentCount = jsonObject.optString("intentCount", "");
		this.mallPromotionUrl = jsonObject.optString("mallPromotionUrl", "");
		this.mallevaluateurl = jsonObject.optString("mallevaluateurl", "");
		this.promStatus = jsonObject.optInt("promStatus", 0);
	}
}

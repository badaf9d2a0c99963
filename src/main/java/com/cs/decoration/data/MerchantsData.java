/*
 * Reads one merchant record from JSON, adding a numeric total score, a notice title, main text and
 * a mall address to the basic merchant fields.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantsData extends NetReponseData {
	public int id;
	public String mername;

	public String merlogo;// 商家logo
	public String grade;// 商家评分
	public	 double totalScore;
	public String assure;// 保障措施
	public String goods;
	public String noticeTitle;
	public String maintext;
	public String mallmerchanturl;
	public void convertData(JSONObject json) throws JSONException {
		// No fallback is given, so a missing id is 0.
		id = json.optInt("id");// ID
		mername = json.optString("mername", "");// 商户名称
		merlogo = json.optString("merlogo", "");// 商家logo
		grade = json.optString("grade", "");// 商家评分
		assure = json.optString("assure", "");// 保障措施
		// Explicit 0 fallback, so a missing totalScore reads as 0 rather than NaN.
		totalScore = json.optDouble("totalScore", 0);
		goods = json.optString("goods", "");
		noticeTitle = json.optString("noticeTitle", "");
		maintext = json.optString("maintext", "");
		mallmerchanturl = json.optString("mallmerchanturl", "");
	}
}

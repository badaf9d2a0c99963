/*
 * Reads point settings from JSON: a minimum and maximum, the current balance, a point value and a
 * guide address, each 0 or empty when absent.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class PointInfoData extends NetReponseData {

	public int min;//最少播种
	public int max;//最多播种
	public int balance;//积分余额
	public int point;//播种积分
	public String guideUrl;//指南url
	@Override
	public void convertData(JSONObject json) throws JSONException {
		this.min = json.optInt("min",0);
		this.max = json.optInt("max",0);
		this.balance= json.optInt("balance",0);
		this.point = json.optInt("point",0);
		this.guideUrl = json.optString("guideUrl","");
	}

}

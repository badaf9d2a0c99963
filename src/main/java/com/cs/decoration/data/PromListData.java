/*
 * Holds one promotion list entry parsed from JSON, turning the millisecond startTime into
 * yyyy-MM-dd HH:mm text.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PromListData extends NetReponseData {

	public int id;
	public int mode;
	public String title;
	public String listImg;
	public String startTime;
	public String mallPromotionUrl;

	public PromListData(){

	}

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		this.id = jsonObject.optInt("id",0);
		this.mode = jsonObject.optInt("mode",0);
		this.title = jsonObject.optString("title","");
		this.listImg = jsonObject.optString("listImg","");
		String startTime = jsonObject.optString("startTime","");
		// A JSON null and a missing key both give an empty start time; any other value must be a
		// whole number of milliseconds, because Long.parseLong throws NumberFormatException on
		// anything else.
		if (startTime.equals("null")|| startTime.equals("")){
			this.startTime = "";
		}else {
			this.startTime = DateUtil.formatDateForMill(Long.parseLong(startTime),"yyyy-MM-dd HH:mm");
		}
		this.mallPromotionUrl = jsonObject.optString("mallPromotionUrl", "");
	}
}

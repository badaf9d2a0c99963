/*
 * Reads one promotion entry: id, an integer mode, title, cover image, and a start time turned from
 * milliseconds into date-and-minute text.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PromListData extends NetReponseData {

	public int id;
	public int mode;
	public String title;// 标题
	public String listImg;// 封面图
	public String startTime;// 促销开始时间

	

	@Override
	public void convertData(JSONObject json) throws JSONException {
		this.id = json.optInt("id", 0);
		this.mode = json.optInt("mode", 0);
		this.title = json.optString("title", "");
		this.listImg = json.optString("listImg", "");
		// When present, startTime must be a numeric millisecond string. Otherwise Long.parseLong throws
		// NumberFormatException.
		String str = json.optString("startTime");
		// isNull is checked first, so a missing key or a JSON null gives empty text without
		// reaching Long.parseLong.
		startTime = json.isNull("startTime") || str.length() == 0 ? ""
				: DateUtil.formatDateForMill(Long.parseLong(str), "yyyy-MM-dd HH:mm");
	}
	
	
}

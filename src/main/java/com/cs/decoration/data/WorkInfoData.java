/*
 * Copies one work entry from JSON into public fields, using 0 or "" for absent keys except where
 * noted below.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkInfoData extends NetReponseData {
	public int workid;
	public String workname;
	public String coverImg;
	public String decoStyle;
	public String houseType;        // 户型
	public int houseArea;        //房屋面积
	public int fee;
	public int commentCount;
	public int appraiseCount;
	public int clickCount;
	public int shareCount;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		// A missing workid becomes 1, not 0.
		workid = jsonObject.optInt("workid", 1);
		workname = jsonObject.optString("workname", "");
		// The JSON key is the all-lowercase "coverimg", unlike the field name.
		coverImg = jsonObject.optString("coverimg", "");
		String des = jsonObject.optString("decoStyle", "");
		// Only decoStyle maps the text "null", which optString gives for a JSON null, to "".
		// houseType keeps that text as read.
		if(des.equals("null")){
			decoStyle = "";
		}else{
			decoStyle = des;
		}
		houseType = jsonObject.optString("houseType", "");
		// optInt truncates a fractional number, so an area of 89.6 is stored as 89.
		houseArea = jsonObject.optInt("houseArea", 0);
		fee = jsonObject.optInt("fee", 0);
		commentCount = jsonObject.optInt("commentCount", 0);
		appraiseCount = jsonObject.optInt("appraiseCount", 0);
		shareCount = jsonObject.optInt("shareCount", 0);
		clickCount = jsonObject.optInt("clickCount", 0);
	}
}

/*
 * Reads one picture suggestion from JSON into work id, image address, work name and click count,
 * defaulting absent numbers to 0 and absent text to an empty string.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class LikelyPicsData extends NetReponseData {
	public int wdId;
	public String imgUrl;
	public String workname;
	public int clickCount;

	@Override
	public void convertData(JSONObject jsonObj) throws JSONException {
		wdId=jsonObj.optInt("wdId",0);
		imgUrl=jsonObj.optString("imgUrl","");
		workname=jsonObj.optString("workname","");
		clickCount=jsonObj.optInt("clickCount",0);
	}
}

/*
 * Reads one picture entry from JSON: id, work name, image URL, counters and project id, with
 * missing counters set to 0.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class PicInfoData extends NetReponseData{
	
	public int id;
	public String workname;
	public String imgUrl;
	public int commentCount;
	public int clickCount;
	public int appraiseCount;
	public int shareCount;
	public int projid;
	
	@Override
	public void convertData(JSONObject json) throws JSONException 
	{
		id = json.optInt("id");
		workname = json.optString("workname", "");
		// A work name whose text is "null" becomes an empty string, so callers can show it
		// directly.
		if(workname.equals("null"))
			workname = "";
		imgUrl = json.optString("imgUrl", "");
		commentCount = json.optInt("commentCount", 0);
		clickCount = json.optInt("clickCount", 0);
		appraiseCount = json.optInt("appraiseCount", 0);
		shareCount = json.optInt("shareCount", 0);
		projid = json.optInt("projid", 0);
	}
}

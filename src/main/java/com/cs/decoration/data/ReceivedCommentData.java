/*
 * Reads one received-comment entry: dataType, pdid and the pd text and image, then each element of
 * "cmts" converted to a CmtsData and appended in array order.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceivedCommentData extends NetReponseData {

	public int dataType;
	public int pdid;
	public String pdTxt;
	public String pdImg;
	/**
	 * Created with the object and not cleared by convertData, so it is empty rather than null
	 * before conversion.
	 */
	public ArrayList<CmtsData> cmtsDatas = new ArrayList<CmtsData>();

	@Override
	public void convertData(JSONObject json) throws JSONException {
		dataType = json.optInt("dataType", 0);
		pdid = json.optInt("pdid", 0);
		pdImg = json.optString("pdImg", "");
		pdTxt = json.optString("pdTxt", "");
		JSONArray jsonArray = json.optJSONArray("cmts");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			CmtsData data = new CmtsData();
			data.convertData(jsonObject);
			cmtsDatas.add(data);
		}
	}
}

/*
 * Reads one received-appraisal entry: the pd fields from the top object, then each element of
 * "users" converted to an AppraiseData and appended to appraiseDatas in array order.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceivedAppraiseData extends NetReponseData {

	public int dataType;
	public int pdid;
	public String pdTxt;
	public String pdImg;
	/**
	 * Created with the object and not cleared by convertData, so converting twice on the same
	 * instance appends the second batch after the first.
	 */
	public ArrayList<AppraiseData> appraiseDatas = new ArrayList<AppraiseData>();

	@Override
	public void convertData(JSONObject json) throws JSONException {
		dataType = json.optInt("dataType", 0);
		pdid = json.optInt("pdid", 0);
		pdImg = json.optString("pdImg", "");
		pdTxt = json.optString("pdTxt", "");
		JSONArray jsonArray = json.optJSONArray("users");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			AppraiseData data = new AppraiseData();
			data.convertData(jsonObject);
			appraiseDatas.add(data);
		}
	}
}

/*
 * Parses a page of people: the total count and the pms array, each element converted by
 * MasterInfoData.convertData into the shared list.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterInfoListData extends NetReponseData {

	/**
	 * Created once with the object, so each convertData call appends; the list is never null, only
	 * empty.
	 */
	public ArrayList<MasterInfoData> masterInfoDatas = new ArrayList<MasterInfoData>();
	public int totalCount;
	@Override
	public void convertData(JSONObject jsonObj) throws JSONException {
		
		totalCount=jsonObj.optInt("totalCount",0);
		JSONArray masterInfoArray = jsonObj.optJSONArray("pms");
		if (null != masterInfoArray && masterInfoArray.length() > 0) {
			for (int i = 0; i < masterInfoArray.length(); i++) {
				MasterInfoData masterInfoData = new MasterInfoData();
				JSONObject masterInfo = masterInfoArray.getJSONObject(i);
				masterInfoData.convertData(masterInfo);
				masterInfoDatas.add(masterInfoData);
			}
		}
	}
}

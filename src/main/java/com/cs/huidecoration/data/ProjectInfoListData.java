/*
 * Parses a page of project summaries. Each element of "projs" becomes a ProjectInfoData added to a
 * list created in the constructor. totalCount is taken as the server sends it and does not depend
 * on how many items this page holds.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectInfoListData extends NetReponseData {
	public ArrayList<ProjectInfoData> projectInfoDatas;
	public int totalCount;

	public ProjectInfoListData() {
		projectInfoDatas = new ArrayList<ProjectInfoData>();
	}

	@Override
	public void convertData(JSONObject json) throws JSONException {
		totalCount = json.optInt("totalCount", 0);
		final JSONArray projs = json.optJSONArray("projs");
		if (projs != null && projs.length() > 0) {
			for (int i = 0; i < projs.length(); i++) {
				JSONObject item = projs.optJSONObject(i);
				ProjectInfoData projectInfoData = new ProjectInfoData();
				projectInfoData.convertData(item);
				projectInfoDatas.add(projectInfoData);
			}
		}
	}

}

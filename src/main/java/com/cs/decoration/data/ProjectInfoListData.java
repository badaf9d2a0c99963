/*
 * Parses a page of project summaries: totalCount as reported by the server, and one
 * ProjectInfoData for each entry of projs, in order.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectInfoListData extends NetReponseData {
    public int totalCount;

    /**
     * Created with the object, so it is never null here; convertData appends to it without
     * clearing, and a missing or empty projs leaves it unchanged.
     */
    public ArrayList<ProjectInfoData> projectInfoDatas = new ArrayList<ProjectInfoData>();

    @Override
    public void convertData(JSONObject jsonObject)
        throws JSONException {
        totalCount = jsonObject.optInt("totalCount", 0);
        JSONArray array = jsonObject.optJSONArray("projs");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObj = array.optJSONObject(i);
                ProjectInfoData projectInfoData = new ProjectInfoData();
                projectInfoData.convertData(itemObj);
                projectInfoDatas.add(projectInfoData);
            }
        }
    }
}

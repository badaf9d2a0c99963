/*
 * Parses a list of projects from projs into ProjectData objects and, for project searches, also
 * records the total hit count.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectListData extends NetReponseData {
    public ArrayList<ProjectData> mListData;
    public String searchCount;

    /**
     * Callers must set this before convertData; only the value proj makes convertData read
     * totalCount into searchCount, which otherwise stays null.
     */
    private String searchType = "";

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    @Override
    public void convertData(JSONObject jsonObj) throws JSONException {
        if(searchType.equals("proj")){
            searchCount = jsonObj.optString("totalCount","0");
        }
        JSONArray jary = jsonObj.optJSONArray("projs");
        if (jary != null && jary.length() > 0) {
            // A new list replaces any earlier one, but only when projs has items; otherwise
            // mListData keeps its previous value, null on a fresh object.
            mListData = new ArrayList<ProjectData>();
            for (int icnt = 0; icnt < jary.length(); icnt++) {
                JSONObject navItem = jary.optJSONObject(icnt);
                ProjectData itemData = new ProjectData();
                itemData.convertData(navItem);
                mListData.add(itemData);
            }
        }
    }

}

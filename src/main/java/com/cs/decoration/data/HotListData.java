/*
 * Holds one hot search entry for HotSearchData: its id (0 when missing) and its search word (""
 * when missing).
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页搜索热门搜索的内容data
 *
 */
public class HotListData extends NetReponseData{
	
	public int id;
	public String searchWord;
	
	@Override
	public void convertData(JSONObject json) throws JSONException {
		id = json.optInt("id", 0);
		searchWord = json.optString("searchWord", "");
	}

}

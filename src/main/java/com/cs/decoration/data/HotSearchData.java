/*
 * Parses the search page's hot words and search types into two lists that start empty and are only
 * appended to. Each element is converted by HotListData or SearchTypesData. Parsing twice into one
 * instance adds the second set after the first.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页搜索热门搜索data
 * 
 */
public class HotSearchData extends NetReponseData {
	
	public List<HotListData> hotListDatas = new ArrayList<HotListData>();
	public List<SearchTypesData> searchTypesDatas = new ArrayList<SearchTypesData>();
	
	@Override
	public void convertData(JSONObject json) throws JSONException {
		// A missing hotList or searchTypes is skipped. Their items are appended
		// in array order.
		JSONArray jsonArray = json.optJSONArray("hotList");
		for(int i=0;jsonArray!=null && i<jsonArray.length();i++){
			HotListData hotListData = new HotListData();
			// optJSONObject gives null for an element that is not a JSON object, and that null
			// goes straight to convertData.
			hotListData.convertData(jsonArray.optJSONObject(i));
			hotListDatas.add(hotListData);
		}
		
		JSONArray searchArray = json.optJSONArray("searchTypes");
		for(int i=0;searchArray!=null && i<searchArray.length();i++){
			SearchTypesData searchTypesData = new SearchTypesData();
			searchTypesData.convertData(searchArray.optJSONObject(i));
			searchTypesDatas.add(searchTypesData);
		}
	}
}

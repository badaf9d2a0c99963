/*
 * Turns ten dictionary lists in a server response into comma-terminated strings and stores them in
 * the SearchPF singleton. convertData names each list key and passes getListData the matching pair
 * of field buffers. getListData appends each item's value to one buffer and its code to the other,
 * then writes both strings to SearchPF under the key and under the key with "code" appended. Each
 * item adds one entry to both buffers, so values and codes pair up by position.
 */
package com.cs.huidecoration.data;

import com.cs.huidecoration.util.SearchPF;
import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DictionaryData extends NetReponseData {
	/**
	 * The buffers are only ever appended to and never cleared, so a second convertData on the same
	 * instance adds every entry again after the first ones.
	 */
	public StringBuffer modeList = new StringBuffer();
	public StringBuffer modeCodeList = new StringBuffer();;
	public StringBuffer dfeeList = new StringBuffer();;
	public StringBuffer dfeeCodeList = new StringBuffer();;
	public StringBuffer workList = new StringBuffer();;
	public StringBuffer workCodeList = new StringBuffer();;
	public StringBuffer styleList = new StringBuffer();;
	public StringBuffer styleCodeList = new StringBuffer();;
	public StringBuffer houseList = new StringBuffer();;
	public StringBuffer houseCodeList = new StringBuffer();;
	public StringBuffer areaList = new StringBuffer();;
	public StringBuffer areaCodeList = new StringBuffer();;
	public StringBuffer pmcaseList = new StringBuffer();;
	public StringBuffer pmcaseCodeList = new StringBuffer();;
	public StringBuffer budgetList = new StringBuffer();;
	public StringBuffer budgetCodeList = new StringBuffer();;
	public StringBuffer projphaseList = new StringBuffer();;
	public StringBuffer projphaseCodeList = new StringBuffer();;
	public StringBuffer regionList = new StringBuffer();;
	public StringBuffer regionCodeList = new StringBuffer();;
	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		getListData("mode", jsonObject,modeList,modeCodeList);
		getListData("dfee", jsonObject,dfeeList,dfeeCodeList);
		getListData("work", jsonObject,workList,workCodeList);
		getListData("style", jsonObject,styleList,styleCodeList);
		getListData("house", jsonObject,houseList,houseCodeList);
		getListData("area", jsonObject,areaList,areaCodeList);
		getListData("pmcase", jsonObject,pmcaseList,pmcaseCodeList);
		getListData("budget", jsonObject,budgetList,budgetCodeList);
		getListData("projphase", jsonObject,projphaseList,projphaseCodeList);
		getListData("region", jsonObject,regionList,regionCodeList);
	}
	
	/**
	 * For [{"value":"A","code":"1"},{"value":"B","code":"2"}] under "mode", the buffers become
	 * "A,B," and "1,2," and are stored as "mode" and "modecode". A missing key or a non-object
	 * item throws JSONException, which is only printed; whatever was appended so far, possibly
	 * nothing, is still stored.
	 */
	public void getListData(String key,JSONObject jsonObject,StringBuffer sb ,StringBuffer sbCode){
		try {
			JSONArray jsonArray = jsonObject.getJSONArray(key);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				sb.append(jo.optString("value", "")+",");
				sbCode.append(jo.optString("code", "")+",");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SearchPF.getInstance().setDictionaryData(key, sb.toString());
		SearchPF.getInstance().setDictionaryData(key+"code", sbCode.toString());
	}

}

/*
 * Reads the "detailItems" array of a JSON response into a list of photo entries, each with its own
 * id, the workid it belongs to and an image string. The calling instance only receives that list
 * in arrayList; its own id, workid and listImg are not set.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProductionPhotoListData extends NetReponseData {

	private long id;

	private long workid;

	private String listImg;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getWorkid() {
		return workid;
	}

	public void setWorkid(long workid) {
		this.workid = workid;
	}

	public String getListImg() {
		return listImg;
	}

	public void setListImg(String listImg) {
		this.listImg = listImg;
	}

	private ArrayList<MyProductionPhotoListData> arrayList;

	public ArrayList<MyProductionPhotoListData> getArrayList() {
		return arrayList;
	}

	public void setArrayList(ArrayList<MyProductionPhotoListData> arrayList) {
		this.arrayList = arrayList;
	}

	public void convertData(JSONObject jsone) throws JSONException {
		JSONArray jsonArray = jsone.getJSONArray("detailItems");
		ArrayList<MyProductionPhotoListData> list = new ArrayList<MyProductionPhotoListData>();
		MyProductionPhotoListData dataList;
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			dataList = new MyProductionPhotoListData();
			// Missing keys give 0 for both ids and "" for listImg. The new list replaces any
			// earlier one.
			dataList.setId(jsonObject.optLong("id", 0));// id
			dataList.setWorkid(jsonObject.optLong("workid", 0));// Workid
			dataList.setListImg(jsonObject.optString("listImg", ""));// listImg
			list.add(dataList);
		}
		setArrayList(list);
	}
}

/*
 * Reads a featured feed response: an items array converted to HomeDynalItemData and appended to
 * daynalList, plus four share fields.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EliteDynalData extends NetReponseData {

	/**
	 * Never null; it stays empty when items is absent, and repeated convertData calls keep
	 * appending.
	 */
	public List<HomeDynalItemData> daynalList = new ArrayList<HomeDynalItemData>();

	public String shareUrl;
	public String shareTitle;
	public String shareDigest;
	public String shareImage;

	@Override
	public void convertData(JSONObject obj) throws JSONException {
		JSONArray jsonArray = obj.optJSONArray("items");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				HomeDynalItemData homeDynalItemData = new HomeDynalItemData();
				homeDynalItemData.convertData(jsonObject);
				daynalList.add(homeDynalItemData);
			}
		}

		// The share fields are read even when items is missing, each defaulting to an empty
		// string.
		shareUrl = obj.optString("shareUrl", "");
		shareTitle = obj.optString("shareTitle", "");
		shareDigest = obj.optString("shareDigest", "");
		shareImage = obj.optString("shareImage", "");
	}
}

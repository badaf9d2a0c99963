package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One banner of the home page: its image and the page it opens.
 */
public class ActivityIndexOpContentData extends NetReponseData {

	public String mImage;
	public String mUrl;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		// Missing keys become empty strings, never null.
		mImage = jsonObject.optString("image", "");
		mUrl = jsonObject.optString("url", "");
	}
}

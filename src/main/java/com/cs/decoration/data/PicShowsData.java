/*
 * Holds one display banner read from JSON: image URL, link URL and region, each an empty string
 * when its key is missing.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class PicShowsData extends NetReponseData
{
	public String imageUrl;
	public String linkUrl;
	public String  region;

	@Override
	public void convertData(JSONObject json) throws JSONException
	{
		imageUrl = json.optString("imageUrl");
		linkUrl = json.optString("linkUrl");
		region = json.optString("region");
	}

}

/*
 * Reads one media entry's list and detail image URLs and its media type from JSON.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageMutiData extends NetReponseData {
	public String mImageUrl;//listImg
	public String mDetailImageUrl;//detailImg

	public int mediaType;//0图片，1视频
	
	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		// optString without a fallback gives an empty string when the key is missing; a missing
		// mediaType counts as 0.
		mDetailImageUrl = jsonObject.optString("detailImg");
		mImageUrl = jsonObject.optString("listImg");
		
		mediaType = jsonObject.optInt("mediaType", 0);//0图片，1视频
	}
}

/*
 * Holds one carousel image entry read from JSON: the image URL, the link URL and the ad slot, each
 * "" when its key is absent.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮播图
 * 
 */
public class PicShowsData extends NetReponseData {
	/**
	 * 图片的url
	 */
	public String imageUrl;
	/**
	 * 该图片的连接地址
	 */
	public String linkUrl;
	/**
	 * 广告位
	 */
	public String region;

	@Override
	public void convertData(JSONObject json) throws JSONException {		
		imageUrl = json.optString("imageUrl");
		linkUrl = json.optString("linkUrl");
		region = json.optString("region");
	}
}

/*
 * Holds one feed media item: list and detail image links ("" when missing) and a mediaType that
 * defaults to 0. HomeDynalItemData builds these from "dynaImages".
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageMutiData extends NetReponseData {
	public String mImageUrl;// 图片链接
	public String mDetailImageUrl;// 大图链接
	public int mediaType;// 多媒体类型

	@Override
	public void convertData(JSONObject json) throws JSONException {
		mDetailImageUrl = json.optString("detailImg");
		mImageUrl = json.optString("listImg");
		mediaType = json.optInt("mediaType", 0);
	}

}

/*
 * Holds one image's list and detail links, each "" when its key is missing; a JSON null is kept as
 * the text "null".
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @function 拆分项目中图片数据的Detail 简述
 *
 */
public class ImageItemData extends NetReponseData {
	
	public String listImg;
	public String detailImg;

	@Override
	public void convertData(JSONObject json) throws JSONException {
		listImg = json.optString("listImg", "");
		detailImg = json.optString("detailImg", "");
	}

}

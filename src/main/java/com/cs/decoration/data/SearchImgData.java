/*
 * Maps one image-search hit's JSON keys onto fields, and is Serializable so instances can be
 * written with Java serialization.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchImgData extends NetReponseData implements Serializable {

	private static final long serialVersionUID = -4091163727351778859L;
	public String mImgType;
	public int mHeight;
	public int mWidth;
	public boolean mHasLarge;
	public String mLargeImgUrl;
	public String mObjImgUrl;
	public String mThumbUrl;
	public String mTitle;

	@Override
	public void convertData(JSONObject json) throws JSONException {
		// Reads without fallbacks give "" for missing strings, 0 for missing sizes and false for a
		// missing hasLarge; mLargeImgUrl is filled from the "hoverURL" key.
		mImgType = json.optString("type");
		mHeight = json.optInt("height");
		mWidth = json.optInt("width");
		mHasLarge = json.optBoolean("hasLarge");
		mThumbUrl = json.optString("thumbURL");
		mLargeImgUrl = json.optString("hoverURL");
		mObjImgUrl = json.optString("objURL");
		mTitle = json.optString("fromPageTitleEnc");
	}

}

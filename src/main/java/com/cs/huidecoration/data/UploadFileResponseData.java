/*
 * Reads a file upload result: the numeric file id, a thumbnail URL from "url4thumb" and the
 * full-size URL from "url4raw". A missing id gives 0 and missing URLs give "".
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileResponseData extends NetReponseData{
	
	public int mFileID;
	public String mUrlThumb;
	public String mUrl;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		
		mFileID = jsonObject.optInt("fileid");
		mUrlThumb = jsonObject.optString("url4thumb");
		mUrl = jsonObject.optString("url4raw");
		
	}

}

/*
 * Reads an upload result: the numeric file id from "fileid" (0 if missing), and the thumbnail and
 * full URLs from "url4thumb" and "url4raw" ("" if missing).
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileResponseData extends NetReponseData{
	
 public    int mFileID;
 public    String mUrlThumb;
 public    String mUrl;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		mFileID = jsonObject.optInt("fileid");
		mUrlThumb=jsonObject.optString("url4thumb");
		mUrl=jsonObject.optString("url4raw");
		
	}
}

/*
 * Copies one works item from JSON: an id, a title, a digest and three image strings, each 0 or ""
 * when absent.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class WorksData extends NetReponseData {
    public int dataid;
    public String title;
    public String digest;
    public String img0;
    public String img1;
    public String img2;
	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		dataid=jsonObject.optInt("dataid", 0);
		title= jsonObject.optString("title", "");
		digest= jsonObject.optString("digest","");
		// The images are three fixed fields read from keys img0 to img2, and no other image keys
		// are read.
		img0= jsonObject.optString("img0", "");
		img1= jsonObject.optString("img1", "");
		img2= jsonObject.optString("img2", "");
	}
}

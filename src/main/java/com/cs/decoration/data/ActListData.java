/*
 * Parses one activity entry, using empty strings for any missing text field.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity of the global search result (actList).
 */
public class ActListData extends NetReponseData {

	public String title;
	public String listImg;
	public String startTime;
	public String openUrl;
	public String shareUrl;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		this.title = jsonObject.optString("title", "");
		this.listImg = jsonObject.optString("listImg", "");
		String startTime = jsonObject.optString("startTime", "");
		if (startTime.equals("null") || startTime.equals("")) {
			this.startTime = "";
		} else {
			// startTime holds epoch milliseconds as text. A missing value or the literal "null"
			// gives an empty string. Any other value must parse as a long and is then formatted as
			// yyyy-MM-dd HH:mm.
			this.startTime = DateUtil.formatDateForMill(Long.parseLong(startTime), "yyyy-MM-dd HH:mm");
		}
		this.openUrl = jsonObject.optString("openUrl", "");
		this.shareUrl = jsonObject.optString("shareUrl", "");
	}
}

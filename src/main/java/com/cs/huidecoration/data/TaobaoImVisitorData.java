/*
 * Holds the uid and pwd pair returned by the server; each defaults to "" when its key is missing.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class TaobaoImVisitorData extends NetReponseData {

	public String uid;
	public String pwd;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		uid = jsonObject.optString("uid", "");
		pwd = jsonObject.optString("pwd", "");

	}

}

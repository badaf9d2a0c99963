/*
 * Reads an IM visitor's account id and password from JSON as text, each "" when its key is
 * missing.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class TaobaoImVisitorData extends NetReponseData{

	//淘宝IM用户ID
	public String uid;
	//密码
	public String pwd;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		uid = jsonObject.optString("uid","");
		pwd = jsonObject.optString("pwd","");
	}
}

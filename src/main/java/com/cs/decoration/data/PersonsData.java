/*
 * Maps one person entry of a project into public fields: data id, user role, name, avatar and
 * project id.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonsData extends NetReponseData{

	public String userAvatar;
	public int projid;
	public int userRoleid;
	public String userName;
	public int dataid;
	
	@Override
    public void convertData(JSONObject ret) throws JSONException {
		
		// Every field has an explicit default, 0 or empty text, so a missing key never leaves a
		// field null.
		dataid = ret.optInt("dataid", 0);
		userRoleid = ret.optInt("userRoleid", 0);
		userName = ret.optString("userName", "");
		userAvatar = ret.optString("userAvatar", "");
		projid = ret.optInt("projid", 0);
	}
	
	
}

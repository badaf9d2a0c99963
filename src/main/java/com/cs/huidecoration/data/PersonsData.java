/*
 * Holds one person linked to a project, read from JSON with 0 for missing ids and empty text for a
 * missing name or avatar.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonsData extends NetReponseData {

	public int dataid;
	public int userRoleid;
	public String userName;
	public String userAvatar;
	public int projid;
	
	@Override
	public void convertData(JSONObject json) throws JSONException {
		this.dataid = json.optInt("dataid",0);
		this.userRoleid = json.optInt("userRoleid",0);
		this.userName = json.optString("userName","");
		this.userAvatar = json.optString("userAvatar","");
		this.projid= json.optInt("projid",0);
		
	}
	
}

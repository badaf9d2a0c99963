/*
 * Holds the response's inviteCode text behind a getter and setter.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteCodeData extends NetReponseData {

	private String inviteCode;
	
	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		// Kept as a string here, while LoginResponseData reads the same key as an int.
		setInviteCode(jsonObject.optString("inviteCode"));
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}
}

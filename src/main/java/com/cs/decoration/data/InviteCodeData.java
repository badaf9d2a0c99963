/*
 * Holds one invite code read from "inviteCode", "" when missing, and exposes it through a getter
 * and a setter.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请码data
 * 
 */
public class InviteCodeData extends NetReponseData {

	private String inviteCode;

	@Override
	public void convertData(JSONObject json) throws JSONException {
		// Parsing goes through the setter, so a later setInviteCode call simply overwrites the
		// parsed value.
		setInviteCode(json.optString("inviteCode"));
	}

	/**
	 * @return the inviteCode
	 */
	public String getInviteCode() {
		return inviteCode;
	}

	/**
	 * @param inviteCode
	 *            the inviteCode to set
	 */
	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

}

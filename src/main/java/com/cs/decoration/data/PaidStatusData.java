/*
 * Maps one payment entry into public fields. The numeric text of its two timestamps is turned into
 * "yyyy-MM-dd HH:mm" text through DateUtil.formatDateForMill.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PaidStatusData extends NetReponseData {

	public int applyId;
	public String occurTime;
	public int spid;
	public int spRoleid;
	public String spname;
	public String action;
	public String amt;
	public String note;
	public int confirmStatus;
	public String confirmTime;
	
	@Override
    public void convertData(JSONObject ret) throws JSONException {
		
		applyId = ret.optInt("applyId");
		occurTime = ret.optString("occurTime");
		// Only the text "null" is cleared. Any other non-numeric text, including the empty string
		// from a missing key, makes Long.parseLong throw NumberFormatException, which is not a
		// JSONException.
		if(occurTime.equals("null"))
		{
			occurTime="";
		}
		else
		{
			occurTime = DateUtil.formatDateForMill(Long.parseLong(occurTime), "yyyy-MM-dd HH:mm");
		}
		spid = ret.optInt("spid");
		spRoleid = ret.optInt("spRoleid");
		spname = ret.optString("spname");
		action = ret.optString("action");
		amt = ret.optString("amt");
		note = ret.optString("note");
		confirmStatus = ret.optInt("confirmStatus");
		confirmTime = ret.optString("confirmTime");
		// The same rule as for occurTime applies, and confirmTime is reached only after occurTime
		// parsed without error.
		if(confirmTime.equals("null"))
		{
			confirmTime="";
		}
		else
		{
			confirmTime = DateUtil.formatDateForMill(Long.parseLong(confirmTime), "yyyy-MM-dd HH:mm");
		}
	}

}

/*
 * Reads one record with an occurrence time, formatted from milliseconds to "yyyy-MM-dd HH:mm", the
 * sp id, role id and name, and the amount, pay status and pay way.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SubsApplyData extends NetReponseData {

	public String occurTime;
	public int spid;
	public int spRoleid;
	public String spname;
	
	public String amt;
	public int payStatus;
	public String payWay;

	@Override
	public void convertData(JSONObject json) throws JSONException {
		//需要格式化时间，常用格式
		occurTime = json.optString("occurTime");
		// A missing key yields "" here, not "null"; both are treated as no time.
		if(occurTime.equals("null") || occurTime.isEmpty()){
			occurTime = "";
		}else{
			// Any other text must be a decimal millisecond count, or Long.parseLong throws
			// NumberFormatException out of convertData.
			occurTime = DateUtil.formatDateForMill(Long.parseLong(occurTime),"yyyy-MM-dd HH:mm");
		}
		
		spid = json.optInt("spid");
		
		spRoleid = json.optInt("spRoleid");
		
		spname = json.optString("spname");
		
		amt = json.optString("amt");
		
		payStatus = json.optInt("payStatus");
		
		payWay = json.optString("payWay");
	}

}

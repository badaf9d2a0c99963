package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One payment record; occurTime is turned from epoch milliseconds into display text.
 */
public class SubsApplyData extends NetReponseData{

	public String occurTime;
	public int spid;
	public int spRoleid;
	public String spname;
	public String amt;
	public int payStatus;
	public String payWay;
	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		occurTime=jsonObject.optString("occurTime");
        // Only the literal "null" is skipped; a missing key gives "" and Long.parseLong("") throws
        // NumberFormatException.
        if (occurTime.equals("null")) {
        	occurTime="";
		}else {
			occurTime=DateUtil.formatDateForMill(Long.parseLong(occurTime),"yyyy-MM-dd HH:mm");
		}
        spid=jsonObject.optInt("spid");
        spRoleid=jsonObject.optInt("spRoleid");
        spname=jsonObject.optString("spname");
        amt=jsonObject.optString("amt");
        payStatus=jsonObject.optInt("payStatus");
        payWay=jsonObject.optString("payWay");
	}

}

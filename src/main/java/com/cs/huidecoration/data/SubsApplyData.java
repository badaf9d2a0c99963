/*
 * Reads one payment application record: when it occurred, the party's id, role and name, the
 * amount, the pay status and the pay way. Only occurTime is transformed, from numeric text to a
 * yyyy-MM-dd HH:mm string; every other value is copied as read, with ints defaulting to 0.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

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
        // The literal "null", a missing key or non-numeric text leaves occurTime empty.
        if (occurTime.equals("null")) {
        	occurTime="";
		}else {
			try {
				occurTime=DateUtil.formatDateForMill(Long.parseLong(occurTime),"yyyy-MM-dd HH:mm");
			} catch (NumberFormatException e) {
				occurTime="";
			}
		}
        spid=jsonObject.optInt("spid");
        spRoleid=jsonObject.optInt("spRoleid");
        spname=jsonObject.optString("spname");
        // amt stays as text, so the amount is neither parsed nor rounded here.
        amt=jsonObject.optString("amt");
        payStatus=jsonObject.optInt("payStatus");
        payWay=jsonObject.optString("payWay");
	}

}

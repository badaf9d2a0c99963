/*
 * Parses one payment record. occurTime and confirmTime arrive as millisecond strings and are
 * replaced by text formatted with the pattern "yyyy-MM-dd HH:mm" through
 * DateUtil.formatDateForMill.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 付款状态
 *
 */
public class PaidStatusData extends NetReponseData {
	/**
	 * 业务对象
	 */
	public String action;
	/**
	 * 金额
	 */
	public String amt;
	public int applyId;
	/**
	 * 确认状态
	 */
	public int confirmStatus;
	public String confirmTime;
	public String note;
	public String occurTime;
	/**
     * 用户ID
     */
    public int spid;
    /**
     * 角色
     */
    public int spRoleid;
    public String spname;
	@Override
	public void convertData(JSONObject json) throws JSONException {
		applyId = json.optInt("applyId");
		occurTime = json.optString("occurTime");
		// A JSON null reads as "null" and becomes empty. Any other value must be numeric
		// milliseconds: a missing key gives "", which Long.parseLong rejects with
		// NumberFormatException.
		if (occurTime.equals("null")) {
			occurTime = "";
		} else {
			occurTime = DateUtil.formatDateForMill(Long.parseLong(occurTime), "yyyy-MM-dd HH:mm");
		}
		spid = json.optInt("spid");
		spRoleid = json.optInt("spRoleid");
		spname = json.optString("spname");
		action = json.optString("action");
		amt = json.optString("amt");
		note = json.optString("note");
		confirmStatus = json.optInt("confirmStatus");
		confirmTime = json.optString("confirmTime");
		// Same rule as occurTime: "null" becomes empty, and anything else must parse as a long.
		if (confirmTime.equals("null")) {
			confirmTime = "";
		} else {
			confirmTime = DateUtil.formatDateForMill(Long.parseLong(confirmTime), "yyyy-MM-dd HH:mm");
		}
	}
}

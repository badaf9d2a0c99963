/*
 * Turns one follow record into display fields: ids and names copied as they are, roleid mapped to
 * a fixed role label, and occurTime converted from milliseconds to a "yyyy-MM-dd HH:mm" string.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceivedFollowData extends NetReponseData {

	public int uid;
	public int projid;
	public int roleid;
	public String userRole;
	public int followed;
	public String avatar;
	public String occurTime;
	public String username;

	@Override
	public void convertData(JSONObject json) throws JSONException {
		uid = json.optInt("uid", 0);
		username = json.optString("username", "");
		roleid = json.optInt("roleid", 0);
		projid = json.optInt("projid", 0);
		// Only roleid 0, 1, 2 and 4 to 8 have labels; 3 or any other value leaves userRole
		// untouched, so it is null on a fresh object.
		switch (roleid) {
		case 0:
			userRole = "业主";
			break;
		case 1:
			userRole = "设计师";
			break;
		case 2:
			userRole = "工长";
			break;
		case 4:
			userRole = "管理";
			break;
		case 5:
			userRole = "客服";
			break;
		case 6:
			userRole = "监理";
			break;
		case 7:
			userRole = "商家";
			break;
		case 8:
			userRole = "渠道";
			break;
		default:
			break;
		}
		followed = json.optInt("followed", 0);
		avatar = json.optString("avatar", "");

		// optLong gives 0 when occurTime is missing, and that 0 is still formatted.
		occurTime = DateUtil.formatDateForMill(json.optLong("occurTime"),"yyyy-MM-dd HH:mm");
	}
}

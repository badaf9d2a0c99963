/*
 * Turns one JSON object into a flat record of public fields for a user list entry. convertData
 * reads each value with optInt or optString, so an absent key gives 0 or an empty string, and then
 * derives the role label from roleId.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class UserListData extends NetReponseData {
	public int id;
	public String acctname;
	public String avatar;
	public int roleId;
	public int projid;
	public String projname;
	public int projPubstatus;
	public int appraiseCount;
	public int commentCount;
	public int followCount;
	public int pdCount;
	public String role;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		id = jsonObject.optInt("id", 0);
		acctname = jsonObject.optString("acctname", "");
		avatar = jsonObject.optString("avatar", "");
		roleId = jsonObject.optInt("roleId", 0);

		// map the role id to its display name
		switch (roleId) {
			// A roleId of 3, or any value outside 0 to 8, matches no case and leaves role at its
			// previous value, which is null on a new object. A missing roleId defaults to 0 and
			// takes the first case.
			case 0:role = "业主"; break;
			case 1:role = "设计师";break;
			case 2:role = "工长"; break;
			case 4:role = "管理"; break;
			case 5:role = "客服"; break;
			case 6:role = "监理"; break;
			case 7:role = "商家"; break;
			case 8:role = "渠道"; break;
		}
		projid = jsonObject.optInt("projid", 0);
		projname = jsonObject.optString("projname", "");
		//项目工长项目发布状态 0未发布 1已发布
		projPubstatus = jsonObject.optInt("projPubstatus", 0);

		appraiseCount = jsonObject.optInt("appraiseCount", 0);
		commentCount = jsonObject.optInt("commentCount", 0);
		followCount = jsonObject.optInt("followCount", 0);
		pdCount = jsonObject.optInt("pdCount", 0);
	}

}

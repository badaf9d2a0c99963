/*
 * Turns one JSON user entry into fields, deriving a Chinese role label from the numeric roleId.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class TargetUserItemData extends NetReponseData {

	//uiD
	public int uid;
	//用户名
	public String username;
	//头像地址
	public String avatar;
	//角色id
	public int roleId;
	//角色名
	public String role;
	//个人宣言
	public String slogan;

	@Override
	public void convertData(JSONObject object) throws JSONException {

		// A missing uid becomes -1 rather than 0.
		uid = object.optInt("uid",-1);
		username = object.optString("username","");
		avatar = object.optString("avatar","");
		// A missing roleId defaults to 1, so the switch picks the case 1 label.
		roleId = object.optInt("roleId",1);

		switch (roleId){
			case 0:
				role = "业主";
				break;
			case 1:
				role = "设计师";
				break;
			case 2:
				role = "工长";
				break;
			case 4:
				role = "管理";
				break;
			case 5:
				role = "客服";
				break;
			case 6:
				role = "监理";
				break;
			case 7:
				role = "商家";
				break;
			case 8:
				role = "渠道";
				break;
			// Role 3 and any value outside 0-8 leave role unchanged, which is null on a fresh
			// object.
			default:
				break;

		}

		slogan = object.optString("slogan","");


	}
}

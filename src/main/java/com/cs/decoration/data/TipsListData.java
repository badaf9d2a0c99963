/*
 * Parses one notification entry: who caused it, what was done, the object it acted on, its read
 * and certification state, and a link. DateUtil turns the millisecond timestamp into display text,
 * and a switch turns the sender's numeric role into a Chinese role label.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TipsListData  extends NetReponseData{
	//id
	public int  id;
	//消息产生时间
	public String  occurTime;
	//消息源用户ID:
	public int originUid;
	//消息源用户名
	public String originUname;
	//消息源角色名
	public String originRole;
	//消息源头像
	public String originAvatar;
	//消息操作类型
	public int actionType;
	//消息文字描述
	public String actionTxt;
	//操作对象（数据）类型
	public int dataType;
	//操作对象id
	public int dataId;
	//操作对象图片
	public String dataImg;
	//操作对象描述文字
	public String dataTxt;
	//阅读标记
	public int readStatus;
	//认证类型：-2,-1 无认证，0小微认证，1商家认证，2设计师认证，3工长认证
	public int proveStatus;
	//消息跳转uri
	public String webUrl;
	

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
	
		id  = jsonObject.optInt("id",0);
		// optLong gives 0 when occurTime is missing, so the formatter then receives 0 and nothing
		// throws here.
		occurTime   = DateUtil.formatDateForMill(jsonObject.optLong("occurTime"), "yyyy-MM-dd HH:mm");
		originUid = jsonObject.optInt("originUid",0);
		originUname  = jsonObject.optString("originUname","");
		// The key is spelled "originRoleid"; when it is missing, 0 is used and picks the case 0
		// label.
		int originRoleid  = jsonObject.optInt("originRoleid",0);

		switch (originRoleid){
			case 0:
				originRole = "业主";
				break;
			case 1:
				originRole = "设计师";
				break;
			case 2:
				originRole = "工长";
				break;
			case 4:
				originRole = "管理";
				break;
			case 5:
				originRole = "客服";
				break;
			case 6:
				originRole = "监理";
				break;
			case 7:
				originRole = "商家";
				break;
			case 8:
				originRole = "渠道";
				break;
			// Role 3 and values outside 0-8 leave originRole unchanged, null on a fresh object.
			default:
				break;

		}
		originAvatar  = jsonObject.optString("originAvatar","");
		actionType   = jsonObject.optInt("actionType",0);
		actionTxt  = jsonObject.optString("actionTxt","");
		dataType = jsonObject.optInt("dataType",0);
		dataId  = jsonObject.optInt("dataId",0);
		dataImg  = jsonObject.optString("dataImg","");
		dataTxt  = jsonObject.optString("dataTxt","");
		readStatus  = jsonObject.optInt("readStatus",0);
		// A missing proveStatus becomes -1, one of the no-certification values in the field's
		// list.
		proveStatus  = jsonObject.optInt("proveStatus",-1);
		webUrl  = jsonObject.optString("webUrl","");
	
	}
}

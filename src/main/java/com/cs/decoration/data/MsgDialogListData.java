/*
 * Parses a conversation: the outer object keeps the peer's id and name, and each entry of the msgs
 * array becomes a new instance of this same class carrying sender id, role, avatar, text and time,
 * collected in msDialogListDatas.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgDialogListData extends NetReponseData{
	public int peerUid;
	public String peerName;
	
	public int uid;
	public int roleId;
	public String avatar;
	public String msgtxt;
	public Date occurTime;
	
	public ArrayList<MsgDialogListData> msDialogListDatas = new ArrayList<MsgDialogListData>();

	@Override
	public void convertData(JSONObject jsonObj) throws JSONException {
			peerUid = jsonObj.optInt("peerUid",0);
			peerName = jsonObj.optString("peerName","");
		JSONArray jsonArray = jsonObj.optJSONArray("msgs");
		if (jsonArray == null) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject1 = jsonArray.getJSONObject(i);
			MsgDialogListData msgDialogListData = new MsgDialogListData();
			// Only peerName is copied into each message; its peerUid stays 0.
			msgDialogListData.peerName=peerName;
			msgDialogListData.uid = jsonObject1.optInt("uid",0);
			msgDialogListData.roleId = jsonObject1.optInt("roleId",0);
			msgDialogListData.avatar = jsonObject1.optString("avatar","");
			msgDialogListData.msgtxt = jsonObject1.optString("msgtxt","");
			// occurTime is read as epoch milliseconds; a missing value gives Date(0), the epoch
			// itself.
			msgDialogListData.occurTime = new Date(jsonObject1.optLong("occurTime",0));
			msDialogListDatas.add(msgDialogListData);
		}
	}

}

/*
 * Turns a JSON response holding a "msgs" array into a list of message entries, one new
 * MyMessageData per element. The instance that convertData is called on acts only as the
 * container: its own message fields are left untouched and only its arrayList is replaced. Each
 * entry gets its fields filled, while its own arrayList stays null.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息
 */
public class MyMessageData extends NetReponseData {
	private Long msgid;// 消息ID
	private Long uid;// 用户uid
	private String username;// 用户名
	private String avatar;// 头像
	private Integer systemFlag;// 系统标志
	private String msgtxt;// 消息文本
	private Long newCount;// 未读条数
	private Date occurTime;// 发布时间
	
	
	
	public Long getMsgid() {
		return msgid;
	}
	public void setMsgid(Long msgid) {
		this.msgid = msgid;
	}
	public Long getUid() {
		return uid;
	}
	public void setUid(Long uid) {
		this.uid = uid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public Integer getSystemFlag() {
		return systemFlag;
	}
	public void setSystemFlag(Integer systemFlag) {
		this.systemFlag = systemFlag;
	}
	public String getMsgtxt() {
		return msgtxt;
	}
	public void setMsgtxt(String msgtxt) {
		this.msgtxt = msgtxt;
	}
	public Long getNewCount() {
		return newCount;
	}
	public void setNewCount(Long newCount) {
		this.newCount = newCount;
	}
	public Date getOccurTime() {
		return occurTime;
	}
	public void setOccurTime(Date occurTime) {
		this.occurTime = occurTime;
	}
	/**
	 * Holds the entries built by the last convertData call; it is null until then and is replaced,
	 * not appended to, on each call.
	 */
	private ArrayList<MyMessageData> arrayList;

	public ArrayList<MyMessageData> getArrayList() {
		return arrayList;
	}

	public void setArrayList(ArrayList<MyMessageData> arrayList) {
		this.arrayList = arrayList;
	}

	public void convertData(JSONObject json) throws JSONException {
		// getJSONArray throws JSONException when "msgs" is missing or not an array, so
		// setArrayList is never reached and the earlier list stays in place.
		JSONArray JsonArray = json.getJSONArray("msgs");
		ArrayList<MyMessageData> dataList = new ArrayList<MyMessageData>();
		MyMessageData myMessageData;
		for(int i = 0; i < JsonArray.length(); i++){
			JSONObject jsObject = JsonArray.getJSONObject(i);
			myMessageData = new MyMessageData();
			// Missing keys fall back to 0 or an empty string, so for {"msgid":5} the entry gets
			// msgid 5, uid 0, systemFlag 0, newCount 0 and username "".
			myMessageData.setMsgid(jsObject.optLong("msgid"));
			myMessageData.setUid(jsObject.optLong("uid"));
			myMessageData.setUsername(jsObject.optString("username"));
			myMessageData.setAvatar(jsObject.optString("avatar"));
			myMessageData.setSystemFlag(new Integer(jsObject.optInt("systemFlag")));
			myMessageData.setMsgtxt(jsObject.optString("msgtxt"));
			myMessageData.setNewCount(jsObject.optLong("newCount", 0));
			// occurTime is read as milliseconds since the epoch; a missing value gives 0, which is
			// the epoch start itself.
			myMessageData.setOccurTime(new Date(jsObject.optLong("occurTime")));
			dataList.add(myMessageData);
		}
		setArrayList(dataList);
	}
}

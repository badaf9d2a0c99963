/*
 * Parses a list of reservation entries from one of two JSON arrays, "designers" or "pms", chosen
 * by the key set with setKey. setKey has to be called with one of those two values before
 * convertData runs. The parsed entries, each a new MyReserveData, then end up in the caller's
 * arrayList. Here occurTime is a java.sql.Date built from milliseconds.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.sql.Date;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的预约
 */
@SuppressWarnings("serial")
public class MyReserveData extends NetReponseData {
	private Long rdid;// 用户预约列表ID
	private Long uid;// 用户uid
	private String username;// 用户名
	private String avatar;// 头像
	/**
	 * Primitive double, so it reads 0.0 both before parsing and when "totalScore" is absent.
	 */
	private double totalScore;// 积分
	private Integer expYear;// 年限
	private Integer caseCount;// 装修量
	private Date occurTime;// 发布时间
	
	private ArrayList<MyReserveData> arrayList;
    /**
     * Chooses which JSON array convertData reads; it is compared case-sensitively against
     * "designers" and "pms".
     */
    private String Key;

    public Long getRdid() {
        return rdid;
    }

    public void setRdid(Long rdid) {
        this.rdid = rdid;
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

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public Integer getExpYear() {
        return expYear;
    }

    public void setExpYear(Integer expYear) {
        this.expYear = expYear;
    }

    public Integer getCaseCount() {
        return caseCount;
    }

    public void setCaseCount(Integer caseCount) {
        this.caseCount = caseCount;
    }

    public Date getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(Date occurTime) {
        this.occurTime = occurTime;
    }

    public ArrayList<MyReserveData> getArrayList() {
		return arrayList;
	}

	public void setArrayList(ArrayList<MyReserveData> arrayList) {
		this.arrayList = arrayList;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	@Override
	public void convertData(JSONObject json) throws JSONException {
		JsonArrayHolder:
		;
		JSONArray JsonArray = null;
		// Key must equal "designers" or "pms" exactly. Each value selects the array of the same
		// name, and getJSONArray throws JSONException if that array is missing.
		if(Key.equals("designers")){
		JsonArray = json.getJSONArray("designers");
		}
		if(Key.equals("pms")){
			JsonArray = json.getJSONArray("pms");
		}
		ArrayList<MyReserveData> list = new ArrayList<MyReserveData>();
		MyReserveData ReserveData;
		for(int i = 0; i < JsonArray.length(); i++){
			JSONObject jsonObject = JsonArray.getJSONObject(i);
			ReserveData = new MyReserveData();
			ReserveData.setRdid(jsonObject.optLong("rdid"));
			ReserveData.setUid(jsonObject.optLong("uid"));
			ReserveData.setUsername(jsonObject.optString("username"));
			ReserveData.setAvatar(jsonObject.optString("avatar"));
			// Missing numbers fall back to 0: for {"rdid":4} the entry gets uid 0, totalScore 0.0,
			// expYear 0, caseCount 0 and occurTime at the epoch start.
			ReserveData.setTotalScore(jsonObject.optDouble("totalScore", 0));
			ReserveData.setExpYear(new Integer(jsonObject.optInt("expYear")));
			ReserveData.setCaseCount(new Integer(jsonObject.optInt("caseCount")));
			ReserveData.setOccurTime(new Date(jsonObject.optLong("occurTime", 0)));
			list.add(ReserveData);
		}
		// Replaces, rather than extends, any list from an earlier call.
		setArrayList(list);
	}
}

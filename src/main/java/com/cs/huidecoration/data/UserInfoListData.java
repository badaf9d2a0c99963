/*
 * Parses a list of users from the array stored under a caller-chosen key. setJSONKey has to be
 * called before convertData. findValue is passed to each UserInfoData before it parses, and a
 * positive status is forced onto each one afterwards.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoListData extends NetReponseData {

	public ArrayList<UserInfoData> mUserInfoListData;

	public int mCount;
	
	public String searchCount;
	
	private String mKey;
	
	private int mStatus;
	
	private String searchType = "";
	private int findValue = 0;

	public UserInfoListData() {

	}

	public void setJSONKey(String key) {
		mKey = key;
	}

	public void setUserStatus(int status) {
		this.mStatus = status;
	}
	
	

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		
		// only the project-manager search reports a total count
		if (searchType.equals("pm")) {
			// A missing totalCount gives "0". For any other search type, searchCount stays null.
			searchCount = jsonObject.optString("totalCount", "0");
		}

		// A missing or empty array leaves mUserInfoListData null rather than an empty list, so
		// readers have to check for null.
		JSONArray jsonArray = jsonObject.optJSONArray(mKey);
		if (jsonArray != null) {
			if (jsonArray.length() > 0) {
				mUserInfoListData = new ArrayList<UserInfoData>();
				for (int i = 0; i < jsonArray.length(); i++) {
					UserInfoData data = new UserInfoData();
					data.setFindValue(findValue);
					JSONObject itemObj = jsonArray.getJSONObject(i);
					data.convertData(itemObj);
					// The override happens after convertData, so mPositionalName still reflects
					// the role read from the response.
					if (mStatus>0) {
						data.mPositionnalStatus = mStatus;
					}
					mUserInfoListData.add(data);
				}
			}
		}

	}

	public int getFindValue() {
		return findValue;
	}

	public void setFindValue(int findValue) {
		this.findValue = findValue;
	}

}

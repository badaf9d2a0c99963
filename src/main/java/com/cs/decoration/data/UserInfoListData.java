/*
 * Parses a list of users from the JSON array under a key chosen at run time. Callers set the key
 * with setJSONKey, and optionally a search type, an override status and findValue, before
 * convertData; each entry becomes a UserInfoData that gets findValue before it parses.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  UserInfoListData extends NetReponseData {
     private  int        mStatus;
     private String       mKey;
     public String searchCount ;
	public    ArrayList<UserInfoData>   mUserInfoListData;
	public  int                         mCount;

	private     String searchType = ""   ;

	private int findValue  = 0;

	public   void setJSONKey(String key){
		
		mKey  =     key;   
		
	}
	
	
	public   void setUserStatus(int status){
		
		mStatus      =       status;
	
		
	}
	
	public String getSearchType() {
		return searchType;
	}
	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}
	
	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		// Only a search type of "pm" reads totalCount, with "0" as the default; a searchType set
		// to null makes this line throw NullPointerException.
		if (searchType.equals("pm")) {
			searchCount = jsonObject.optString("totalCount","0");
		}

		JSONArray              jsonArray        = jsonObject.optJSONArray(mKey);
		
		if (jsonArray!=null&&jsonArray.length()>0) {
			// A new list replaces any earlier one only when the array has entries; otherwise
			// mUserInfoListData keeps its old value, null on a fresh object.
			mUserInfoListData=new ArrayList<UserInfoData>();
			for (int i = 0; i < jsonArray.length(); i++) {
				
			    UserInfoData    data = new UserInfoData();
			    data.setFindValue(findValue);
				JSONObject contentObject = jsonArray.getJSONObject(i);
				data.convertData(contentObject);
				if (mStatus>0) {
					
					// The override changes only the status; mPositionalName keeps the label chosen
					// from the JSON role in UserInfoData.convertData, so the two can disagree.
					data.mPositionnalStatus = mStatus;
				}
				mUserInfoListData.add(data);
				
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

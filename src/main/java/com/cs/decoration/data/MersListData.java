/*
 * Parses the merchants array into MerchantsData objects appended to a list created with the
 * object, so repeated calls keep appending.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MersListData extends NetReponseData {
	
	public List<MerchantsData> merchants=new ArrayList<MerchantsData>();
	
	public void convertData(JSONObject json) throws JSONException {
		
		JSONArray jsonArray= json.optJSONArray("merchants");
		// Without the array the list simply stays empty, never null.
		if (jsonArray == null) {
			return;
		}
				
		for(int i = 0;i<jsonArray.length();i++){
			MerchantsData merchantsData=new MerchantsData();
			merchantsData.convertData(jsonArray.optJSONObject(i));
			merchants.add(merchantsData);
		}
		}

}

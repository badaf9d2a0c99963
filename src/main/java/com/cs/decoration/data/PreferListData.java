/*
 * Builds a list of PreferData from the "proms" array, converting each element in order and
 * appending it to a list created with the object.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferListData extends NetReponseData
{
	public List<PreferData> proms = new ArrayList<PreferData>();

	@Override
	public void convertData(JSONObject json) throws JSONException
	{
		// A response without "proms" leaves the list empty.
		JSONArray jsonArray = json.optJSONArray("proms");
		if(jsonArray == null)
			return;
		// Each call appends, so parsing twice into one instance doubles the entries.
		for(int i = 0;i < jsonArray.length();++i)
		{
			PreferData preferData = new PreferData();
			preferData.convertData(jsonArray.optJSONObject(i));
			proms.add(preferData);
		}
	}

}

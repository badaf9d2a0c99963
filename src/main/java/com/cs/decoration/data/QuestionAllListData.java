/*
 * Parses the alls array of a response into QuestAllData objects, one per element, in server order.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionAllListData extends NetReponseData{
	
	public ArrayList<QuestAllData> mListData;

	@Override
	public void convertData(JSONObject jsonObj) throws JSONException
	{
		JSONArray jary = jsonObj.optJSONArray("alls");
		// mListData is replaced only when alls has items; with a missing or empty array it keeps
		// its earlier value, null on a fresh object.
		if(jary != null && jary.length() > 0)
		{
			mListData = new ArrayList<QuestAllData>();
			for(int icnt = 0; icnt < jary.length() ; icnt++)
			{
				JSONObject navItem = jary.optJSONObject(icnt);
				QuestAllData itemData = new QuestAllData();
				itemData.convertData(navItem);
				
				mListData.add(itemData);
			}
		}
	}

}

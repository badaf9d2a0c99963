/*
 * Builds a list of QuestEllteData items from the "hots" array of a response object, handing each
 * array element in turn to the item's own convertData.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionEllteListData extends NetReponseData {

	public ArrayList<QuestEllteData> mListData;

	@Override
	public void convertData(JSONObject json) throws JSONException {
		JSONArray listArray = json.optJSONArray("hots");
		// mListData stays null, not empty, when "hots" is missing, is not an array, or has no
		// elements.
		if(listArray!=null && listArray.length()>0){
			mListData = new ArrayList<QuestEllteData>();
			for(int i=0;i<listArray.length();i++){
				JSONObject jsonObj = listArray.optJSONObject(i);
				QuestEllteData data = new QuestEllteData();
				data.convertData(jsonObj);
				mListData.add(data);
			}
		}
	}
}

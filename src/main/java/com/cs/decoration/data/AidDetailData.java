/*
 * Parses a help request's detail: the request itself into a HomeDynalItemData, an optional
 * accepted answer, and the full answer list, every answer parsed by AcceptAnswerData.convertData.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AidDetailData extends NetReponseData {

    public HomeDynalItemData detailInfo = new HomeDynalItemData();//求助详情



    public AcceptAnswerData acceptAnswerData;//被采纳的回答



    public ArrayList<AcceptAnswerData> acceptAnswerDatas;



    @Override
    public void convertData(JSONObject dataJsonObject)
                throws JSONException {
            JSONObject jsonObject = dataJsonObject.optJSONObject("detailInfo");
            detailInfo.convertData(jsonObject);

            // optString yields "null" for a JSON null and the given default "null" for a missing
            // key, so acceptAnswerData is built only when the key holds a value; otherwise it
            // stays null.
            if (!dataJsonObject.optString("acceptAnswer", "null").equals("null")){
                JSONObject andObject = dataJsonObject.optJSONObject("acceptAnswer");
                acceptAnswerData = new AcceptAnswerData();
                acceptAnswerData.convertData(andObject);
            }


            //回答列表
            JSONArray accArray = dataJsonObject.optJSONArray("answers");
            // As with acceptAnswerData, the list stays null when answers is absent or empty.
            if (accArray!=null && accArray.length()>0){
                acceptAnswerDatas = new ArrayList<AcceptAnswerData>();

                for (int i=0; i<accArray.length(); i++){
                    JSONObject jsonObject1 = accArray.getJSONObject(i);
                    AcceptAnswerData acceptAnswerData = new AcceptAnswerData();
                    acceptAnswerData.convertData(jsonObject1);
                    acceptAnswerDatas.add(acceptAnswerData);
                }


            }

        }
}

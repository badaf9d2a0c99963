/*
 * Parses the answers array of a help request into a list of AcceptAnswerData objects, each filled
 * by its own convertData.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AidAnswerListData extends NetReponseData {

    public ArrayList<AcceptAnswerData> acceptAnswerDatas;



    @Override
    public void convertData(JSONObject dataJsonObject)
                throws JSONException {


            //回答列表
            JSONArray accArray = dataJsonObject.optJSONArray("answers");
            // acceptAnswerDatas is created only when the array exists and has entries, so callers
            // see null, not an empty list, when there are no answers.
            if (accArray!=null && accArray.length()>0){
                acceptAnswerDatas = new ArrayList<AcceptAnswerData>();

                for (int i=0; i<accArray.length(); i++){
                    JSONObject jsonObject = accArray.getJSONObject(i);
                    AcceptAnswerData acceptAnswerData = new AcceptAnswerData();
                    acceptAnswerData.convertData(jsonObject);
                    acceptAnswerDatas.add(acceptAnswerData);
                }


            }

        }
}

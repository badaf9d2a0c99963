/*
 * Parses a page of cases: the totalCount value and a CaseInfoData for each entry of works,
 * appended to caseInfoDatas.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 案例信息 列表
 */
public class CaseInfoListData extends NetReponseData {

    public ArrayList<CaseInfoData> caseInfoDatas = new ArrayList<CaseInfoData>();//案例信息列表
    public int totalCount;


    @Override
    public void convertData(JSONObject dataJsonObject)
                throws JSONException {
            totalCount = dataJsonObject.optInt("totalCount", 0);
            JSONArray userArray = dataJsonObject.optJSONArray("works");
            // The list exists from construction, so an absent or empty works array leaves it empty
            // rather than null, and repeated calls append to it.
            if (userArray!=null && userArray.length()>0){

                for (int i=0; i<userArray.length(); i++){
                    CaseInfoData data = new CaseInfoData();
                    JSONObject jsonObject = userArray.getJSONObject(i);
                    data.convertData(jsonObject);
                    caseInfoDatas.add(data);
                }

            }



        }
}

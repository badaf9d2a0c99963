/*
 * Parses a page of works: the totalCount figure, and each element of works turned into a
 * CaseInfoData and appended to caseInfoDatas.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CaseInfoListData:用来存储总个数、案例信息数组
 */
public class CaseInfoListData extends NetReponseData
{
    /**
     当前用户发布的项目总个数：
     totalCount: 500,
     */
    public int totalCount;

    public ArrayList<CaseInfoData>caseInfoDatas = new ArrayList<CaseInfoData>();

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {

        totalCount = jsonObject.optInt("totalCount", 0);
        JSONArray userArray = jsonObject.optJSONArray("works");

        if (userArray!=null&&userArray.length()>0){
            for (int i = 0; i < userArray.length(); i++) {
                CaseInfoData data = new CaseInfoData();
                // getJSONObject throws JSONException for a non-object element. convertData then
                // exits with the items parsed so far already in the list.
                JSONObject item = userArray.getJSONObject(i);
                data.convertData(item);
                caseInfoDatas.add(data);
            }}

    }
}

/*
 * Collects thirteen dictionary categories from one JSON response into paired comma-separated
 * buffers, one for display values and one for codes, and stores each pair in SearchPF. For every
 * category, getListData appends each entry's value and code in the same iteration, so the n-th
 * item in one buffer matches the n-th in the other. The resulting strings are saved in SearchPF
 * under the category key and under the key plus "code".
 */
package com.cs.decoration.data;

import com.cs.decoration.util.SearchPF;
import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据字典数据
 */
public class DictionaryData extends NetReponseData {

    /**
     * The buffers are fields that persist across calls, so a second convertData on the same object
     * appends onto the earlier text and the stored strings grow with duplicates.
     */
    public StringBuffer modeList = new StringBuffer();

    public StringBuffer modeCodeList = new StringBuffer();

    public StringBuffer dfeeList = new StringBuffer();

    public StringBuffer dfeeCodeList = new StringBuffer();

    public StringBuffer workList = new StringBuffer();

    public StringBuffer workCodeList = new StringBuffer();

    public StringBuffer styleList = new StringBuffer();

    public StringBuffer styleCodeList = new StringBuffer();

    public StringBuffer houseList = new StringBuffer();

    public StringBuffer houseCodeList = new StringBuffer();

    public StringBuffer areaList = new StringBuffer();

    public StringBuffer areaCodeList = new StringBuffer();

    public StringBuffer pmcaseList = new StringBuffer();

    public StringBuffer pmcaseCodeList = new StringBuffer();

    public StringBuffer budgetList = new StringBuffer();

    public StringBuffer budgetCodeList = new StringBuffer();

    public StringBuffer projphaseList = new StringBuffer();

    public StringBuffer projphaseCodeList = new StringBuffer();

    public StringBuffer regionList = new StringBuffer();

    public StringBuffer regionCodeList = new StringBuffer();

    public StringBuffer scopeList = new StringBuffer();

    public StringBuffer scopeCodeList = new StringBuffer();

    public StringBuffer mermodeList = new StringBuffer();

    public StringBuffer mermodeCodeList = new StringBuffer();

    public StringBuffer promstatusList = new StringBuffer();

    public StringBuffer promstatusCodeList = new StringBuffer();

    @Override
    public void convertData(JSONObject obj) throws JSONException {
        getListData("mode", obj, modeList, modeCodeList);
        getListData("dfee", obj, dfeeList, dfeeCodeList);
        getListData("work", obj, workList, workCodeList);
        getListData("style", obj, styleList, styleCodeList);
        getListData("house", obj, houseList, houseCodeList);
        getListData("area", obj, areaList, areaCodeList);
        getListData("pmcase", obj, pmcaseList, pmcaseCodeList);
        getListData("budget", obj, budgetList, budgetCodeList);
        getListData("projphase", obj, projphaseList, projphaseCodeList);
        getListData("region", obj, regionList, regionCodeList);
        getListData("scope", obj, scopeList, scopeCodeList);
        getListData("mermode", obj, mermodeList, mermodeCodeList);

        getListData("promstatus", obj, promstatusList, promstatusCodeList);
    }

    /**
     * Given the entries {value:A,code:1} and {value:B,code:2}, value ends as "A,B," and code as
     * "1,2,", each with a trailing comma; a missing value or code adds an empty segment, so
     * positions stay aligned.
     */
    public void getListData(String keyWord, JSONObject obj, StringBuffer value, StringBuffer code) {
        JSONArray tempObject;
        try {
            tempObject = obj.getJSONArray(keyWord);
            for (int i = 0; i < tempObject.length(); i++) {
                JSONObject object = tempObject.getJSONObject(i);
                value.append(object.optString("value", "") + ",");
                code.append(object.optString("code", "") + ",");
            }
        } catch (JSONException e) {
            // A missing or non-array key throws and is only logged here; the save below still
            // runs, so SearchPF receives whatever the buffers already hold, which is an empty
            // string on a first parse or the partial text gathered before a bad element.
            e.printStackTrace();
        }
        SearchPF.getInstance().setDictionaryData(keyWord, value.toString());
        SearchPF.getInstance().setDictionaryData(keyWord + "code", code.toString());
    }

}

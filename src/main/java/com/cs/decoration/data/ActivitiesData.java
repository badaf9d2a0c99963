/*
 * Holds one activity entry read from JSON: an integer dataid (0 when absent) and title and img0
 * strings, each empty when its key is missing.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesData extends NetReponseData {

    public int dataid;
    public  String title;
    public  String img0;




    @Override
    public void convertData(JSONObject dataJsonObject)
                throws JSONException {
            dataid = dataJsonObject.optInt("dataid", 0);
            title = dataJsonObject.optString("title", "");
            img0 = dataJsonObject.optString("img0", "");
        }
}

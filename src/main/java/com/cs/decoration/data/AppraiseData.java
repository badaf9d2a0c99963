/*
 * Holds the uid, username and roleid of one user read from JSON; missing ints become 0 and a
 * missing username an empty string.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class AppraiseData extends NetReponseData {

    public int uid;
    public String username;
    public int roleid;



    @Override
    public void convertData(JSONObject dataJsonObject)
                throws JSONException {
        uid = dataJsonObject.optInt("uid", 0);
        username = dataJsonObject.optString("username", "");
        roleid = dataJsonObject.optInt("roleid", 0);
        }
}

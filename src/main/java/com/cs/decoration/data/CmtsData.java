/*
 * Holds one message between two users: the sender's and receiver's ids, names and role ids, plus
 * the message text.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class CmtsData extends NetReponseData {

//           	{
//        "fromUid":6,
//        "fromRoleid":1,
//        "toUid":0,
//        "toUsername":"",
//        "toRoleid":0,
//        "msgtxt":"跟随状态已更新：≥我要为你服务了"
//    		}

    public int fromUid;
    public String fromUsername;
    public int fromRoleid;
    public int toUid;
    public String 	toUsername;
    public int toRoleid;
    public String msgtxt;


    /**
     * Each missing key falls back to 0 for numbers and the empty string for text. A JSON null in a
     * text field arrives as the text "null".
     */
    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        this.fromUid = jsonObject.optInt("fromUid", 0);
        this.fromUsername = jsonObject.optString("fromUsername", "");
        this.fromRoleid = jsonObject.optInt("fromRoleid", 0);
        this.toUid = jsonObject.optInt("toUid", 0);
        this.toUsername = jsonObject.optString("toUsername", "");
        this.toRoleid = jsonObject.optInt("toRoleid", 0);
        this.msgtxt = jsonObject.optString("msgtxt", "");
    }
}

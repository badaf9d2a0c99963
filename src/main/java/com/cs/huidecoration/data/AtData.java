/*
 * Parses a user entry with uid, username, avatar and roleid, then sets role to a fixed label
 * chosen by roleid.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class AtData extends NetReponseData {

    public String username;
    public int uid;
    public String avatar;
    public int roleid;
    public String role;


    @Override
    public void convertData(JSONObject dataJsonObject)
                throws JSONException {
        uid = dataJsonObject.optInt("uid", 0);
        username = dataJsonObject.optString("username", "");
        avatar = dataJsonObject.optString("avatar", "");
        roleid = dataJsonObject.optInt("roleid", 0);

        // The id-to-label mapping is the same as in AcceptAnswerData. Ids outside the listed
        // cases, such as 3, leave role unchanged, which is null on a new object.
        switch (roleid) {
            case 0:
                role = "\u4e1a\u4e3b";
                break;
            case 1:
                role = "\u8bbe\u8ba1\u5e08";
                break;
            case 2:
                role = "\u5de5\u957f";
                break;
            case 4:
                role = "\u7ba1\u7406";
                break;
            case 5:
                role = "\u5ba2\u670d";
                break;
            case 6:
                role = "\u76d1\u7406";
                break;
            case 7:
                role = "\u5546\u5bb6";
                break;
            case 8:
                role = "\u6e20\u9053";
                break;
        }
    }
}

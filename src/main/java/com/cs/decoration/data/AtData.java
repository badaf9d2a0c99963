/*
 * Parses one @-mentioned user entry and derives a display role name from its numeric roleid.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/*"atUsers": [{
        "uid": 7,
        "username": "...",
        "avatar": "...",
        "roleid": 1
        }, {

        }]*/
public class AtData extends NetReponseData {

    public int uid;
    public String username;
    public String avatar;
    public int roleid;
    public String role;

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        uid = jsonObject.optInt("uid", 0);
        username = jsonObject.optString("username", "");
        avatar = jsonObject.optString("avatar", "");
        roleid = jsonObject.optInt("roleid", 0);

        // 角色id对应的角色名称
        switch (roleid) {
            case 0:
                role = "业主";
                break;
            case 1:
                role = "设计师";
                break;
            case 2:
                role = "工长";
                break;
            case 4:
                role = "管理";
                break;
            case 5:
                role = "客服";
                break;
            case 6:
                role = "监理";
                break;
            case 7:
                role = "商家";
                break;
            case 8:
                role = "渠道";
                break;

        }
    }
}

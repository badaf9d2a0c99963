/*
 * Fills one guide list row with id, uid, username, a role label from roleId, image, title, content
 * and a formatted createTime.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package com.cs.decoration.data
 */
public class GuideListData extends NetReponseData {

    public int id;
    public int uid;
    public String username;
    public int roleId;
    public String role;
    public String imgUrl;
    public String title;
    public String content;
    public String createTime;

    @Override
    public void convertData(JSONObject res) throws JSONException {
        id = res.optInt("id", 0);
        uid = res.optInt("uid", 0);
        username = res.optString("username", "");
        roleId = res.optInt("roleId", 0);
        // Same role-label table as FavoriteData: ids 0, 1, 2 and 4 to 8 get a label; any other id,
        // such as 3, leaves role null on a new object.
        switch (roleId) {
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
        imgUrl = res.optString("imgUrl", "");
        title = res.optString("title", "");
        content = res.optString("content", "");
        // createTime is read as text and must parse as a long; a missing key yields an empty
        // string and Long.parseLong throws NumberFormatException.
        createTime = DateUtil.formatDateForMill(Long.parseLong(res.optString("createTime")), "yyyy-MM-dd HH:mm");
    }
}

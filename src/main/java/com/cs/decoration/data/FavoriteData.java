/*
 * Fills one favorited item from a response object: numeric ids, text and image fields, a role
 * label chosen from originRoleid, and originDate formatted from a millisecond timestamp.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package com.cs.decoration.data
 */
public class FavoriteData extends NetReponseData {
    public int dataType;
    public int dataId;
    public int originUid;
    public int originRoleid;
    public String originRole;
    public String originUname;
    public String originAvatar;
    public String originDate;
    public int projid;
    public String dataTxt;
    public String dataImg;

    @Override
    public void convertData(JSONObject res) throws JSONException {
        dataType = res.optInt("dataType",0);
        dataId = res.optInt("dataId",0);
        originUid = res.optInt("originUid",0);
        originRoleid = res.optInt("originRoleid",0);
        // Maps ids 0, 1, 2 and 4 to 8 to fixed role labels; ids with no case, such as 3 or 9,
        // leave originRole as it was, which is null on a new object.
        switch (originRoleid) {
            case 0:
                originRole = "业主";
                break;
            case 1:
                originRole = "设计师";
                break;
            case 2:
                originRole = "工长";
                break;
            case 4:
                originRole = "管理";
                break;
            case 5:
                originRole = "客服";
                break;
            case 6:
                originRole = "监理";
                break;
            case 7:
                originRole = "商家";
                break;
            case 8:
                originRole = "渠道";
                break;
        }
        originUname = res.optString("originUname","");
        originAvatar = res.optString("originAvatar","");
        projid = res.optInt("projid",0);
        dataTxt = res.optString("dataTxt","");
        dataImg = res.optString("dataImg","");
        // originDate is read as text and parsed with Long.parseLong, so it must hold digits; a
        // missing key yields an empty string, which throws NumberFormatException before any
        // formatting.
        originDate = DateUtil.formatDateForMill(Long.parseLong(res.optString("originDate"))  , "yyyy-MM-dd HH:mm");
    }
}

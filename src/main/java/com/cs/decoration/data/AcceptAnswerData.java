/*
 * Parses one answer record from a JSON object into public fields: sender identity, message text,
 * bonus and help counts, a relative time text, a role label and a list of gifts. convertData reads
 * each key with a default, turns a numeric occurTime into display text through Util.getInterval,
 * picks a fixed label for fromRoleid, and builds a GiftData for each entry of the gifts array.
 * giftList is created with the object and only appended to, so calling convertData twice on one
 * instance adds the gifts again.
 */
package com.cs.decoration.data;

import com.cs.decoration.util.Util;
import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcceptAnswerData extends NetReponseData {

    public int id = 0;//数据id
    public int fromUid = 0;//用户id
    public String fromUsername;//用户名
    public int fromRoleid = 0;//用户角色id
    public String fromAvatar;//用户头像
    public int fromMerid = 0;//用户所属商家id
    public String msgtxt;//内容
    public int bonusCount = 0;//红包金额
    public int helpCount = 0;//助力数量
    public String occurTime;//时间
    public String roleName;
    public ArrayList<GiftData> giftList = new ArrayList<GiftData>();



    @Override
    public void convertData(JSONObject dataJsonObject)
                throws JSONException {
            id = dataJsonObject.optInt("id", 0);
            fromUid = dataJsonObject.optInt("fromUid", 0);
            fromUsername = dataJsonObject.optString("fromUsername", "");
            fromRoleid = dataJsonObject.optInt("fromRoleid", 0);
            fromAvatar = dataJsonObject.optString("fromAvatar", "");
            fromMerid = dataJsonObject.optInt("fromMerid", 0);
            msgtxt = dataJsonObject.optString("msgtxt", "");
            // A missing, empty or null key leaves occurTime as an empty string.
            occurTime = dataJsonObject.optString("occurTime");
            // isNull is true for a missing key or a JSON null. Only a non-empty value reaches
            // Long.parseLong, and Util.getInterval then turns that number into the text kept in
            // occurTime.
            if (!dataJsonObject.isNull("occurTime") && occurTime.length() > 0) {
                occurTime = Util.getInterval(Long.parseLong(occurTime));
            } else {
                occurTime = "";
            }
            bonusCount = dataJsonObject.optInt("bonusCount", 0);
            helpCount = dataJsonObject.optInt("helpCount", 0);

            // Chooses a fixed label for each listed role id. Ids not listed, such as 3 or 9, leave
            // roleName unchanged, which is null on a new object.
            switch (fromRoleid) {
                case 0:
                    roleName = "\u4e1a\u4e3b";
                    break;
                case 1:
                    roleName = "\u8bbe\u8ba1\u5e08";
                    break;
                case 2:
                    roleName = "\u5de5\u957f";
                    break;
                case 4:
                    roleName = "\u7ba1\u7406";
                    break;
                case 5:
                    roleName = "\u5ba2\u670d";
                    break;
                case 6:
                    roleName = "\u76d1\u7406";
                    break;
                case 7:
                    roleName = "\u5546\u5bb6";
                    break;
                case 8:
                    roleName = "\u6e20\u9053";
                    break;
            }

            JSONArray giftsArray = dataJsonObject.optJSONArray("gifts");
            // Each gift object is filled by its own GiftData.convertData; a missing or empty gifts
            // array adds nothing.
            if (giftsArray!=null && giftsArray.length()>0){
                for (int i=0; i<giftsArray.length(); i++){
                    JSONObject jsonObject = giftsArray.getJSONObject(i);
                    GiftData giftData = new GiftData();
                    giftData.convertData(jsonObject);
                    giftList.add(giftData);
                }
            }
        }
}

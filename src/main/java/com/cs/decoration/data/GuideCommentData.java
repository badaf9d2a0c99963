/*
 * Builds one comment with sender and receiver details, text, a date, appraise values, a list of
 * nested replies and proveStatus. Each nested reply is a CommentData filled by its own
 * convertData.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package com.cs.decoration.data
 */
public class GuideCommentData extends NetReponseData {
    public int id;
    public String fromAvatar;
    public String fromUsername;
    public int fromUid;
    public int fromRoleid;
    public int toUid;
    public int toRoleid;
    public String toUsername;
    public String msgtxt;
    public String occurTime;
    public int appraiseFlag;
    public int appraiseCount;
    public List<CommentData> commentDatas = new ArrayList<>();
    public int proveStatus;//采纳状态

    @Override
    public void convertData(JSONObject res) throws JSONException {
        id = res.optInt("id", 0);
        fromAvatar = res.optString("fromAvatar", "");
        fromUsername = res.optString("fromUsername", "");
        fromUid = res.optInt("fromUid", 0);
        fromRoleid = res.optInt("fromRoleid", 0);
        toUid = res.optInt("toUid", 0);
        toRoleid = res.optInt("toRoleid", 0);
        toUsername = res.optString("toUsername", "");
        msgtxt = res.optString("msgtxt", "");
        long longTime;
        // optLong without a default yields 0 when occurTime is absent, and that 0 is still
        // formatted, unlike the positivity check in GuideIndexData.
        longTime = res.optLong("occurTime");
        occurTime = DateUtil.formatDateForMill(longTime, "yyyy-MM-dd");
        appraiseFlag = res.optInt("appraiseFlag", 0);
        appraiseCount = res.optInt("appraiseCount", 0);
        // comments must be present as an array; an empty array leaves commentDatas empty.
        JSONArray jsonArray = res.optJSONArray("comments");
        for (int i = 0; i < jsonArray.length(); i++) {
            CommentData lableData = new CommentData();
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            lableData.convertData(jsonObject);
            commentDatas.add(lableData);
        }
        // proveStatus defaults to -1, so an absent value is distinct from 0.
        proveStatus = res.optInt("proveStatus", -1);
    }
}

/*
 * Parses a full guide item: its metadata and counts, content and share fields, appraise and
 * favorite flags, and its comment thread. Each entry of comments becomes a GuideCommentData, which
 * in turn parses that entry's own nested comments, so the thread is two levels deep.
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
public class GuideDetailData extends NetReponseData {
    public int id;
    public String title;
    public String userAvatar;
    public String createTime;
    public int commentCount;
    public int viewCount;
    public int appraiseCount;
    public int shareCount;
    public int topflag;
    public int stickflag;
    public int uid;
    public String username;
    public String content;
    public String contentUrl;
    public String shareUrl;
    public String shareImg;
    public String shareDigest;
    public int appraiseFlag;
    public int favCount;
    public int favFlag;
    /**
     * Top-level comments only; replies live in each GuideCommentData's commentDatas.
     */
    public List<GuideCommentData> commentDatas = new ArrayList<>();

    @Override
    public void convertData(JSONObject res) throws JSONException {
        id = res.optInt("id", 0);
        title = res.optString("title", "");
        userAvatar = res.optString("userAvatar", "");
        long longTime;
        // createTime is formatted as MM-dd HH:mm even when absent, because optLong falls back to 0
        // and there is no positivity check here.
        longTime = res.optLong("createTime");
        createTime = DateUtil.formatDateForMill(longTime, "MM-dd HH:mm");
        commentCount = res.optInt("commentCount", 0);
        viewCount = res.optInt("viewCount", 0);
        appraiseCount = res.optInt("appraiseCount", 0);
        shareCount = res.optInt("shareCount", 0);
        topflag = res.optInt("topflag", 0);
        stickflag = res.optInt("stickflag", 0);
        uid = res.optInt("uid", 0);
        username = res.optString("username", "");
        content = res.optString("content", "");
        contentUrl = res.optString("contentUrl","");
        shareUrl = res.optString("shareUrl","");
        shareImg = res.optString("shareImg","");
        shareDigest = res.optString("shareDigest","");
        appraiseFlag = res.optInt("appraiseFlag",0);
        favCount = res.optInt("favCount",0);
        favFlag = res.optInt("favFlag",0);
        // comments must be an array, and every element must itself carry a comments array and meet
        // GuideCommentData's other reads, since each is converted in turn.
        JSONArray jsonArray = res.optJSONArray("comments");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            // A fresh GuideCommentData per element keeps the nested lists of different comments
            // apart.
            GuideCommentData guideCommentData = new GuideCommentData();
            guideCommentData.convertData(jsonObject);
            commentDatas.add(guideCommentData);
        }
    }
}

/*
 * Parses a question's text, author and counts, together with its replies. Each element under
 * "replies" is parsed by AnswerListData and appended to answerList. Missing fields default to 0 or
 * empty text, and a missing replies array leaves the list empty.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A question's detail with one page of its answers.
 */
public class AnswerListInfoData extends NetReponseData {

    private String msgtxt;
    private Long createtime;
    private Integer replycount;
    private String userName;
    private String useravatar;
    /**
     * canreply and canstick keep the raw ints sent by the server; this class gives them no
     * meaning.
     */
    private int canreply;
    private int canstick;
    private ArrayList<AnswerListData> answerList = new ArrayList<AnswerListData>();

    public String getMsgtxt() {
        return msgtxt;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public Integer getReplycount() {
        return replycount;
    }

    public String getUserName() {
        return userName;
    }

    public String getUseravatar() {
        return useravatar;
    }

    public int getCanreply() {
        return canreply;
    }

    public int getCanstick() {
        return canstick;
    }

    public ArrayList<AnswerListData> getAnswerList() {
        return answerList;
    }

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        msgtxt = jsonObject.optString("msgtxt", "");
        createtime = jsonObject.optLong("createtime", 0);
        // replycount is read from the server, not counted from answerList, so the two values are
        // independent of each other.
        replycount = jsonObject.optInt("replycount", 0);
        userName = jsonObject.optString("username", "");
        useravatar = jsonObject.optString("useravatar", "");
        canreply = jsonObject.optInt("canreply", 0);
        canstick = jsonObject.optInt("canstick", 0);
        JSONArray replies = jsonObject.optJSONArray("replies");
        if (replies != null) {
            for (int i = 0; i < replies.length(); i++) {
                AnswerListData answer = new AnswerListData();
                // getJSONObject throws if an element is not an object, and this ends the whole
                // parse.
                answer.convertData(replies.getJSONObject(i));
                answerList.add(answer);
            }
        }
    }
}

/*
 * Serves both as the list container and as each question in it. On the container, convertData
 * reads the array under mKey. It creates a fresh instance for each element and fills it through
 * convertItem, so the question fields are set on the items, not on the container. Each item also
 * parses its own replies through AnswerListData.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A question with its answers. As a list it parses the array under mKey ("ask" for my questions,
 * "answer" for the questions I answered) into getArrayList().
 */
public class AskListData extends NetReponseData {

    /**
     * Defaults to "ask". setKey must be called before convertData to read a different array.
     */
    private String mKey = "ask";
    private ArrayList<AskListData> arrayList = new ArrayList<AskListData>();

    private String msgtxt;
    private Long createtime;
    private Integer replycount;
    private String userName;
    private String useravatar;
    private ArrayList<AnswerListData> answerList = new ArrayList<AnswerListData>();

    public void setKey(String key) {
        mKey = key;
    }

    public ArrayList<AskListData> getArrayList() {
        return arrayList;
    }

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

    public ArrayList<AnswerListData> getAnswerList() {
        return answerList;
    }

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        // A missing key, or a value that is not an array, leaves arrayList empty instead of
        // failing.
        JSONArray jsonArray = jsonObject.optJSONArray(mKey);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element gets its own instance, so the container's own question fields stay
                // null.
                AskListData item = new AskListData();
                item.convertItem(jsonArray.getJSONObject(i));
                arrayList.add(item);
            }
        }
    }

    /**
     * Fills this instance's fields; it is called only on the per-element instances created in
     * convertData.
     */
    private void convertItem(JSONObject jsonObject) throws JSONException {
        msgtxt = jsonObject.optString("msgtxt", "");
        createtime = jsonObject.optLong("createtime", 0);
        replycount = jsonObject.optInt("replycount", 0);
        userName = jsonObject.optString("username", "");
        useravatar = jsonObject.optString("useravatar", "");
        JSONArray replies = jsonObject.optJSONArray("replies");
        if (replies != null) {
            for (int i = 0; i < replies.length(); i++) {
                AnswerListData answer = new AnswerListData();
                answer.convertData(replies.getJSONObject(i));
                answerList.add(answer);
            }
        }
    }
}

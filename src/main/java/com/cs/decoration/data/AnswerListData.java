/*
 * Parses one reply to a question. Missing numbers become 0 and missing strings become empty text.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One answer (reply) to a question.
 */
public class AnswerListData extends NetReponseData {

    /**
     * These are boxed Longs and are null until convertData runs; after parsing, every one of them
     * has a value.
     */
    private Long id;
    private String replytxt;
    private Long replytime;
    private String userName;
    private String useravatar;
    private Long roleid;
    private Long stickflag;

    public Long getId() {
        return id;
    }

    public String getReplytxt() {
        return replytxt;
    }

    public Long getReplytime() {
        return replytime;
    }

    public String getUserName() {
        return userName;
    }

    public String getUseravatar() {
        return useravatar;
    }

    public Long getRoleid() {
        return roleid;
    }

    public Long getStickflag() {
        return stickflag;
    }

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        id = jsonObject.optLong("id", 0);
        replytxt = jsonObject.optString("replytxt", "");
        replytime = jsonObject.optLong("replytime", 0);
        // The JSON key is the lowercase "username", while the field is named userName.
        userName = jsonObject.optString("username", "");
        useravatar = jsonObject.optString("useravatar", "");
        roleid = jsonObject.optLong("roleid", 0);
        stickflag = jsonObject.optLong("stickflag", 0);
    }
}

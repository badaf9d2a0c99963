/*
 * Parses one comment: its sender and receiver, message text, a time converted from milliseconds to
 * yyyy-MM-dd HH:mm, a list of nested comments and a prove status. convertData replaces every
 * initial field value except commentDatas, which it appends to.
 */
package com.cs.decoration.data;

import android.text.TextUtils;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseCommentListData extends NetReponseData {
    public int mID = 0;
    public int mFromUID = 1;
    public String mFromUserName = "haah";
    public String mFromAvatorUrl = "http://203.0.113.10:8888/upimg/150415/sample.jpg";
    public int mFromRoleid;
    public int mToUID = 2;
    public String mToUserName = "ccc";
    public int mToRoleid;
    public String mContent = "dshdksjdklsl";


    public String mTime = "2014-92-3 12:12";
    public int proveStatus;
    public List<CommentData> commentDatas = new ArrayList<CommentData>();
    /*
    "workid": 188,
   "msgCount": 14,
   "comments": [{

   }]*/
    /**
     * "id": 115,
     "fromUid": 2,
     "fromUsername": "user_a",
     "toUid": 2,
     "toUsername": "user_a",
     "msgtxt": "芬达方式",
     "time": "2014-09-04 00:00"  2014-04-02 12:15*/
    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {

        mID = jsonObject.optInt("id", 0);
        mFromUID = jsonObject.optInt("fromUid");
        mFromUserName = jsonObject.optString("fromUsername");
        mFromAvatorUrl = jsonObject.optString("fromAvatar");
        mFromRoleid =jsonObject.optInt("fromRoleid");
        mToUID = jsonObject.optInt("toUid");
        mToUserName = jsonObject.optString("toUsername");
        mToRoleid = jsonObject.optInt("toRoleid");
        mContent = jsonObject.optString("msgtxt");
        mTime = jsonObject.optString("time");//没有time时用occurTime
        if (TextUtils.isEmpty(mTime)){
            mTime = jsonObject.optString("occurTime");
        }
        // The chosen string must hold a millisecond count, such as "1396412100000", which
        // Long.parseLong reads before formatting. Text that is not a plain number makes parseLong
        // throw NumberFormatException, and convertData does not catch it.
        mTime = DateUtil.formatDateForMill(Long.parseLong(mTime), "yyyy-MM-dd HH:mm");
        // Each element of comments becomes a CommentData appended to commentDatas, in array order.
        JSONArray comment = jsonObject.optJSONArray("comments");
        for (int i=0;i<comment.length();i++){
            CommentData commentData = new CommentData();
            commentData.convertData(comment.optJSONObject(i));
            commentDatas.add(commentData);
        }

        // proveStatus falls back to -1 when the key is missing, which keeps it apart from a status
        // of 0.
        proveStatus  = jsonObject.optInt("proveStatus",-1);


    }
}

/*
 * Parses a customer record. Profile fields come from the nested "customerInfo" object, while
 * signing and deposit fields come from the top level. The activity log array becomes a list of
 * strings, each made of a formatted time followed by the action text.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerData extends NetReponseData {

    //      customerInfo:{
//            uid(N) -用户id
//            username(N) -用户昵称
//            avatar(N) -用户头像地址
//            mobile(N) -手机号
//            village(N) -小区名称
//            houseType(N) -户型
//            houseArea(N) -房屋面积
//            decoStyle(N) -装修风格
//        }
//        phase(N) -工程状态
//        signStatus(N) - 签单状态：2：已签单，1：线上预约，0：未签单
//        subsAmt 定金
//        actionLogs:[]
    public int uid;                      //用户id
    public String username;         //用户昵称
    public String avatar;       //用户头像地址
    public String mobile;           //手机号
    public String village;          //小区名称
    public String houseType;
    public String houseArea;
    public String decoStyle;
    public String phase;
    public int signStatus;              //签单状态
    public String receivedAmtTotal;     //签单金额
    public int subsStatus;               //预约状态
    public String subsAmt;              //定金

    /**
     * Created once and only appended to, so a second convertData call adds its log lines after
     * those from the first call.
     */
    public List<String> actionLogs = new ArrayList<String>();


    @Override
    public void convertData(JSONObject rootObject) throws JSONException {
        // The profile fields below come from this nested object, not from the root.
        JSONObject customerObject = rootObject.optJSONObject("customerInfo");
        this.uid = customerObject.optInt("uid", 0);
        this.username = customerObject.optString("username", "");
        this.avatar = customerObject.optString("avatar", "");

        this.mobile = customerObject.optString("mobile", "");
        String vill=customerObject.optString("village", "");
        // The text "null", which optString gives for a JSON null, becomes an empty string.
        // houseType, houseArea, decoStyle and phase get the same treatment.
        if(vill.equals("null")){
            this.village="";
        }else{
            this.village=vill;
        }

       String Type = customerObject.optString("houseType", "");
        if(Type.equals("null")){
            this.houseType="";
        }else{
            this.houseType=Type;
        }
        String Area = customerObject.optString("houseArea", "");
        if(Area.equals("null")){
            this.houseArea="";
        }else{
            this.houseArea=Area;
        }
        String Style=customerObject.optString("decoStyle", "");
        if(Style.equals("null")){
            this.decoStyle="";
        }else{
            this.decoStyle=Style;
        }
       String hase=customerObject.optString("phase", "");
        if(hase.equals("null")){
            this.phase="";
        }else{
            this.phase=hase;
        }

        // Status codes default to 0 when missing.
        this.signStatus = rootObject.optInt("signStatus");

        this.subsStatus = rootObject.optInt("subsStatus");
        // subsAmt and receivedAmtTotal are not cleaned: a missing key gives the empty string and a
        // JSON null gives the text "null".
        this.subsAmt =rootObject.optString("subsAmt");

        this.receivedAmtTotal = rootObject.optString("receivedAmtTotal");

        // A missing "actionLogs" array makes this null, and the loop is skipped.
        JSONArray actionLogsArray = rootObject.optJSONArray("actionLogs");

        for (int i = 0; actionLogsArray != null && i < actionLogsArray.length(); i++) {
            JSONObject sObject = actionLogsArray.getJSONObject(i);
            // occurTime must be epoch milliseconds written as digits; otherwise Long.parseLong
            // throws NumberFormatException and parsing stops.
            String time = sObject.optString("occurTime");
            time = DateUtil.formatDateForMill(Long.parseLong(time), "yyyy-MM-dd HH:mm");
            String actSay = sObject.optString("actSay");
            // Time and text are joined by two spaces, so a formatted time T with actSay "called"
            // gives "T  called".
            actionLogs.add(time + "  " + actSay);
        }

    }
}

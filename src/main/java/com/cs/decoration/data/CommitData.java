/*
 * Parses an order result: its order number, optional payment request data and order info text.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class CommitData extends NetReponseData {

    //orderNo	String	订单号
    //wxInvokePay	WX InvokePay-REQ
    //orderInfo	String

    public String orderNo;
    /**
     * Created up front, so wxInvokePay is never null.
     */
    public WxInvokePayData wxInvokePay = new WxInvokePayData();
    public String orderInfo;


    @Override
    public void convertData(JSONObject rootObject) throws JSONException {

        orderNo =rootObject.optString("orderNo", "");
        // Only the text "null" skips parsing. A missing key gives the empty string, so convertData
        // is still called, and it receives null.
        if(!rootObject.optString("wxInvokePay").equals("null")){
            JSONObject wxObject = rootObject.optJSONObject("wxInvokePay");
            wxInvokePay.convertData(wxObject);
        }
        orderInfo =rootObject.optString("orderInfo", "");
    }
}

/*
 * Reads one project activity entry: ids, author, role label, image, message and a time formatted
 * from epoch milliseconds.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicListData extends NetReponseData {
    
    public int id;
    
    public int projid;
    
    public int uid;
    
    public String username;
    
    public int roleId;
    
    public String role;
    
    public String imgUrl;
    
    public String msgtxt;
    
    public String occurTime;
    
    @Override
    public void convertData(JSONObject obj) throws JSONException {

        id = obj.optInt("id", 0);
                
        projid = obj.optInt("projid", 0);
        
        uid = obj.optInt("uid", 0);
        
        username = obj.optString("username", "");
        
        roleId = obj.optInt("roleId", 0);
           
        // roleId defaults to 0, which gives 业主; an id with no case, such as 3, leaves role null.
        switch(roleId){
        case 0:role = "业主";break;
        case 1:role = "设计师";break;
        case 2:role = "工长";break;
        case 4:role = "管理";break;
        case 5:role = "客服";break;
        case 6:role = "监理";break;
        case 7:role = "商家";break;
        case 8:role = "渠道";break;
        }

        
        imgUrl = obj.optString("imgUrl", "");
        
        msgtxt = obj.optString("msgtxt", "");
        
        occurTime = obj.optString("occurTime");
        // occurTime must hold epoch milliseconds; when it is missing, optString gives "" and
        // Long.parseLong throws NumberFormatException out of convertData.
        occurTime = DateUtil.formatDateForMill(Long.parseLong(occurTime), "yyyy-MM-dd HH:mm");

    }

}

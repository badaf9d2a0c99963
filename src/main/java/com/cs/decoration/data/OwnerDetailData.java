package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerDetailData extends NetReponseData implements Serializable {

    public int projid;
    public int ownerid;
    public String ownerName;
    public String owneravatar;
    public String bannerImg;
    public int canEdit;
    public int followStatus;
    public int huimiCount;
    public int followCount;
    public int followedCount;
    public int pdCount;
    public int eliteCount;
    public int billCount;
    public int accesscount;
    public String projname;
    public int elapsedDays;
    public int phaseSeq;
    public String phase;
    public int projStatus;
    /**
     * Display text such as "45%", not a number.
     */
    public String progressRatio;
    public String village;
    public String houseType;
    public String houseArea;
    public String decoStyle;
    public String budget;
    public String mode;
    /**
     * Either empty or ending with the unit character. A missing key gives the unit character
     * alone.
     */
    public String price;
    public int designerid;
    public String designername;
    public String designeravatar;
    public int serviceid;
    public String servicename;
    public String serviceavatar;
    public int supervisorid;
    public String supervisorname;
    public String supervisoravatar;
    public int s4d;
    public int s4p;
    public int cellId;
    public String cellName;
    //工长的数据
    public int cellId4proj;
    public String cellName4proj;
    //验收的数据；
    public int cellId4check;
    public String cellName4check;
    public int pmid;
    public String pmname;
    public String pmavatar;
    public int canInvite;
    public int canShowTodo;
    public int todoCount;
    /**
     * Stays null when startDate is missing or not positive.
     */
    public String startDate;
    public String shareUrl;
    public String shareTitle;
    public String shareDigest;
    public String shareImage;
    public int proveStatus;
    public String bigVNameUrl;

    /**
     * Both lists stay null unless their JSON array is present and non-empty, so readers must check
     * for null.
     */
    public ArrayList<todoItemData> todoItemDatas;
    public ArrayList<HomeDynalItemData> dynaItems;

    @Override
    public void convertData(JSONObject ret) throws JSONException {
        projid = ret.optInt("projid");
        ownerid = ret.optInt("ownerid");
        ownerName = ret.optString("ownerName");
        owneravatar = ret.optString("owneravatar");
        bannerImg = ret.optString("bannerImg");
        followStatus = ret.optInt("followStatus");
        canEdit = ret.optInt("canEdit", 0);
        canInvite = ret.optInt("canInvite");
        huimiCount = ret.optInt("huimiCount");
        followCount = ret.optInt("followCount");
        followedCount = ret.optInt("followedCount");
        pdCount = ret.optInt("pdCount");
        eliteCount = ret.optInt("eliteCount");
        billCount = ret.optInt("billCount");
        accesscount = ret.optInt("accesscount");
        projname = ret.optString("projname");
        elapsedDays = ret.optInt("elapsedDays");
        phaseSeq = ret.optInt("phaseSeq");
        phase = ret.optString("phase");
        projStatus = ret.optInt("projStatus");
        // optDouble yields NaN for a missing key, and casting NaN to int gives 0, so that case
        // shows "0%". A ratio of 0.456 gives 45.6, which truncates to "45%".
        float ratio = (float) ret.optDouble("progressRatio");
        progressRatio = ((int) (ratio * 100)) + "%";
        village = ret.optString("village");
        // Only the exact text "null" is cleared here. A missing key already gives empty text
        // through optString.
        if(village.equals("null"))
        {
        	village="";
        }
        houseType = ret.optString("houseType");
        if(houseType.equals("null"))
        {
        	houseType="";
        }
        houseArea = ret.optString("houseArea");
        if(houseArea.equals("null"))
        {
        	houseArea="";
        }
        decoStyle = ret.optString("decoStyle");
        if(decoStyle.equals("null"))
        {
        	decoStyle="";
        }
        budget = ret.optString("budget");
        if(budget.equals("null"))
        {
        	budget="";
        }
        mode = ret.optString("mode", "");
        if(mode.equals("null"))
        {
        	mode="";
        }
        price = ret.optString("price");
        // A price of "0.0" is treated as absent. Any other value, such as "12.5", gets the unit
        // character appended.
        if(price.equals("null") || price.equals("0.0"))
        {
        	price="";
        }
        else
        {
        	price = price+"万";
        }
        designerid = ret.optInt("designerid", 0);
        designername = ret.optString("designername");
        designeravatar = ret.optString("designeravatar");
        serviceid = ret.optInt("serviceid", 0);
        servicename = ret.optString("servicename", "");
        serviceavatar = ret.optString("serviceavatar", "");
        supervisorid = ret.optInt("supervisorid", 0);
        supervisorname = ret.optString("supervisorname", "");
        supervisoravatar = ret.optString("supervisoravatar", "");
        // The -1 defaults let callers tell an absent key from a sent 0.
        s4d = ret.optInt("s4d", -1);
        s4p = ret.optInt("s4p", -1);
        cellId = ret.optInt("cellId", -1);
        cellName = ret.optString("cellName", "");
        cellId4proj = ret.optInt("cellId4proj", -1);
        cellName4proj = ret.optString("cellName4proj", "");
        cellId4check = ret.optInt("cellId4check", -1);
        cellName4check = ret.optString("cellName4check", "");
        pmid = ret.optInt("pmid", 0);
        pmname = ret.optString("pmname");
        pmavatar = ret.optString("pmavatar");
        canShowTodo = ret.optInt("canShowTodo", 0);
        todoCount = ret.optInt("todoCount", 0);
        long entrust_date = ret.optLong("startDate");
        // The date is formatted only for positive values, so the 0 from a missing key leaves
        // startDate null.
        if (entrust_date > 0) {
            startDate = DateUtil.formatDateForMill(entrust_date, "yyyy-MM-dd");
        }
        shareUrl = ret.optString("shareUrl", "");
        shareTitle = ret.optString("shareTitle", "");
        shareDigest = ret.optString("shareDigest", "");
        shareImage = ret.optString("shareImage", "");
        canShowTodo = ret.optInt("canShowTodo", 0);
        todoCount = ret.optInt("todoCount", 0);

        JSONArray jsonArray_todoItems = ret.optJSONArray("todoItems");
        if (jsonArray_todoItems != null && jsonArray_todoItems.length() > 0) {
            todoItemDatas = new ArrayList<todoItemData>();
            for (int i = 0; i < jsonArray_todoItems.length(); i++) {
                todoItemData todoItemData = new todoItemData();
                todoItemData.convertData(jsonArray_todoItems.optJSONObject(i));
                todoItemDatas.add(todoItemData);
            }
        }
        JSONArray jsonArray = ret.optJSONArray("dynaItems");
        if (jsonArray != null && jsonArray.length() > 0) {
            dynaItems = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                HomeDynalItemData listData = new HomeDynalItemData();
                // Only the first two dynamic items get an image test count, 5 and 7, and it is set
                // before their own convertData runs. Later items are not given one here.
                switch (i) {
                    case 0:
                        listData.setImageTestCount(5);
                        break;
                    case 1:
                        listData.setImageTestCount(7);
                        break;
                }
                JSONObject object = jsonArray.getJSONObject(i);
                listData.convertData(object);
                dynaItems.add(listData);
            }
        }

        // These are read last, so an exception while building either list leaves proveStatus and
        // bigVNameUrl unset.
        proveStatus = ret.optInt("proveStatus", -1);
        bigVNameUrl = ret.optString("bigVNameUrl", "");
    }
}

package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerDetailData extends NetReponseData implements Serializable {

	/**
	 * Null unless the response carries a non-empty dynaItems array; filled in array order.
	 */
	public ArrayList<HomeDynalItemData> dynaItems;
    public ArrayList<todoItemData> todoItemDatas;

    public int projid;
    public int ownerid;
    public String ownerName;
    public String owneravatar;
    public String bannerImg;
    public int followStatus;
    public int canEdit;
    public int canInvite;

    public int huimiCount;
    public int followCount;
    public int followedCount;
    public int pdCount;
    public int eliteCount;
    public int billCount;

    public String projname;

    public int elapsedDays;
    public int phaseSeq;
    public int projStatus;
    public String phase;
    public String progressRatio;

    public String village;
    public String houseType;
    public String houseArea;
    public String decoStyle;
    public String budget;

    public String mode;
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
    public int cellId4proj;
    public String cellName4proj;
    public int cellId4check;
    public String cellName4check;

    public int pmid;
    public String pmname;
    public String pmavatar;

    public int canShowTodo;
    public int todoCount;
    public String startDate;

    public String shareUrl;
    public String shareTitle;
    public String shareDigest;
    public String shareImage;


    @Override
    public void convertData(JSONObject json) throws JSONException {
        projid = json.optInt("projid");
        ownerid = json.optInt("ownerid");
        ownerName = json.optString("ownerName");
        owneravatar = json.optString("owneravatar");
        bannerImg = json.optString("bannerImg");
        followStatus = json.optInt("followStatus");
        canEdit = json.optInt("canEdit", 0);
        canInvite= json.optInt("canInvite");
        huimiCount = json.optInt("huimiCount");
        followCount = json.optInt("followCount");
        followedCount = json.optInt("followedCount");
        pdCount = json.optInt("pdCount");
        eliteCount = json.optInt("eliteCount");
        billCount = json.optInt("billCount");
        projname = json.optString("projname");
        elapsedDays = json.optInt("elapsedDays");
        phaseSeq = json.optInt("phaseSeq");
        phase = json.optString("phase");
        projStatus=json.optInt("projStatus");
        // The fraction becomes a whole percent, cut down rather than rounded. For example, 0.456
        // gives 45.6, then 45, then "45%". A missing key makes optDouble return NaN, which casts
        // to 0 and gives "0%".
        float ratio = (float) json.optDouble("progressRatio");
        int tmp = (int) (ratio*100);
        progressRatio = String.valueOf(tmp)+"%";

        // "null" strings from the server are shown as empty
        village = json.optString("village");
        if(village.equals("null")){
        	village="";
        }
        houseType = json.optString("houseType");
        if(houseType.equals("null")){
        	houseType="";
        }
        houseArea = json.optString("houseArea");
        if(houseArea.equals("null")){
        	houseArea="";
        }
        decoStyle = json.optString("decoStyle");
        if(decoStyle.equals("null")){
        	decoStyle="";
        }
        budget = json.optString("budget");
        if(budget.equals("null")){
        	budget="";
        }
        
        mode = json.optString("mode","");
        if(mode.equals("null")){
        	mode="";
        }
        price = json.optString("price");
        // The match is on exact text, so only "null" and "0.0" count as no price. Any other value
        // gets the 万 unit added, so "12.5" becomes "12.5万".
        if(price.equals("null") || price.equals("0.0")){
        	price="";
        }else{
        	price=price+"万";
        }
        
        designerid=json.optInt("designerid",0);
        designername=json.optString("designername");
        designeravatar=json.optString("designeravatar");
        
        serviceid=json.optInt("serviceid",0);
        servicename=json.optString("servicename","");
        serviceavatar=json.optString("serviceavatar","");
        
        supervisorid=json.optInt("supervisorid",0);
        supervisorname=json.optString("supervisorname","");
        supervisoravatar=json.optString("supervisoravatar","");
        
        // These ids default to -1 rather than 0, so an absent value can be told apart from a real
        // 0.
        s4d=json.optInt("s4d",-1);
        s4p=json.optInt("s4p",-1);
        
        cellId=json.optInt("cellId",-1);
        cellName=json.optString("cellName","");
        cellId4proj=json.optInt("cellId4proj",-1);
        cellName4proj=json.optString("cellName4proj","");
        cellId4check=json.optInt("cellId4check",-1);
        cellName4check=json.optString("cellName4check","");

        pmid=json.optInt("pmid",0);
        pmname=json.optString("pmname");
        pmavatar=json.optString("pmavatar");
        
        canShowTodo=json.optInt("canShowTodo",0);
        todoCount=json.optInt("todoCount",0);
        // startDate is set only for a positive millisecond value. Otherwise it keeps its earlier
        // value, which is null on a new object.
        long timestamp=json.optLong("startDate");
        if(timestamp>0){
        	startDate=DateUtil.formatDateForMill(timestamp, "yyyy-MM-dd");
        }
        
        shareUrl=json.optString("shareUrl","");
        shareTitle=json.optString("shareTitle","");
        shareDigest=json.optString("shareDigest","");
        shareImage=json.optString("shareImage","");
        
        canShowTodo=json.optInt("canShowTodo",0);
        todoCount=json.optInt("todoCount",0);
        JSONArray todoItems=json.optJSONArray("todoItems");
        if (todoItems != null && todoItems.length() > 0) {
            todoItemDatas = new ArrayList<todoItemData>();
            for (int i = 0; i < todoItems.length(); i++) {
            	todoItemData todoItemData = new todoItemData();
                JSONObject item = todoItems.optJSONObject(i);
                todoItemData.convertData(item);
                todoItemDatas.add(todoItemData);
            }
        }
        
        JSONArray dynaItems = json.optJSONArray("dynaItems");
        if (dynaItems != null && dynaItems.length() > 0) {
            this.dynaItems = new ArrayList<HomeDynalItemData>();
            for (int i = 0; i < dynaItems.length(); i++) {
            	HomeDynalItemData homeDynalItemData = new HomeDynalItemData();
                // Only the first two items get an image count set before they are converted. Items
                // from index 2 onward keep whatever HomeDynalItemData starts with.
                switch (i){
                    case 0:
                        homeDynalItemData.setImageTestCount(5);
                        break;
                    case 1:
                        homeDynalItemData.setImageTestCount(7);
                        break;
                }
                // getJSONObject throws JSONException on an element that is not an object. That
                // exception leaves convertData with the earlier fields set and the list holding
                // only the items before it.
                JSONObject item = dynaItems.getJSONObject(i);
                homeDynalItemData.convertData(item);
                this.dynaItems.add(homeDynalItemData);
            }
        }
    }
}

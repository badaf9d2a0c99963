/*
 * Fills a supervisor's profile header from one JSON object: name, contact, rank and avatar text,
 * follow state, share fields, several counters, a DSR score, and a list of recent projects that
 * ProjectInfoData.convertData parses one by one. A missing text key becomes "" and a missing
 * number becomes 0, except followStatus.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupervisorHeadData extends NetReponseData{


	  public  int uid ;
	  public  String username ;
	  public  String mobile ;
	  public  String rank ;
	  public  String avatar ;
	  public      String   mAvatar ;

	  //1文未关注，0已关注
	  public  int   followStatus ;
	  public  String   shareUrl ;
	  public  String   shareTitle ;
	  public  String   shareDigest ;
	  public  String   shareImage ;
		//粉丝数
		public int followCount;
		//关注数
		public int followedCount;
		//访问数
		public int accessCount;
		//项目总量
		public int projCount;
		//在站项目数
		public int pdCount;
		//最新完成项目数列表
		public  ArrayList<ProjectInfoData>      projItems;
		
		//DSR得分 
		public double totalScore;
		
		

		@Override
		public void convertData(JSONObject object) throws JSONException {

			  uid = object.optInt("uid");
			  username = object.optString("username","");
			  mobile = object.optString("mobile","");
			  rank = object.optString("rank","");
			  avatar = object.optString("avatar","");
			  mAvatar = object.optString("mAvatar","");
			  // Defaults to 1 when the key is missing, so under the field's comment an absent
			  // follow state reads as not followed.
			  followStatus = object.optInt("followStatus",1);
			  shareUrl = object.optString("shareUrl","");
			  shareTitle = object.optString("shareTitle","");
			  shareDigest = object.optString("shareDigest","");
			  shareImage = object.optString("shareImage","");
			  followCount = object.optInt("followCount",0);
			  followedCount = object.optInt("followedCount",0);
			  accessCount = object.optInt("accessCount",0);
			 projCount = object.optInt("projCount",0);
			 pdCount = object.optInt("pdCount",0);
			
			 // projItems stays null, or keeps a list from an earlier call, when the array is
			 // missing or empty; otherwise a new list in JSON order replaces it.
			 JSONArray         projItems_  = object.optJSONArray("projItems");
			  
			  if (projItems_!=null&&projItems_.length()>0) {
				  projItems = new ArrayList<ProjectInfoData>();
				  for (int i = 0; i < projItems_.length(); i++) {
					  
					  ProjectInfoData data = new ProjectInfoData();
					  // getJSONObject throws JSONException if an element is not an object, which
					  // stops the parse before totalScore is read.
					  JSONObject contentObject = projItems_.getJSONObject(i);
					  data.convertData(contentObject);
					  projItems.add(data);
				}
				  
			}
			 
			 totalScore=object.optDouble("totalScore", 0);
			
			
		}

}

/*
 * Holds one question from a question list, parsed from JSON, with its creation time turned from
 * milliseconds into yyyy-MM-dd HH:mm text.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestAllData extends NetReponseData {
	
	public int		mID       = 0;//问题ID
	public int   	mUserID	  = 0;//发问者编号
	
	public String	mQuestionType;//提问分类： 设计师，工长
	public String	mMsgContent;//提问内容
	public int      	mReplyCount    = 0;//拥有回答的个数
	public int 		mUserRoleID	  = 0;//发问者角色编号
	public String 	mUserName;//发问者名字
	public String 	mUserAvatorUrl;//发问者头像图片地址
	public String 	mCreateTime;//发问时间	
	/**
	 * These flags are read as ints, with 0 when the key is missing.
	 */
	public int		mStickaid = 0;//是否被置顶
	public int		mByothers = 0;//是否被关注
	public int		mDesignee = 0;//被设计师回复

	@Override
	public void convertData(JSONObject jsonObj) throws JSONException
	{
		mID			    = jsonObj.optInt("id");
		mUserID			= jsonObj.optInt("uid");
		mQuestionType   = jsonObj.optString("qtype");
		mMsgContent		= jsonObj.optString("msgtxt");
		mReplyCount	    = jsonObj.optInt("replycount");
		mUserRoleID     = jsonObj.optInt("roleid");		
		mUserName       = jsonObj.optString("username");
		mUserAvatorUrl       = jsonObj.optString("useravatar");
		// createtime is read as text and then parsed as a long, so it must be present and numeric:
		// optString gives an empty string for a missing key, and Long.parseLong throws
		// NumberFormatException on that or on the text "null".
		mCreateTime      = jsonObj.optString("createtime");		
		mCreateTime    = DateUtil.formatDateForMill(Long.parseLong(mCreateTime),"yyyy-MM-dd HH:mm");
		mStickaid       = jsonObj.optInt("stickaid");
		mByothers       = jsonObj.optInt("byothers");
		mDesignee       = jsonObj.optInt("designee");
		
	}
	

}

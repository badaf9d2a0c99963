/*
 * Holds one question together with a reply, parsed from JSON; the question time and the reply time
 * are both converted from milliseconds to yyyy-MM-dd HH:mm text.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestEllteData extends NetReponseData {
	
	public int		mID       = 0;//问题ID
	public int   	mUserID	  = 0;//发问者编号
	
	public String	mQuestionType;//提问分类： 设计师，工长
	public String	mMsgContent;//提问内容
	public int      	mReplyCount    = 0;//拥有回答的个数
	public String 	mReplyContent;//回答内容
	public int 		mReplyUserID	  = 0;//回应者编号
	public int 		mReplyUserRoleID	  = 0;//回应者角色编号
	public String 	mReplyUserName;//回应者名字
	public String 	mReplyAvatorUrl;//回应者头像图片地址
	public String 	mCreateTime;//发问时间
	public String 	mReplyTime;//回复时间

	@Override
	public void convertData(JSONObject jsonObj) throws JSONException
	{
		// The id here comes from qid, not from id.
		mID			    = jsonObj.optInt("qid");
		mUserID			= jsonObj.optInt("uid");
		mQuestionType   = jsonObj.optString("qtype");
		mMsgContent		= jsonObj.optString("msgtxt");
		mReplyCount	    = jsonObj.optInt("replycount");
		mReplyContent   = jsonObj.optString("replytxt");
		mReplyUserID     = jsonObj.optInt("replyuid");
		mReplyUserRoleID     = jsonObj.optInt("replyroleid");
		mReplyUserName       = jsonObj.optString("replyusername");
		mReplyAvatorUrl       = jsonObj.optString("replyavatar");
		mCreateTime      = jsonObj.optString("createtime");		
		// Long.parseLong needs createtime to be present and numeric; an empty string or "null"
		// throws NumberFormatException.
		mCreateTime    = DateUtil.formatDateForMill(Long.parseLong(mCreateTime),"yyyy-MM-dd HH:mm");
		String replyTime = jsonObj.optString("replytime");
		// A JSON null reply time leaves mReplyTime null instead of formatting it; a missing key
		// gives an empty string, which still reaches Long.parseLong and throws.
		if(!"null".equals(replyTime)){
			mReplyTime = DateUtil.formatDateForMill(Long.parseLong(replyTime),"yyyy-MM-dd HH:mm");
		}
		
	}
	

}

/*
 * Turns taps on home banners, shortcut banners, recommended items and in-app link URLs into a
 * navigation to the matching screen. The three banner methods switch on the item's numeric cate
 * and then report the click to AgentUtil under their own event name. The URL method tests the URL
 * for path fragments in a fixed order, and for detail pages it reads a JSON object that follows
 * the "?". getUrl and isOutsidePage decide whether a web page goes to the web view with the signed
 * uid, serialNo and authCode parameters added.
 */
package com.cs.huidecoration.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cs.huidecoration.ActivitieActivity;
import com.cs.huidecoration.AllAttentionActivity;
import com.cs.huidecoration.AllCommentActivity;
import com.cs.huidecoration.AllPraiseActivity;
import com.cs.huidecoration.CaseShowActivity;
import com.cs.huidecoration.CellDetailActivity;
import com.cs.huidecoration.CommunityListActivity;
import com.cs.huidecoration.DesignerDetailActivity;
import com.cs.huidecoration.GuideAllActivity;
import com.cs.huidecoration.GuideDetailActivity;
import com.cs.huidecoration.HelpDetailActivity;
import com.cs.huidecoration.Loan.LoanWebViewActivity;
import com.cs.huidecoration.MessAgeActivity;
import com.cs.huidecoration.MessageDetailActivity;
import com.cs.huidecoration.MyAttentionActivity;
import com.cs.huidecoration.MyCleintActivity;
import com.cs.huidecoration.MyFavoriteActivity;
import com.cs.huidecoration.MyGuideActivity;
import com.cs.huidecoration.MyReserveActivity;
import com.cs.huidecoration.MyWaitDoActivity;
import com.cs.huidecoration.OwnerDetailActivity;
import com.cs.huidecoration.PMDetailActivity;
import com.cs.huidecoration.Project.IndexConstructionManageActivity;
import com.cs.huidecoration.Project.IndexMyConstructionActivity;
import com.cs.huidecoration.ServiceDetailActivity;
import com.cs.huidecoration.StylistTrendsActivity;
import com.cs.huidecoration.SupervisorDetailActivity;
import com.cs.huidecoration.TopicDetailActivity;
import com.cs.huidecoration.UserAllActivity;
import com.cs.huidecoration.WorkMoreActivity;
import com.cs.huidecoration.data.BannersData;
import com.cs.huidecoration.data.HomeContentsData;
import com.cs.huidecoration.data.QuickBannersData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.stylist.MyProductionActivity;
import com.talmevan.common.util.AgentUtil;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.Md5Util;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlScheme {
	/**
	 * 站外网页: http(s) 地址, 主机既不是接口所在的主机, 也不是 startUrl (网页视图打开时的页面, 可为 null) 的主机。
	 * 站外网页不在带 JS 桥的网页视图里打开, 地址也不带用户 id 和 authCode。
	 */
	public static boolean isOutsidePage(String url, String startUrl){
		Uri uri=Uri.parse(url);
		// getEncodedAuthority keeps any user info and port, so a URL on "host:8080" does not equal
		// a HOST given without that port.
		String host=uri.getEncodedAuthority();
		return ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
				&& !HttpDataManager.HOST.equalsIgnoreCase(host)
				&& (startUrl==null || !String.valueOf(Uri.parse(startUrl).getEncodedAuthority()).equalsIgnoreCase(host));
	}

	/**
	 * Adds the current user's id, a serial number and a signature to the query of an in-app page.
	 * An outside page comes back unchanged. The banner methods pass pageurl through this before
	 * they open the web view.
	 */
	public static String getUrl(String url){
		if (isOutsidePage(url, null)) return url;
		int uid=SearchPF.getInstance().getUserID();
		long time=System.currentTimeMillis();
		// The serialNo is the current time in milliseconds, and the same value goes into the hash
		// on the next line, so the two parameters always belong together.
		String serialNo=time+"";
		// authCode is the MD5 of that time text followed by the stored security key, for example
		// md5("1700000000000" + key).
		String authCode=Md5Util.md5Encode(time+""+SearchPF.getInstance().getSecurityKey());
		// The separator depends on whether a query is already there, so "a?x=1" becomes
		// "a?x=1&uid=…" and "a" becomes "a?uid=…".
		if (url.contains("?")) {
			return url+"&uid="+uid+"&serialNo="+serialNo+"&authCode="+authCode;
		}else{
			return url+"?uid="+uid+"&serialNo="+serialNo+"&authCode="+authCode;
		}
	}
	
	/**
	 * Opens the screen for a home shortcut banner and records the click under "home_shortcut". It
	 * uses the same cate codes as the other two banner methods. It differs from them in that
	 * dataid 0 opens a list for cate 3 and 4, and in that it also handles cate 17.
	 */
	public static void showQuickBannersActivity(Context context,
			QuickBannersData banners) {
		String datatype="";
		switch (banners.cate) {
		//0:工地详情;1:工程动态;2:灵感;3:攻略;4:活动;5:团购;6:话题;7：web页面;8:作品;9:工长详情;10:设计师详情;11:客服详情=12工作室详情,13:专题讨论详情,14:活动列表	
		case 0:
			datatype="工地详情";
			OwnerDetailActivity.showProjid(context, banners.dataid);
			break;
		case 1:
			datatype="工地动态";
			MessageDetailActivity.show(context, banners.dataid, 0, "", "详情");
			break;
		case 2:
			datatype="灵感";
			CaseShowActivity.show(context, banners.dataid, 2);
			break;
		case 3:
			datatype="攻略";
			// A guide shortcut with dataid 0 opens the list of all guides instead of one guide.
			if (banners.dataid==0) {
				GuideAllActivity.show(context);
			}else {
				GuideDetailActivity.show(context, banners.dataid, 3);	
			}
			
			break;
		case 4:
			datatype="活动";
			// An activity shortcut with dataid 0 opens the activity screen with the banner title.
			// Any other id opens pageurl in the web view.
			if (banners.dataid==0) {
				ActivitieActivity.show(context, banners.title);
			}else{
				// For the web view cases (4, 5 and 7) the last argument repeats the cate. pageurl
				// is signed by getUrl unless it is an outside page.
				LoanWebViewActivity.showFromCommunity(context, banners.shareTitle, getUrl(banners.pageurl), banners.shareUrl, banners.shareDigest, banners.shareImg, true, 4);
			}
			break;
		case 5:
			datatype="团购";
			LoanWebViewActivity.showFromCommunity(context, banners.shareTitle, getUrl(banners.pageurl), banners.shareUrl, banners.shareDigest, banners.shareImg, true, 5);
			break;
		case 6:
			datatype="话题";
			GuideDetailActivity.show(context, banners.dataid, 6);
			break;
		case 7:
			datatype="web页面";
			LoanWebViewActivity.showFromCommunity(context, banners.shareTitle, getUrl(banners.pageurl), banners.shareUrl, banners.shareDigest, banners.shareImg, true, 7);
			break;
		case 8:
			datatype="作品";
			 CaseShowActivity.show(context, banners.dataid,8);
			break;
		case 9:
			datatype="工长详情";
			PMDetailActivity.show(context, banners.dataid,"");
			break;
		case 10:
			datatype="设计师详情";
			DesignerDetailActivity.show(context,banners.dataid,"");
			break;
			//11:客服详情
		case 11:
			datatype="客服详情";
			ServiceDetailActivity.show(context, banners.dataid,"");
			break;
			//12.工作室详情
		case 12:
			datatype="工作室详情";
			CellDetailActivity.show(context, banners.dataid);
			break;
			//13专题讨论详情
		case 13:
			datatype="话题";
			TopicDetailActivity.show(context, banners.dataid);
			break;
		case 14:
			datatype="活动列表";
			CommunityListActivity.show(context);
			break;
		case 15:
			datatype="求助详情";
			HelpDetailActivity.show(context, banners.dataid);
			break;
		case 17:
			datatype="装修方案列表";
			WorkMoreActivity.show(context);
			break;
		// An unknown cate, 16 among them, opens nothing, but the click is still logged with an
		// empty datatype.
		default:
			break;
		}
		// The event is logged after navigation for every cate. dataid is sent as text and pageurl
		// as given, even when it is null.
		HashMap<String ,String> map=new HashMap<String, String>();
		map.put("datatype", datatype);
		map.put("dataid", banners.dataid+"");
		map.put("url", banners.pageurl);
		AgentUtil.ModclickAgent(context,map, "home_shortcut");
	}
	/**
	 * Dispatches a home carousel banner with the same cate table as the shortcut method, without
	 * the dataid 0 special cases or cate 17. Clicks are logged as "home_banner".
	 */
	public static void showBannersActivity(Context context,
			BannersData contents) {
		String datatype="";
		switch (contents.cate) {
		case 0:
			datatype="工地详情";
			OwnerDetailActivity.showProjid(context, contents.dataid);
			break;
		case 1:
			datatype="工地动态";
			MessageDetailActivity.show(context, contents.dataid, 0, "", "详情");
			break;
		case 2:
			datatype="灵感";
			CaseShowActivity.show(context, contents.dataid, 2);
			break;
		case 3:
			datatype="攻略";
			GuideDetailActivity.show(context, contents.dataid, 3);	
			break;
		case 4:
			datatype="活动";
			LoanWebViewActivity.showFromCommunity(context, contents.shareTitle, getUrl(contents.pageurl), contents.shareUrl, contents.shareDigest, contents.shareImg, true, 4);
			break;
		case 5:
			datatype="团购";
			LoanWebViewActivity.showFromCommunity(context, contents.shareTitle, getUrl(contents.pageurl), contents.shareUrl, contents.shareDigest, contents.shareImg, true, 5);
			break;
		case 6:
			datatype="话题";
			GuideDetailActivity.show(context, contents.dataid, 6);
			break;
		case 7:
			datatype="web页面";
			LoanWebViewActivity.showFromCommunity(context, contents.shareTitle, getUrl(contents.pageurl), contents.shareUrl, contents.shareDigest, contents.shareImg, true, 7);
			break;
		case 8:
			datatype="作品";
			 CaseShowActivity.show(context, contents.dataid,8);
			break;
		case 9:
			datatype="工长详情";
			PMDetailActivity.show(context, contents.dataid,"");
			break;
		case 10:
			datatype="设计师详情";
			DesignerDetailActivity.show(context,contents.dataid,"");
			break;
		case 11:
			datatype="客服详情";
			ServiceDetailActivity.show(context, contents.dataid,"");
			break;
		case 12:
			datatype="工作室详情";
			CellDetailActivity.show(context, contents.dataid);
			break;
		case 13:
			datatype="话题";
			TopicDetailActivity.show(context, contents.dataid);
			break;
		case 14:
			datatype="活动列表";
			CommunityListActivity.show(context);
			break;
		case 15:
			datatype="求助详情";
			HelpDetailActivity.show(context, contents.dataid);
			break;
		default:
			break;
		}
		// The click is logged for every cate, including ones that opened no screen.
		HashMap<String ,String> map=new HashMap<String, String>();
		map.put("datatype", datatype);
		map.put("dataid", contents.dataid+"");
		map.put("url", contents.pageurl);
		AgentUtil.ModclickAgent(context,map, "home_banner");
	}
	
	/**
	 * Dispatches a recommended home content item with the same cate table as showBannersActivity
	 * and logs it as "home_guess". For cate 11 the logged datatype text differs from the one the
	 * two banner methods log.
	 */
	public static void ShowActivity(Context context,
			HomeContentsData contents) {
		String datatype="";
		switch (contents.cate) {
		case 0:
			datatype="工地详情";
			OwnerDetailActivity.showProjid(context, contents.dataid);
			break;
		case 1:
			datatype="工地动态";
			MessageDetailActivity.show(context, contents.dataid, 0, "","详情");
			break;
		case 2:
			datatype="灵感";
			CaseShowActivity.show(context, contents.dataid, 2);
			break;
		case 3:
			datatype="攻略";
			GuideDetailActivity.show(context, contents.dataid, 3);	
			break;
		case 4:
			datatype="活动";
			LoanWebViewActivity.showFromCommunity(context, contents.shareTitle, getUrl(contents.pageurl), contents.shareUrl, contents.shareDigest, contents.shareImg, true, 4);
			break;
		case 5:
			datatype="团购";
			LoanWebViewActivity.showFromCommunity(context, contents.shareTitle, getUrl(contents.pageurl), contents.shareUrl, contents.shareDigest, contents.shareImg, true, 5);
			break;
		case 6:
			datatype="话题";
			GuideDetailActivity.show(context, contents.dataid, 6);
			break;
		case 7:
			datatype="web页面";
			LoanWebViewActivity.showFromCommunity(context, contents.shareTitle, getUrl(contents.pageurl), contents.shareUrl, contents.shareDigest, contents.shareImg, true, 7);
			break;
		case 8:
			datatype="作品";
			 CaseShowActivity.show(context, contents.dataid,8);
			break;
		case 9:
			datatype="工长详情";
			PMDetailActivity.show(context, contents.dataid,"");
			break;
		case 10:
			datatype="设计师详情";
			DesignerDetailActivity.show(context,contents.dataid,"");
			break;
		case 11:
			datatype="客户详情";
			ServiceDetailActivity.show(context, contents.dataid,"");
			break;
		case 12:
			datatype="工作室详情";
			CellDetailActivity.show(context, contents.dataid);
			break;
		case 13:
			datatype="话题";
			TopicDetailActivity.show(context, contents.dataid);
			break;
		case 14:
			datatype="活动列表";
			CommunityListActivity.show(context);
			break;
		case 15:
			datatype="求助详情";
			HelpDetailActivity.show(context, contents.dataid);
			break;
		default:
			break;
		}
		// The map is built after the switch, so datatype holds the label of the branch that ran,
		// or "" if none ran.
		HashMap<String ,String> map=new HashMap<String, String>();
		map.put("datatype", datatype);
		map.put("dataid", contents.dataid+"");
		map.put("url", contents.pageurl);
		AgentUtil.ModclickAgent(context,map, "home_guess");
	}
	
	public static void  OnUrlSpan(Context context,String url){
		
	}
	
	/**
	 * Matches the URL against path fragments with contains, and the first match in the chain wins.
	 * A URL that matches none of them opens nothing.
	 */
	public static  void ShowActivity(Context mContext,String url){
	
		// Longer fragments must stay ahead of their prefixes: followme before follow, workmanage
		// before work, projectmanage before project, useredit before user, and dynamics before
		// dynamic. Otherwise the shorter test would catch them first.
		if (url.contains("page/appraiseme")) {
			AllPraiseActivity.show(mContext);
		}else	if (url.contains("page/commentme")) {
			AllCommentActivity.show(mContext);
		}else if (url.contains("page/followme")) {
			AllAttentionActivity.show(mContext);
		}else if (url.contains("page/follow")) {
			MyAttentionActivity.show(mContext);
		}else if (url.contains("page/todo")) {
			IntentUtil.redirect(mContext, MyWaitDoActivity.class,false, null); 
		}else if (url.contains("page/publish")) {
			MyGuideActivity.show(mContext,SearchPF.getInstance().getUserID());
		}else if (url.contains("page/appoint")) {
			IntentUtil.redirect(mContext, MyReserveActivity.class,false, null); 
		}else if (url.contains("page/collect")) {
			MyFavoriteActivity.show(mContext);
		}else if (url.contains("page/dynamics")) {
			StylistTrendsActivity.show(mContext);
		}else if (url.contains("page/workmanage")) {
			// The production screen gets the logged-in user's id in its Bundle under "userId".
			Bundle bund = new Bundle();
			bund.putInt("userId", SearchPF.getInstance().getUserID());
			IntentUtil.redirect(mContext, MyProductionActivity.class,false, bund); //跳转我的作品集
		}else if (url.contains("page/customers")) {
			
			//我的客户列表

			IntentUtil.redirect(mContext, MyCleintActivity.class,false, null); 
			
		}else if (url.contains("page/projectmanage")) {
			//施工工地管理
			switch (SearchPF.getInstance().getLoginUserStatus()) {
			// The screen depends on the logged-in user's status: 1 and 2 open
			// IndexMyConstructionActivity, and 4, 5 and 6 open IndexConstructionManageActivity.
			// Any other status opens nothing.
			case 1://设计师
			
				mContext.startActivity(new Intent(mContext,IndexMyConstructionActivity.class));
				
				break;
			case 2://工长
				
				mContext.startActivity(new Intent(mContext,IndexMyConstructionActivity.class));
				
				break;
			case 4://全程管家
				
				mContext.startActivity(new Intent(mContext,IndexConstructionManageActivity.class));
				
				break;
			case 5://客户代表//管家
				
				mContext.startActivity(new Intent(mContext,IndexConstructionManageActivity.class));
				
				break;
			case 6://工地监理
		
				mContext.startActivity(new Intent(mContext,IndexConstructionManageActivity.class));
				
				break;
			default:
				break;
			}

			
			
		}
		
		else if (url.contains("page/useredit")) {
			// Everything after the first "?" is parsed as a JSON object, for example
			// ?{"uid":12,"roleid":1}. If there is no "?", indexOf gives -1, the whole URL is
			// parsed and fails, and the exception is only printed.
			String str = url.substring(url.indexOf("?") + 1, url.length());
			try {
				JSONObject jsonObject = new JSONObject(str);
				jsonObject.optInt("uid", -1);
				// Roles 0, 1, 2 and 5 all open UserAllActivity with false. A missing roleid counts
				// as 0, and any other role opens nothing.
				int roleId = jsonObject.optInt("roleid", 0);
				switch (roleId) {
				case 2:// 工长
					UserAllActivity.show(mContext, false);
					break;
				case 1:// 设计师
					UserAllActivity.show(mContext, false);
					break;
				case 5:// 客服
					UserAllActivity.show(mContext, false);
					break;
				case 0:// 业主
					UserAllActivity.show(mContext, false);
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}else if (url.contains("page/user")) {

			// The JSON is parsed the same way as in the useredit branch, so malformed text opens
			// nothing.
			String str = url.substring(url.indexOf("?") + 1, url.length());
			try {
				JSONObject jsonObject = new JSONObject(str);
				// A missing uid becomes -1 and is passed on as is. A missing roleid becomes 0,
				// which opens the owner page; for example {"uid":12,"roleid":6} opens the
				// supervisor page for 12.
				int uid = jsonObject.optInt("uid", -1);
				int roleId = jsonObject.optInt("roleid", 0);
				switch (roleId) {
				case 2:// 工长
					PMDetailActivity.show(mContext, uid, "");
					break;
				case 1:// 设计师
					DesignerDetailActivity.show(mContext, uid, "");
					break;
				case 5:// 客服
					ServiceDetailActivity.show(mContext, uid, "");
					break;
				case 0:// 业主
					OwnerDetailActivity.showOwnerid(mContext, uid);
					break;
				case 6:// 监理
					SupervisorDetailActivity.show(mContext,uid);
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if (url.contains("page/subject")) {
			String str = url.substring(url.indexOf("?") + 1, url.length());
			try {
				JSONObject jsonObject = new JSONObject(str);
				jsonObject.optInt("uid", -1);
				// A missing id becomes 0, and that value still goes to TopicDetailActivity.
				int id = jsonObject.optInt("id", 0);
				TopicDetailActivity.show(mContext, id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if (url.contains("page/work")) {
			String str = url.substring(url.indexOf("?") + 1, url.length());
			try {
				JSONObject jsonObject = new JSONObject(str);
				int id = jsonObject.optInt("id", -1);
				// Type 8 is the same value that cate 8 passes to CaseShowActivity in the banner
				// methods. A missing id becomes -1.
				CaseShowActivity.show(mContext, id, 8);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		else if (url.contains("page/project")) {
			String str = url.substring(url.indexOf("?") + 1, url.length());
			try {
				JSONObject jsonObject = new JSONObject(str);
				int id = jsonObject.optInt("id", -1);
				// The project id goes to showProjid, as for banner cate 0. A missing id becomes
				// -1.
				OwnerDetailActivity.showProjid(mContext, id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if (url.contains("page/guid")) {
			String str = url.substring(url.indexOf("?") + 1, url.length());
			try {
				JSONObject jsonObject = new JSONObject(str);
				int id = jsonObject.optInt("id", -1);
				// Type 3 matches banner cate 3, so a guide link and a guide banner open the same
				// view.
				GuideDetailActivity.show(mContext, id, 3);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if (url.contains("outlink/href")) {
			// The loaded address is everything after the first "href=", including any "?" or "&"
			// parts, and it is opened without getUrl signing.
			String loadurl=url.substring(url.indexOf("href=")+5, url.length());
			LoanWebViewActivity.show(mContext, "详情", loadurl);
		}else if (url.contains("page/dynamic")) {
			String str = url.substring(url.indexOf("?") + 1, url.length());
			try {
				JSONObject jsonObject = new JSONObject(str);
				int id = jsonObject.optInt("id", -1);
				// This matches the banner cate 1 call, except that the third argument is null here
				// instead of "".
				MessageDetailActivity.show(mContext, id, 0, null, "查看详情");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if (url.contains("page/mymsg")) {
			// The message list needs no parameters, so any URL containing page/mymsg that reaches
			// this point opens it.
			MessAgeActivity.show(mContext);
		}
	}
	


}

/*
 * Turns a link or a tapped home item into the screen to open. ShowActivity(Context, String) looks
 * for a path fragment in the link, checking fragments in a fixed order. It reads ids from a JSON
 * object written after the first '?' and starts the matching activity; a link that matches no
 * fragment opens nothing. ShowActivity(Context, HomeContentsData), showBannersActivity and
 * showQuickBannersActivity pick the screen from the item's cate code and dataid, then report the
 * click to AgentUtil.ModclickAgent with a label, the id and the page url, each under its own event
 * name. isOutsidePage tells whether an http(s) link leaves both HttpDataManager.HOST and the host
 * of startUrl; every member is static and no state is kept between calls.
 */
package com.cs.decoration.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cs.decoration.ActivitieActivity;
import com.cs.decoration.AllAttentionActivity;
import com.cs.decoration.AllCommentActivity;
import com.cs.decoration.AllPraiseActivity;
import com.cs.decoration.CaseShowActivity;
import com.cs.decoration.CellDetailActivity;
import com.cs.decoration.CommunityListActivity;
import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.EvaluateActivity;
import com.cs.decoration.GuideAllActivity;
import com.cs.decoration.GuideDetailActivity;
import com.cs.decoration.HelpDetailActivity;
import com.cs.decoration.MessAgeActivity;
import com.cs.decoration.MessageDetailActivity;
import com.cs.decoration.MyAttentionActivity;
import com.cs.decoration.MyCleintActivity;
import com.cs.decoration.MyFavoriteActivity;
import com.cs.decoration.MyGuideActivity;
import com.cs.decoration.MyReserveActivity;
import com.cs.decoration.MyWaitDoActivity;
import com.cs.decoration.OwnerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.Project.IndexConstructionManageActivity;
import com.cs.decoration.Project.IndexMyConstructionActivity;
import com.cs.decoration.ServiceDetailActivity;
import com.cs.decoration.StylistTrendsActivity;
import com.cs.decoration.SupervisorDetailActivity;
import com.cs.decoration.TopicDetailActivity;
import com.cs.decoration.UserAllActivity;
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.WorkMoreActivity;
import com.cs.decoration.data.BannersData;
import com.cs.decoration.data.HomeContentsData;
import com.cs.decoration.data.QuickBannersData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.stylist.MyProductionActivity;
import com.talmevan.common.util.AgentUtil;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlScheme {

    /**
     * 站外网页: http(s) 地址, 主机既不是接口所在的主机, 也不是 startUrl (网页视图打开时的页面, 可为 null) 的主机。
     * 站外网页不在带 JS 桥的网页视图里打开, 地址也不带用户 id 和 authCode。
     */
    public static boolean isOutsidePage(String url, String startUrl) {
        // Uri.parse does not validate its input; a string with no scheme, such as "a/b", yields a
        // null scheme, so both scheme checks fail and the result is false.
        Uri uri = Uri.parse(url);
        // The encoded authority keeps any user info and port, so "shop.com:8080" and "shop.com"
        // count as different hosts; nothing is decoded before comparing.
        String host = uri.getEncodedAuthority();
        return ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
                && !HttpDataManager.HOST.equalsIgnoreCase(host)
                && (startUrl == null || !String.valueOf(Uri.parse(startUrl).getEncodedAuthority()).equalsIgnoreCase(host));
    }

    /**
     * Checks run top to bottom, and the first fragment found anywhere in the url wins, query text
     * included. Longer fragments that contain a shorter one are tested first: "page/followme"
     * before "page/follow", "page/useredit" before "page/user", "page/workmanage" before
     * "page/work", "page/projectmanage" before "page/project", and "page/dynamics" before
     * "page/dynamic". Moving a shorter check above its longer twin would send those links to the
     * wrong screen. url must not be null, since contains is called on it.
     */
    public static void ShowActivity(Context context, String url) {
        // The branches up to page/projectmanage read nothing from the url; where a user id is
        // needed, it comes from SearchPF.getInstance().getUserID().
        if (url.contains("page/appraiseme")) {
            //我的赞
            AllPraiseActivity.show(context);
        } else if (url.contains("page/commentme")) {
            //我的评论
            AllCommentActivity.show(context);
        } else if (url.contains("page/followme")) {
            //我的被关注
            AllAttentionActivity.show(context);
        } else if (url.contains("page/follow")) {
            //我的关注
            MyAttentionActivity.show(context);
        } else if (url.contains("page/todo")) {
            //我待办的
            IntentUtil.redirect(context, MyWaitDoActivity.class, false, null);
        } else if (url.contains("page/publish")) {
            //我的攻略
            MyGuideActivity.show(context, SearchPF.getInstance().getUserID());
        } else if (url.contains("page/appoint")) {
            //我的预约
            IntentUtil.redirect(context, MyReserveActivity.class, false, null);
        } else if (url.contains("page/collect")) {
            //我的收藏
            MyFavoriteActivity.show(context);
        } else if (url.contains("page/dynamics")) {
            // 我的动态
            StylistTrendsActivity.show(context);
        } else if (url.contains("page/workmanage")) {
            // 我的作品
            Bundle bund = new Bundle();
            // The production list is opened for the id held by SearchPF, under the Bundle key
            // "userId", not for an id taken from the url.
            bund.putInt("userId", SearchPF.getInstance().getUserID());
            // This goes through IntentUtil.redirect with a bundle, while the other redirect
            // branches pass null.
            IntentUtil.redirect(context, MyProductionActivity.class, false, bund);
        } else if (url.contains("page/customers")) {
            // 客户管理
            IntentUtil.redirect(context, MyCleintActivity.class, false, null);
        } else if (url.contains("page/projectmanage")) {
            // 工地管理
            switch (SearchPF.getInstance().getLoginUserStatus()) {
                // Login status 4, 5 or 6 opens the management index, and 1 or 2 opens the
                // own-construction index; any other status, such as 3, opens nothing and shows
                // nothing.
                case 4:
                    context.startActivity(new Intent(context, IndexConstructionManageActivity.class));
                    break;
                case 5:
                    context.startActivity(new Intent(context, IndexConstructionManageActivity.class));
                    break;
                case 6:
                    context.startActivity(new Intent(context, IndexConstructionManageActivity.class));
                    break;
                case 1:
                    context.startActivity(new Intent(context, IndexMyConstructionActivity.class));
                    break;
                case 2:
                    context.startActivity(new Intent(context, IndexMyConstructionActivity.class));
                    break;
            }
        }else if (url.contains("page/useredit")) {
            // The parameters are a JSON object placed after the first '?', for example
            // page/useredit?{"roleid":2}. Without a '?', indexOf returns -1, so the cut starts at
            // 0 and the whole url is parsed, which throws JSONException unless the url starts with
            // '{'.
            String para = url.substring(url.indexOf("?") + 1, url.length());
            try {
                JSONObject jsonObject = new JSONObject(para);
                jsonObject.optInt("uid", -1);
                // A missing "roleid" defaults to 0. Roles 0, 1, 2 and 5 all open the same profile
                // editor with false; any other role opens nothing.
                int type = jsonObject.optInt("roleid", 0);
                switch (type) {
                    case 1:
                        UserAllActivity.show(context,false);
                        break;
                    case 0:
                        UserAllActivity.show(context,false);
                        break;
                    case 2:
                        UserAllActivity.show(context,false);
                        break;
                    case 5:
                        UserAllActivity.show(context,false);
                        break;
                }

            } catch (JSONException e) {
                // A malformed query is only logged; no screen opens and the caller is not told.
                e.printStackTrace();
            }

        } else if (url.contains("page/user")) {
            // Same JSON-after-'?' layout as page/useredit; "page/useredit" links never reach this
            // branch because that check comes first.
            String para = url.substring(url.indexOf("?") + 1, url.length());
            try {
                JSONObject jsonObject = new JSONObject(para);
                // A missing "uid" reaches the detail screen as -1, and a missing "roleid" selects
                // role 0.
                int userid = jsonObject.optInt("uid", -1);
                int type = jsonObject.optInt("roleid", 0);
                // Role 1 opens DesignerDetailActivity, 0 the owner screen by user id, 2
                // PMDetailActivity, 5 ServiceDetailActivity and 6 SupervisorDetailActivity. For
                // example, page/user?{"uid":12,"roleid":2} opens PMDetailActivity for 12 with an
                // empty third argument, while roles 3, 4 and others open nothing.
                switch (type) {
                    case 1:
                        DesignerDetailActivity.show(context,userid,"");
                        break;
                    case 0:
                        OwnerDetailActivity.showOwnerid(context,userid);
                        break;
                    case 2:
                        PMDetailActivity.show(context,userid,"");
                        break;
                    case 5:
                        ServiceDetailActivity.show(context, userid,"");
                        break;
                    case 6:
                        SupervisorDetailActivity.show(context,userid);
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.contains("page/subject")) {
            String para = url.substring(url.indexOf("?") + 1, url.length());
            try {
                JSONObject jsonObject = new JSONObject(para);
                jsonObject.optInt("uid", -1);
                // The topic id defaults to 0 here, not -1 as in the other branches.
                int id = jsonObject.optInt("id", 0);
                TopicDetailActivity.show(context, id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.contains("page/work")){
            String para = url.substring(url.indexOf("?") + 1, url.length());
            try {
                JSONObject jsonObject = new JSONObject(para);
                // Reached only when "page/workmanage" did not match; a missing id becomes -1. The
                // 8 is the same code cate 8 passes for this screen in the item methods below.
                int id = jsonObject.optInt("id", -1);
                CaseShowActivity.show(context,id,8);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (url.contains("page/project")){
            String para = url.substring(url.indexOf("?") + 1, url.length());
            try {
                JSONObject jsonObject = new JSONObject(para);
                // Reached only when "page/projectmanage" did not match. The id is a project id, so
                // the owner screen is opened with showProjid rather than showOwnerid.
                int id = jsonObject.optInt("id", -1);
                OwnerDetailActivity.showProjid(context,id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (url.contains("page/guid")){
            // "page/guid" also matches links containing "page/guide"; the 3 is the code cate 3
            // uses for this screen in the item methods.
            String para = url.substring(url.indexOf("?") + 1, url.length());
            try {
                JSONObject jsonObject = new JSONObject(para);
                int id = jsonObject.optInt("id", -1);
                GuideDetailActivity.show(context, id, 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (url.contains("outlink/href")){
            // Everything after the first "href=" is loaded unchanged and without URL decoding, so
            // any '&' parameters after it become part of the loaded address. If "href=" is absent,
            // indexOf gives -1 and the cut starts at index 4.
            String loadurl = url.substring(url.indexOf("href=") + 5, url.length());
            // The title is fixed, and no share fields are passed, unlike the item methods, which
            // open pages through showFromCommunity.
            WebDetailActivity.show(context,"详情",loadurl);
        } else if (url.contains("page/dynamic")){
            // Reached only for links without "page/dynamics", which is checked earlier.
            String para = url.substring(url.indexOf("?") + 1, url.length());
            try {
                JSONObject jsonObject = new JSONObject(para);
                int id = jsonObject.optInt("id", -1);
                // Opens with 0 and a null fourth argument, whereas the item methods pass "" in
                // that position.
                MessageDetailActivity.show(context, id, 0, null, "查看详情");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (url.contains("page/mymsg")){
            MessAgeActivity.show(context);
        } else if (url.contains("page/reAccess")){
            String para = url.substring(url.indexOf("?") + 1, url.length());
            try {
                JSONObject jsonObject = new JSONObject(para);
                int id = jsonObject.optInt("todoId", -1);
                EvaluateActivity.show(context,id ,5,true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.contains("page/cell")) {
            String para = url.substring(url.indexOf("?") + 1, url.length());
            try {
                JSONObject jsonObject = new JSONObject(para);
                int id = jsonObject.optInt("id", -1);
                // A missing id is passed as -1.
                CellDetailActivity.show(context, id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.contains("page/share")) {
            String para = url.substring(url.indexOf("?") + 1, url.length());
            try {
                JSONObject jsonObject = new JSONObject(para);
                // Each share field falls back to "" when its key is missing.
                String shareUrl = jsonObject.optString("shareUrl","");
                String shareTitle= jsonObject.optString("shareTitle","");
                String shareDigest = jsonObject.optString("shareDigest","");
                String shareImage = jsonObject.optString("shareImage","");
                jsonObject.optString("shareUid", "");
                // The bundle renames the fields for the share dialog as title, desc and url, with
                // datatype fixed at 7.
                Bundle bundle = new Bundle();
                bundle.putString("title",shareTitle);
                bundle.putString("desc",shareDigest);
                bundle.putInt("datatype",7);
                bundle.putString("url",shareUrl);
                // "cover" is added only for a non-empty image, so a missing key and an empty image
                // behave the same.
                if (!shareImage.equals("") && shareImage != null){
                    bundle.putString("cover",shareImage);
                }
                // A new ShareUitl is made on each call and gets the bundle built above.
                ShareUitl mShareUtil = new ShareUitl();
                mShareUtil.shareDialog(context,bundle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the screen from homeContentsData.cate, then always logs the click. Most cases pass
     * dataid as the content id. Cates 4, 5 and 7 open pageurl in a web view with the share fields
     * and their own cate code, and cate 14 ignores dataid.
     */
    public static void ShowActivity(Context context,HomeContentsData homeContentsData) {
        // Stays "" when cate has no case, so an unknown cate opens nothing but is still logged
        // with an empty label.
        String datatype = "";
        switch (homeContentsData.cate) {
            case 0://工地详情
                datatype = "工地详情";
                OwnerDetailActivity.showProjid(context, homeContentsData.dataid);
                break;
            case 1://工地动态
                datatype = "工地动态";
                MessageDetailActivity.show(context, homeContentsData.dataid, 0, "", "详情");
                break;
            case 2://灵感
                datatype = "灵感";
                CaseShowActivity.show(context, homeContentsData.dataid, 2);
                break;
            case 3://攻略
                datatype = "攻略";
                GuideDetailActivity.show(context, homeContentsData.dataid, 3);
                break;
            case 4://活动
                datatype = "活动";
                // The last argument repeats the cate code, so 4, 5 and 7 reach the same method and
                // differ only in that number.
                WebDetailActivity.showFromCommunity(context, homeContentsData.shareTitle, homeContentsData.pageurl,
                        homeContentsData.shareUrl, homeContentsData.shareDigest, homeContentsData.shareImg,true, 4);
                break;
            case 5://团购
                datatype = "团购";
                WebDetailActivity.showFromCommunity(context, homeContentsData.shareTitle, homeContentsData.pageurl,
                        homeContentsData.shareUrl, homeContentsData.shareDigest, homeContentsData.shareImg,true, 5);
                break;
            case 6://话题
                datatype = "话题";
                GuideDetailActivity.show(context, homeContentsData.dataid, 6);
                break;
            case 7://web页面
                datatype = "web页面";
                WebDetailActivity.showFromCommunity(context, homeContentsData.shareTitle, homeContentsData.pageurl,
                        homeContentsData.shareUrl, homeContentsData.shareDigest, homeContentsData.shareImg,true, 7);
                break;
            case 8://作品
                datatype = "作品";
                CaseShowActivity.show(context, homeContentsData.dataid, 8);
                break;
            case 9://工长详情
                datatype = "工长详情";
                PMDetailActivity.show(context, homeContentsData.dataid, "");
                break;
            case 10://设计师详情
                datatype = "设计师详情";
                DesignerDetailActivity.show(context, homeContentsData.dataid, "");
                break;
            case 11://客服详情
                datatype = "客户详情";
                ServiceDetailActivity.show(context, homeContentsData.dataid, "");
                break;
            case 12://工作室详情
                datatype = "工作室详情";
                CellDetailActivity.show(context, homeContentsData.dataid);
                break;
            case 13://话题详情
                datatype = "话题";
                TopicDetailActivity.show(context, homeContentsData.dataid);
                break;
            case 14://所有活动
                datatype = "活动列表";
                CommunityListActivity.show(context);
                break;
            case 15://求助详情
                datatype = "求助详情";
                HelpDetailActivity.show(context,homeContentsData.dataid);
        }
        // Logging runs after the screen is requested, for every cate. dataid is turned into text,
        // so 42 gives "42"; pageurl is stored as is and may be null, which HashMap allows.
        HashMap<String, String> map = new HashMap<>();
        map.put("datatype", datatype);
        map.put("dataid", "" + homeContentsData.dataid);
        map.put("url", homeContentsData.pageurl);
        // "home_guess" is the event name for this list; banners use "home_banner" and shortcuts
        // use "home_shortcut".
        AgentUtil.ModclickAgent(context, map, "home_guess");
    }

    /**
     * Uses the same cate table and arguments as the home-content method and logs under
     * "home_banner"; an unknown cate is still logged with an empty label.
     */
    public static void showBannersActivity(Context context, BannersData bannersData) {
        String datatype = "";
        switch (bannersData.cate) {
            case 0://工地详情
                datatype = "工地详情";
                OwnerDetailActivity.showProjid(context, bannersData.dataid);
                break;
            case 1://工地动态
                datatype = "工地动态";
                MessageDetailActivity.show(context, bannersData.dataid, 0, "", "详情");
                break;
            case 2://灵感
                datatype = "灵感";
                CaseShowActivity.show(context, bannersData.dataid, 2);
                break;
            case 3://攻略
                datatype = "攻略";
                GuideDetailActivity.show(context, bannersData.dataid, 3);
                break;
            case 4://活动
                datatype = "活动";
                WebDetailActivity.showFromCommunity(context, bannersData.shareTitle, bannersData.pageurl,
                        bannersData.shareUrl, bannersData.shareDigest, bannersData.shareImg,true, 4);
                break;
            case 5://团购
                datatype = "团购";
                WebDetailActivity.showFromCommunity(context, bannersData.shareTitle, bannersData.pageurl,
                        bannersData.shareUrl, bannersData.shareDigest, bannersData.shareImg,true, 5);
                break;
            case 6://话题
                datatype = "话题";
                GuideDetailActivity.show(context, bannersData.dataid, 6);
                break;
            case 7://web页面
                datatype = "web页面";
                WebDetailActivity.showFromCommunity(context, bannersData.shareTitle, bannersData.pageurl,
                        bannersData.shareUrl, bannersData.shareDigest, bannersData.shareImg,true, 7);
                break;
            case 8://作品
                datatype = "作品";
                CaseShowActivity.show(context, bannersData.dataid, 8);
                break;
            case 9://工长详情
                datatype = "工长详情";
                PMDetailActivity.show(context, bannersData.dataid, "");
                break;
            case 10://设计师详情
                datatype = "设计师详情";
                DesignerDetailActivity.show(context, bannersData.dataid, "");
                break;
            case 11://客服详情
                datatype = "客服详情";
                ServiceDetailActivity.show(context, bannersData.dataid, "");
                break;
            case 12://工作室详情
                datatype = "工作室详情";
                CellDetailActivity.show(context, bannersData.dataid);
                break;
            case 13://话题
                datatype = "话题";
                TopicDetailActivity.show(context, bannersData.dataid);
                break;
            case 14://所有活动
                datatype = "活动列表";
                CommunityListActivity.show(context);
                break;
            case 15://求助详情
                datatype = "求助详情";
                HelpDetailActivity.show(context,bannersData.dataid);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("datatype", datatype);
        map.put("dataid", "" + bannersData.dataid);
        map.put("url", bannersData.pageurl);
        AgentUtil.ModclickAgent(context, map, "home_banner");
    }

    /**
     * Uses the same table as banners, plus shortcuts to whole lists for dataid 0 on cates 3 and 4,
     * and for cate 17; clicks are logged under "home_shortcut".
     */
    public static void showQuickBannersActivity(Context context, QuickBannersData bannersData) {
        String datatype = "";
        switch (bannersData.cate) {
            case 0://工地详情
                datatype = "工地详情";
                OwnerDetailActivity.showProjid(context, bannersData.dataid);
                break;
            case 1://工地动态
                datatype = "工地动态";
                MessageDetailActivity.show(context, bannersData.dataid, 0, "", "详情");
                break;
            case 2://灵感
                datatype = "灵感";
                CaseShowActivity.show(context, bannersData.dataid, 2);
                break;
            case 3://攻略
                datatype = "攻略";
                // A dataid of 0 opens the whole guide list. The break inside the if leaves the
                // switch, so the detail screen is skipped but the click is still logged with this
                // label.
                if (bannersData.dataid == 0){
                    GuideAllActivity.show(context);
                    break;
                }
                GuideDetailActivity.show(context, bannersData.dataid, 3);
                break;
            case 4://活动
                datatype = "活动";
                // Likewise, a dataid of 0 opens the activity list, titled with the shortcut's
                // title, instead of the web page.
                if (bannersData.dataid == 0) {
                    ActivitieActivity.show(context, bannersData.title);
                    break;
                }
                WebDetailActivity.showFromCommunity(context, bannersData.shareTitle, bannersData.pageurl,
                        bannersData.shareUrl, bannersData.shareDigest, bannersData.shareImg,true, 4);
                break;
            case 5://团购
                datatype = "团购";
                WebDetailActivity.showFromCommunity(context, bannersData.shareTitle, bannersData.pageurl,
                        bannersData.shareUrl, bannersData.shareDigest, bannersData.shareImg,true, 5);
                break;
            case 6://话题
                datatype = "话题";
                GuideDetailActivity.show(context, bannersData.dataid, 6);
                break;
            case 7://web页面
                datatype = "web页面";
                WebDetailActivity.showFromCommunity(context, bannersData.shareTitle, bannersData.pageurl,
                        bannersData.shareUrl, bannersData.shareDigest, bannersData.shareImg,true, 7);
                break;
            case 8://作品
                datatype = "作品";
                CaseShowActivity.show(context, bannersData.dataid, 8);
                break;
            case 9://工长详情
                datatype = "工长详情";
                PMDetailActivity.show(context, bannersData.dataid, "");
                break;
            case 10://设计师详情
                datatype = "设计师详情";
                DesignerDetailActivity.show(context, bannersData.dataid, "");
                break;
            case 11://客服详情
                datatype = "客服详情";
                ServiceDetailActivity.show(context, bannersData.dataid, "");
                break;
            case 12://工作室详情
                datatype = "工作室详情";
                CellDetailActivity.show(context, bannersData.dataid);
                break;
            case 13://话题
                datatype = "话题";
                TopicDetailActivity.show(context, bannersData.dataid);
                break;
            case 14://所有活动
                datatype = "活动列表";
                CommunityListActivity.show(context);
                break;
            case 15://求助详情
                datatype = "求助详情";
                HelpDetailActivity.show(context,bannersData.dataid);
                break;
            // Only shortcuts handle cate 17; the other two methods open nothing for it, and no
            // method has a case for 16.
            case 17://所有方案
                datatype = "装修方案列表";
                WorkMoreActivity.show(context);
                break;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("datatype", datatype);
        map.put("dataid", "" + bannersData.dataid);
        map.put("url", bannersData.pageurl);
        // For the list shortcuts above, the logged dataid is "0".
        AgentUtil.ModclickAgent(context, map, "home_shortcut");
    }

    public static void OnUrlSpan(Context context, String span) {
    }
}

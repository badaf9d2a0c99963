/*
 * Wraps the app's HTTP API in one place. Each public request method picks an endpoint path under
 * the api base url. It may sign a String parameter map with serialNo and authCode, then hands the
 * listener, url and an optional response holder to one of four private senders. The senders check
 * the url and the network and build an HttpRequestTask whose callbacks parse the reply with
 * HttpResponseParser, fill the holder through convertData and report success, error or failed(-1).
 * Type 0 requests become GETs with the first map encoded into the url; type 1 requests are posted.
 * One shared instance also holds the url templates, builds signed web page links and sets up OSS
 * uploads.
 */
package com.cs.decoration.http;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;

import com.cs.decoration.data.AddProductionInfoData;
import com.cs.decoration.data.AidAnswerListData;
import com.cs.decoration.data.AidDetailData;
import com.cs.decoration.data.AnswerListInfoData;
import com.cs.decoration.data.AppUpData;
import com.cs.decoration.data.AskListData;
import com.cs.decoration.data.AssessData;
import com.cs.decoration.data.AtListData;
import com.cs.decoration.data.AttentionConstructionData;
import com.cs.decoration.data.BaseData;
import com.cs.decoration.data.BillSummaryData;
import com.cs.decoration.data.BuyGiftsData;
import com.cs.decoration.data.CaseCommentData;
import com.cs.decoration.data.CaseDetailData;
import com.cs.decoration.data.CaseInfoListData;
import com.cs.decoration.data.CaseListData;
import com.cs.decoration.data.CaseReplyCommentListData;
import com.cs.decoration.data.CellHeadData;
import com.cs.decoration.data.CheckNoticeData;
import com.cs.decoration.data.CommitData;
import com.cs.decoration.data.CommunityItemData;
import com.cs.decoration.data.CommunityListData;
import com.cs.decoration.data.ConstructionData;
import com.cs.decoration.data.CustomerData;
import com.cs.decoration.data.DesignerCaseListData;
import com.cs.decoration.data.DesignerHeadData;
import com.cs.decoration.data.DetailDynalData;
import com.cs.decoration.data.DiaryDynalListData;
import com.cs.decoration.data.DesignerInfoListData;
import com.cs.decoration.data.DictionaryData;
import com.cs.decoration.data.DynalListData;
import com.cs.decoration.data.EliteDynalData;
import com.cs.decoration.data.FavoriteListData;
import com.cs.decoration.data.FollowQueryData;
import com.cs.decoration.data.FollowedData;
import com.cs.decoration.data.GlobalData;
import com.cs.decoration.data.GuideCommentListData;
import com.cs.decoration.data.GuideDetailData;
import com.cs.decoration.data.GuideHomeListData;
import com.cs.decoration.data.GuideListIndexData;
import com.cs.decoration.data.GuideReplyCommentListData;
import com.cs.decoration.data.HomeDynalData;
import com.cs.decoration.data.HomeDynalItemData;
import com.cs.decoration.data.HomeDynamicItemsData;
import com.cs.decoration.data.HomeListData;
import com.cs.decoration.data.HotSearchData;
import com.cs.decoration.data.ImageListData;
import com.cs.decoration.data.IndexData;
import com.cs.decoration.data.InviteCodeData;
import com.cs.decoration.data.KoubeiCommentDetailData;
import com.cs.decoration.data.LoginResponseData;
import com.cs.decoration.data.MasterDetailData;
import com.cs.decoration.data.MasterInfoListData;
import com.cs.decoration.data.MersListData;
import com.cs.decoration.data.MessAgeData;
import com.cs.decoration.data.MsgDialogListData;
import com.cs.decoration.data.MyAttentionstyforeData;
import com.cs.decoration.data.MyClientData;
import com.cs.decoration.data.MyGiftsData;
import com.cs.decoration.data.MyMessageData;
import com.cs.decoration.data.MyProductionInfoData;
import com.cs.decoration.data.MyProductionListData;
import com.cs.decoration.data.MyProductionPhotoListData;
import com.cs.decoration.data.MyProjectData;
import com.cs.decoration.data.MyReserveData;
import com.cs.decoration.data.MyWaitDoData;
import com.cs.decoration.data.NetConfirmData;
import com.cs.decoration.data.OwnerChangeData;
import com.cs.decoration.data.OwnerDetailData;
import com.cs.decoration.data.OwnerIndexData;
import com.cs.decoration.data.PMCaseListData;
import com.cs.decoration.data.PMDetailData;
import com.cs.decoration.data.PayConfirmData;
import com.cs.decoration.data.PhotoDetailData;
import com.cs.decoration.data.PicDetailData;
import com.cs.decoration.data.PictureListData;
import com.cs.decoration.data.PointInfoData;
import com.cs.decoration.data.PreferListData;
import com.cs.decoration.data.ProductionDetailData;
import com.cs.decoration.data.ProjectDetailData;
import com.cs.decoration.data.ProjectHomeData;
import com.cs.decoration.data.ProjectInfoListData;
import com.cs.decoration.data.ProjectListData;
import com.cs.decoration.data.ProjectUpdataData;
import com.cs.decoration.data.PromsListData;
import com.cs.decoration.data.QuestionAllListData;
import com.cs.decoration.data.QuestionEllteListData;
import com.cs.decoration.data.ReceivedData;
import com.cs.decoration.data.ReceivedUsersData;
import com.cs.decoration.data.ServiceHeadData;
import com.cs.decoration.data.SignLaunchData;
import com.cs.decoration.data.StartData;
import com.cs.decoration.data.SubScribeData;
import com.cs.decoration.data.SubsApplyData;
import com.cs.decoration.data.SupervisorHeadData;
import com.cs.decoration.data.TaobaoImVisitorData;
import com.cs.decoration.data.TipData;
import com.cs.decoration.data.TipsData;
import com.cs.decoration.data.TopicDetailData;
import com.cs.decoration.data.TopicListData;
import com.cs.decoration.data.UploadFileResponseData;
import com.cs.decoration.data.UserHomeData;
import com.cs.decoration.data.UserInfoListData;
import com.cs.decoration.data.UserSelfInfoData;
import com.cs.decoration.data.WorkCommentsData;
import com.cs.decoration.data.WxPayResultData;
import com.cs.decoration.data.quoteData;
import com.cs.decoration.util.OssService;
import com.cs.decoration.util.STSGetter;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.UserNetDataResult;
import com.talmevan.common.CommonApplication;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataManager;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.task.HttpRequestTask;
import com.talmevan.common.util.C;
import com.talmevan.common.util.Md5Util;
import com.talmevan.common.util.NetUtil;
import com.talmevan.common.util.TaskUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request methods return nothing: results reach the caller only through the listener callbacks, so
 * outData should be read after success is called on it. Every method taking an Object map is an
 * unsigned GET, while most methods taking a String map sign that map and post it.
 */
public class HttpDataManager {

    // 运行与测试时, 系统属性 decoration.api.host (如 "127.0.0.1:8089") 把接口地址指向本机
    public static final String HOST = System.getProperty("decoration.api.host", "homeservice.example:8080");
    /**
     * Reads the same system property as HOST, so setting it points OSS traffic at that host as
     * well; left unset, the default OSS endpoint is used. It is private and read only by initOSS.
     */
    private static final String OSS_ENDPOINT = "http://" + System.getProperty("decoration.api.host", "oss-cn-hangzhou.aliyuncs.com");
    /**
     * Created when the class loads, so getInstance never returns null and all callers share one
     * set of url fields, including the public ones that can be reassigned.
     */
    private static HttpDataManager mNetDataManager = new HttpDataManager();
    private String URL = "http://" + HOST + "/homeapp/api/{method}?";
    /**
     * Ends with uid= so that CommunityUrl(int) can append the user id straight after it and then
     * add the signature pair with ampersands.
     */
    private String CommunityUrl = "http://" + HOST + "/homeapp/community/picture/index?uid=";
    /**
     * Base for getCateUrl; it carries no query, so controlUrl adds ?uid= itself before the
     * signature.
     */
    private String CateUrl = "http://" + HOST + "/homeapp/community/act/edit";
    /**
     * Base for getGuideUrl, handled the same way as CateUrl through controlUrl.
     */
    private String GuideUrl = "http://" + HOST + "/homeapp/community/guide/edit";
    public String stsServer = URL.replace("{method}?", "oss/sts");
    /**
     * Same derivation as stsServer, ending in file/osscallback with no query string; it is public
     * and mutable, so readers see any value assigned later.
     */
    public String callbackAddress = URL.replace("{method}?", "file/osscallback");
    /**
     * Ends with id= so a caller appends an item id to form a mall page link; unlike the community
     * links it gets no serialNo or authCode.
     */
    public String mallUrl = "http://" + HOST + "/homeapp/mall/item?id=";
    public String env = "product";

    /**
     * Private, so the eager instance in mNetDataManager stays the only one.
     */
    private HttpDataManager() {
    }

    /**
     * Returns the instance made at class load; nothing is created lazily here.
     */
    public static synchronized HttpDataManager getInstance() {
        return mNetDataManager;
    }

    /**
     * Builds a signed community page url. serialNo is the current millisecond time and authCode is
     * the MD5 of that time text followed by the stored security key. For uid 5 and time 123 the
     * result is CommunityUrl + 5&serialNo=123&authCode=md5("123" + key). Each call yields a fresh
     * signature.
     */
    public String CommunityUrl(int uid) {
        String url;
        long timeStamp = System.currentTimeMillis();
        // serialNo and the MD5 input come from the same timeStamp, so the server can recompute
        // authCode from serialNo; reading the clock twice could make the two disagree.
        String serialNo = new StringBuilder().append(timeStamp).toString();
        String authCode = Md5Util.md5Encode(new StringBuilder().append(timeStamp)
                .append(SearchPF.getInstance().getSecurityKey()).toString());
        url = CommunityUrl + uid + "&serialNo=" + serialNo + "&authCode=" + authCode;
        return url;
    }

    /**
     * Same signing as CommunityUrl but for any base url that has no query yet. For base B, uid 5
     * and time 123 it returns B?uid=5&serialNo=123&authCode=md5("123" + key). getCateUrl and
     * getGuideUrl build on it.
     */
    public String controlUrl(int uid, String controlUrl) {
        String url;
        long timeStamp = System.currentTimeMillis();
        String serialNo = new StringBuilder().append(timeStamp).toString();
        String authCode = Md5Util.md5Encode(new StringBuilder().append(timeStamp)
                .append(SearchPF.getInstance().getSecurityKey()).toString());
        // The base must not already contain a question mark, since ?uid= is appended
        // unconditionally.
        url = controlUrl + "?uid=" + uid + "&serialNo=" + serialNo + "&authCode=" + authCode;
        return url;
    }

    /**
     * Returns the bare order/commit api url ending in a question mark, unsigned; any parameters
     * are up to the caller.
     */
    public String getPayUrl() {
        String url = getUrl("order/commit");
        return url;
    }

    /**
     * Gives a GET url for the user lookup endpoint without a signature; id 7 yields
     * .../api/user/querybyid?id=7 because getUrl leaves the question mark in place.
     */
    public String getHeadUrl(int id) {
        String url = getUrl("user/querybyid");
        url += "id=" + id;
        return url;
    }

    /**
     * Returns the MD5 of the application package name, so the value is the same on every call
     * within one installed app.
     */
    private String getHash(Context context) {
        String packet = context.getPackageName();
        String hashCode = Md5Util.md5Encode(packet);
        return hashCode;
    }

    // Signs the request: authCode is the MD5 of the timestamp followed by the stored security key.
    private void setAuthParams(HashMap<String, String> params) {
        // The map passed in is modified: serialNo and authCode are put into the caller's own map,
        // replacing any earlier pair. Reusing one map for a second request therefore re-signs it
        // with a new time. Both values come from this single timeStamp.
        long timeStamp = System.currentTimeMillis();
        params.put("serialNo", new StringBuilder().append(timeStamp).toString());
        String authCode = Md5Util.md5Encode(new StringBuilder().append(timeStamp).append(SearchPF.getInstance().getSecurityKey()).toString());
        params.put("authCode", authCode);
    }

    /**
     * Substitutes the endpoint path into URL and logs the result through C.Log. The trailing
     * question mark stays for GET parameters and is also present on POST urls.
     */
    private String getUrl(String method) {
        String url = URL.replace("{method}", method);
        C.Log("url = " + url);
        return url;
    }

    /**
     * Sends the startup request as a GET with indata encoded into the url; on status 00 the reply
     * is converted into outData before outListener.success runs.
     */
    public void init(HashMap<String, Object> indata, StartData outData, NetDataResult outListener) {
        String url = getUrl("home/init4droid");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * The dictionary request takes no parameters, yet an empty map is still passed so fetchData
     * has a first argument to encode into the GET url and to hand to TaskUtil.
     */
    public void initDictionary(DictionaryData outData, NetDataResult outListener) {
        String url = getUrl("dict/init");
        this.fetchData(0, outListener, url, outData, new HashMap<String, Object>());
    }

    /**
     * Unsigned GET on user/tips; the parsed result is written into the TipsData holder.
     */
    public void getTips(HashMap<String, Object> indata, TipsData outData, NetDataResult outListener) {
        String url = getUrl("user/tips");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Reads quote data with a GET; requestQuote posts to the same home/quote path, so the request
     * type alone separates reading from submitting.
     */
    public void getQuote(quoteData outData, NetDataResult outListener) {
        String url = getUrl("home/quote");
        this.fetchData(0, outListener, url, outData, new HashMap<String, Object>());
    }

    /**
     * Signs indata in place and posts it to home/quote. With outData null the listener's success
     * receives null plus the raw result JSON.
     */
    public void requestQuote(HashMap<String, String> indata, NetDataResult outListener) {
        String url = getUrl("home/quote");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Unsigned GET for a project's dynamic list; indata supplies the query parameters.
     */
    public void getProjectDynamic(HashMap<String, Object> indata, DynalListData outData, NetDataResult outListener) {
        String url = getUrl("project/detail/dynamic");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * GET with indata as the query; like the other Object-map readers it sends no serialNo or
     * authCode.
     */
    public void getbuyGifts(HashMap<String, Object> indata, BuyGiftsData outData, NetDataResult outListener) {
        String url = getUrl("transaction/buyGifts");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET. A status other than 00 reaches outListener.error with the server message
     * instead of filling outData.
     */
    public void getProjectDetail(HashMap<String, Object> indata, ProjectDetailData outData, NetDataResult outListener) {
        String url = getUrl("project/detail");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Reads the owner's projects from user/ownerProjList into ProjectHomeData.
     */
    public void getOwerProject(HashMap<String, Object> indata, ProjectHomeData outData, NetDataResult outListener) {
        String url = getUrl("user/ownerProjList");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Received and sent gifts share MyGiftsData as the holder type; only the endpoint path differs
     * between the two methods.
     */
    public void getReceivedGifts(HashMap<String, Object> indata, MyGiftsData outData, NetDataResult outListener) {
        String url = getUrl("transaction/receivedGifts");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getSentGifts(HashMap<String, Object> indata, MyGiftsData outData, NetDataResult outListener) {
        String url = getUrl("transaction/sentGifts");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * GET on user/reserve reads reservation details, while reserve() posts to the same path.
     */
    public void getSubsribeDetail(HashMap<String, Object> indata, SubScribeData outData, NetDataResult outListener) {
        String url = getUrl("user/reserve");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Signs indata in place and posts it. With no holder the listener gets null as its data
     * argument and must read the result JSON instead.
     */
    public void deleteDynal(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/delissue");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * The only caller of fetchMsgData: on success the listener receives the whole reply parsed as
     * JSON rather than just its result part.
     */
    public void openTribe(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/syncImTribe");
        this.setAuthParams(indata);
        this.fetchMsgData(1, outListener, url, null, indata);

    }

    /**
     * Signed POST to user/share; only the listener's callbacks report the outcome.
     */
    public void shareStatis(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/share");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * Signed POST to user/phonerecord with no response holder.
     */
    public void callPhoneStatis(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/phonerecord");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * Posts to project/open; projectOpen posts to project/kickoff, a different path, so the two
     * methods cannot stand in for each other.
     */
    public void projectProgressOpen(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/open");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * Signed POST to user/sendmsg; the message fields come entirely from indata.
     */
    public void privateLetter(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/sendmsg");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * Signed POST to project/done with no holder.
     */
    public void projectProgressDone(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/done");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * Posts signed project changes to project/update; updataProjectInfo sends the same signed post
     * to the same path.
     */
    public void projectUpdate(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/update");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * Signed POST to project/kickoff.
     */
    public void projectOpen(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/kickoff");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * Signed POST to question/ask.
     */
    public void askQuestion(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("question/ask");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * Signed POST to project/issue; deleteDynal removes through project/delissue.
     */
    public void publishDynal(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/issue");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * Signed POST to user/feedback.
     */
    public void feedBack(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/feedback");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * Signed POST to designer/issue.
     */
    public void designerIssue(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("designer/issue");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * Signed POST to user/commentDynamic for a designer's dynamic.
     */
    public void commentDesigner(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/commentDynamic");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * iswork chooses the endpoint: true posts to work/comment and false to work/commentDetail, the
     * path commentPhotoDetail also uses. A null Boolean throws NullPointerException on unboxing
     * before anything is signed or sent.
     */
    public void commentCaseDetail(HashMap<String, String> indata, Boolean iswork, NetDataResult outListener) {
        String url;
        if (iswork) {
            url = this.getUrl("work/comment");
        } else {
            url = this.getUrl("work/commentDetail");
        }
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }


    /**
     * Same request as commentCaseDetail with iswork false.
     */
    public void commentPhotoDetail(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("work/commentDetail");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * true posts to work/appraise and false to work/appraiseDetail, which like() also uses. The
     * Boolean is unboxed, so null throws before signing.
     */
    public void appraiseCaseDetail(HashMap<String, String> indata, Boolean iswork, NetDataResult outListener) {
        String url;
        if (iswork) {
            url = this.getUrl("work/appraise");
        } else {
            url = this.getUrl("work/appraiseDetail");
        }
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * Overload without a holder; use the three-argument form when the reply should be parsed into
     * a HomeDynalItemData.
     */
    public void commentProject(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/commentDynamic");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * Same signed post as the two-argument form, but a 00 reply is converted into outData before
     * success is called.
     */
    public void commentProject(HashMap<String, String> indata, HomeDynalItemData outData, NetDataResult outListener) {
        String url = this.getUrl("project/commentDynamic");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, outData, indata);
    }

    /**
     * Signed POST to user/appraiseDynamic.
     */
    public void appraiseDesignerDynamic(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/appraiseDynamic");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * Overload without a holder for project/appraiseDynamic.
     */
    public void appraiseProjectDynamic(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/appraiseDynamic");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * Signed post whose 00 reply refreshes the given HomeDynalItemData.
     */
    public void appraiseProjectDynamic(HashMap<String, String> indata, HomeDynalItemData outData, NetDataResult outListener) {
        String url = this.getUrl("project/appraiseDynamic");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, outData, indata);
    }

    /**
     * Overload without a holder for project/deleteComment.
     */
    public void deleteComment(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/deleteComment");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * Signed delete whose reply is parsed into outData so the caller can show the updated item.
     */
    public void deleteComment(HashMap<String, String> indata, HomeDynalItemData outData, NetDataResult outListener) {
        String url = this.getUrl("project/deleteComment");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, outData, indata);
    }

    /**
     * Signed POST to work/deleteComment, separate from the project comment path.
     */
    public void deleteWorkComment(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("work/deleteComment");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * Signed POST to user/reserve; getSubsribeDetail reads the same path with a GET.
     */
    public void reserve(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/reserve");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * Unsigned GET on designer/index2; list paging or filters, if any, travel in indata.
     */
    public void getDesignerList(HashMap<String, Object> indata, DesignerInfoListData outData, NetDataResult outListener) {
        String url = this.getUrl("designer/index2");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on question/hot.
     */
    public void getQuestionEllteList(HashMap<String, Object> indata, QuestionEllteListData outData, NetDataResult outListener) {
        String url = this.getUrl("question/hot");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on question/all.
     */
    public void getQuestionAllList(HashMap<String, Object> indata, QuestionAllListData outData, NetDataResult outListener) {
        String url = this.getUrl("question/all");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on pm/index2 into UserInfoListData, the holder the pm and designer search
     * results also use.
     */
    public void getIndexPMList(HashMap<String, Object> indata, UserInfoListData outData, NetDataResult outListener) {
        String url = this.getUrl("pm/index2");
        this.fetchData(0, outListener, url, outData, indata);
    }


    /**
     * work/detailList is also read by getProudctionphotoList, which parses into a different holder
     * type.
     */
    public void getImageList(HashMap<String, Object> indata, ImageListData outData, NetDataResult outListener) {
        String url = this.getUrl("work/detailList");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on designer/detail2.
     */
    public void getDesignerDetail(HashMap<String, Object> indata, DesignerHeadData outData, NetDataResult outListener) {
        String url = this.getUrl("designer/detail2");
        this.fetchData(0, outListener, url, outData, indata);
    }


    /**
     * Unsigned GET on pm/detail2.
     */
    public void getPMDetail(HashMap<String, Object> indata, PMDetailData outData, NetDataResult outListener) {
        String url = this.getUrl("pm/detail2");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on work/detail.
     */
    public void getPhotoDetail(HashMap<String, Object> indata, PhotoDetailData outData, NetDataResult outListener) {
        String url = this.getUrl("work/detail");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Signed POST to work/imageDescription with no holder.
     */
    public void updataImageDescription(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("work/imageDescription");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * getWorkDetail and getWorkDetail2 call work/workinfo and work/workinfo2 and parse into
     * different holders.
     */
    public void getWorkDetail(HashMap<String, Object> indata, CaseDetailData outData, NetDataResult outListener) {
        String url = this.getUrl("work/workinfo");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getWorkDetail2(HashMap<String, Object> indata, ProductionDetailData outData, NetDataResult outListener) {
        String url = this.getUrl("work/workinfo2");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on work/WorkdetailComments.
     */
    public void getWorkComment(HashMap<String, Object> indata, CaseCommentData outData, NetDataResult outListener) {
        String url = this.getUrl("work/WorkdetailComments");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Designer, pm, supervisor and service assessment lists all parse into
     * KoubeiCommentDetailData; only the path differs.
     */
    public void getDesignerComments(HashMap<String, Object> indata, KoubeiCommentDetailData outData, NetDataResult outListener) {
        String url = this.getUrl("designer/detail/assess");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getPMComments(HashMap<String, Object> indata, KoubeiCommentDetailData outData, NetDataResult outListener) {
        String url = this.getUrl("pm/detail/assess");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on designer/detail/work into CaseListData, the holder getSearchWorkList also
     * uses.
     */
    public void getDesignerWorks(HashMap<String, Object> indata, CaseListData outData, NetDataResult outListener) {
        String url = this.getUrl("designer/detail/work");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Designer and pm dynamics share DynalListData, as does getProjectDynamic.
     */
    public void getDesignerDynals(HashMap<String, Object> indata, DynalListData outData, NetDataResult outListener) {
        String url = this.getUrl("designer/detail/dynamic");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getPMDynals(HashMap<String, Object> indata, DynalListData outData, NetDataResult outListener) {
        String url = this.getUrl("pm/detail/dynamic");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on pm/detail/proj.
     */
    public void getPMProjects(HashMap<String, Object> indata, PMCaseListData outData, NetDataResult outListener) {
        String url = this.getUrl("pm/detail/proj");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * The path is just work, so the url becomes .../api/work? before parameters.
     */
    public void getCaseList(HashMap<String, Object> indata, CaseInfoListData outData, NetDataResult outListener) {
        String url = this.getUrl("work");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * The path is just project; getManageProjList and getSearchProjList parse into the same
     * ProjectListData.
     */
    public void getProjectList(HashMap<String, Object> indata, ProjectListData outData, NetDataResult outListener) {
        String url = this.getUrl("project");
        this.fetchData(0, outListener, url, outData, indata);
    }


    /**
     * Posted without setAuthParams, so no serialNo or authCode is added; checkVerifyCode, login,
     * register and registerUser post unsigned maps too.
     */
    public void getVerifyCode(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/genverifycode");
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * Unsigned POST; on status 00 outData is filled from the result before success runs.
     */
    public void login(HashMap<String, String> indata, LoginResponseData outData, NetDataResult outListener) {
        String url = this.getUrl("user/login");
        this.fetchData(1, outListener, url, outData, indata);

    }

    /**
     * Signed POST to user/follow.
     */
    public void follow(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/follow");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * Posts to work/appraiseDetail, the same request as appraiseCaseDetail with iswork false.
     */
    public void like(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("work/appraiseDetail");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * Signed POST to user/unfollow; removeAttentionPeople sends the same request.
     */
    public void unFollow(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/unfollow");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * Unsigned POST to user/register whose reply fills LoginResponseData.
     */
    public void register(HashMap<String, String> indata, LoginResponseData outData, NetDataResult outListener) {
        String url = this.getUrl("user/register");
        this.fetchData(1, outListener, url, outData, indata);

    }

    /**
     * Unsigned POST to user/chkverifycode.
     */
    public void checkVerifyCode(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/chkverifycode");
        this.fetchData(1, outListener, url, null, indata);

    }

    /**
     * getHomeList and getHomeList2 both fill IndexData but call home/index2 and home/index
     * respectively; both send an empty map.
     */
    public void getHomeList(IndexData outData, NetDataResult outListener) {
        String url = this.getUrl("home/index2");
        this.fetchData(0, outListener, url, outData, new HashMap<String, Object>());
    }

    /**
     * Unsigned GET with an empty map; the reply fills TaobaoImVisitorData.
     */
    public void createTaobaoImVisitor(TaobaoImVisitorData outData, NetDataResult outListener) {
        String url = this.getUrl("user/createTaobaoImVisitor");
        this.fetchData(0, outListener, url, outData, new HashMap<String, Object>());
    }

    public void getHomeList2(IndexData outData, NetDataResult outListener) {
        String url = this.getUrl("home/index");
        this.fetchData(0, outListener, url, outData, new HashMap<String, Object>());
    }

    /**
     * Unsigned GET on user/profileIndex.
     */
    public void getUserHome(HashMap<String, Object> indata, UserHomeData outData, NetDataResult outListener) {
        String url = this.getUrl("user/profileIndex");
        this.fetchData(0, outListener, url, outData, indata);
    }


    /**
     * Unsigned GET on user/queryInviteCode.
     */
    public void getRequestCode(HashMap<String, Object> indata, InviteCodeData outData, NetDataResult outListener) {
        String url = this.getUrl("user/queryInviteCode");
        this.fetchData(0, outListener, url, outData, indata);
    }


    /**
     * The only user of fetchUserData, which takes a UserNetDataResult and leaves start() empty.
     * getUserSelfInfo hits the same path through fetchData with a NetDataResult.
     */
    public void getUserHeadInfo(HashMap<String, Object> indata, UserSelfInfoData outData, UserNetDataResult outListener) {
        String url = this.getUrl("user/querybyid");
        this.fetchUserData(0, outListener, url, outData, indata);
    }

    /**
     * Same endpoint and holder as getUserHeadInfo, but the listener is a NetDataResult and is told
     * when the request starts.
     */
    public void getUserSelfInfo(HashMap<String, Object> indata, UserSelfInfoData outData, NetDataResult outListener) {
        String url = this.getUrl("user/querybyid");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * changUserSelfInfo and updateUser both sign and post to user/update.
     */
    public void changUserSelfInfo(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/update");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * isForeman true reads pm/myCustomerList and false reads designer/myCustomerList. Unboxing a
     * null Boolean throws before any request is made.
     */
    public void getMyClientInfo(HashMap<String, Object> indata, MyClientData outData, Boolean isForeman, NetDataResult outListener) {
        String url;
        if (isForeman) {
            url = this.getUrl("pm/myCustomerList");
        } else {
            url = this.getUrl("designer/myCustomerList");
        }

        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Pending and finished tasks parse into the same MyWaitDoData and differ only in path.
     */
    public void getMyWaitDoInfo(HashMap<String, Object> indata, MyWaitDoData outData, NetDataResult outListener) {
        String url = this.getUrl("pm/todotask");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getMyWaitCompleteInfo(HashMap<String, Object> indata, MyWaitDoData outData, NetDataResult outListener) {
        String url = this.getUrl("pm/donetask");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Signed POST to pm/assess; deleteMyWaitCompleteInfo removes through pm/delassess and
     * evaluationReAssess uses pm/reassess.
     */
    public void evaluationRelease(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("pm/assess");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void deleteMyWaitCompleteInfo(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("pm/delassess");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Unsigned GET on user/msgSenderList.
     */
    public void getMyMessageList(HashMap<String, Object> indata, MyMessageData outData, NetDataResult outListener) {
        String url = this.getUrl("user/msgSenderList");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Signed POST whose reply is parsed into MsgDialogListData; sendDialog posts a new message and
     * parses the same holder type.
     */
    public void getMsgDialogList(HashMap<String, String> indata, MsgDialogListData outData, NetDataResult outListener) {
        String url = this.getUrl("user/msgDialogList");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, outData, indata);
    }

    /**
     * Signed POST to user/sendDialog; the returned dialog list fills outData.
     */
    public void sendDialog(HashMap<String, String> indata, MsgDialogListData outData, NetDataResult outListener) {
        String url = this.getUrl("user/sendDialog");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on designer/myWorkList.
     */
    public void getMyProductionList(HashMap<String, Object> indata, MyProductionListData outData, NetDataResult outListener) {
        String url = this.getUrl("designer/myWorkList");
        this.fetchData(0, outListener, url, outData, indata);
    }


    /**
     * Signed POST to work/add whose reply is parsed into AddProductionInfoData.
     */
    public void addProductionInfo(HashMap<String, String> indata, AddProductionInfoData outData, NetDataResult outListener) {
        String url = this.getUrl("work/add");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, outData, indata);
    }

    /**
     * Signed POST to work/addimg with no holder.
     */
    public void addProductionPhoto(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("work/addimg");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Signed POST to work/delete.
     */
    public void deteleProduction(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("work/delete");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * GET on work/update reads the current work info; updataMyProductionInfo posts to the same
     * path to save changes.
     */
    public void getMyProductionInfo(HashMap<String, Object> indata, MyProductionInfoData outData, NetDataResult outListener) {
        String url = this.getUrl("work/update");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Signed POST to work/update.
     */
    public void updataMyProductionInfo(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("work/update");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Same path as getImageList, parsed into MyProductionPhotoListData.
     */
    public void getProudctionphotoList(HashMap<String, Object> indata, MyProductionPhotoListData outData, NetDataResult outListener) {
        String url = this.getUrl("work/detailList");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Signed POST to work/delimg.
     */
    public void deteleMyProductionPhoto(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("work/delimg");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Signed POST to work/coverimg.
     */
    public void setMyProductionPhoto(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("work/coverimg");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * getMyAttentionList and getMyAttentionconList both read user/followList and differ only in
     * the holder that parses it.
     */
    public void getMyAttentionList(HashMap<String, Object> indata, MyAttentionstyforeData outData, NetDataResult outListener) {
        String url = this.getUrl("user/followList");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getMyAttentionconList(HashMap<String, Object> indata, AttentionConstructionData outData, NetDataResult outListener) {
        String url = this.getUrl("user/followList");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Same request as unFollow, on user/unfollow.
     */
    public void removeAttentionPeople(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/unfollow");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * unFollowProj and FollowProj post signed maps to user/unfollowProj and user/followProj.
     */
    public void unFollowProj(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/unfollowProj");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }


    public void FollowProj(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/followProj");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Unsigned GET on user/reservedList.
     */
    public void getReservedList(HashMap<String, Object> indata, MyReserveData outData, NetDataResult outListener) {
        String url = this.getUrl("user/reservedList");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Signed POST to project/bindChatid.
     */
    public void BindChatId(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/bindChatid");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * isDesigner true reads designer/myProjList and false reads pm/myProjList, so the flag's true
     * case is the opposite role from getMyClientInfo's isForeman. A null Boolean throws on
     * unboxing.
     */
    public void getMyProjList(HashMap<String, Object> indata, ConstructionData outData, Boolean isDesigner, NetDataResult outListener) {
        String url;
        if (isDesigner) {
            url = this.getUrl("designer/myProjList");
        } else {
            url = this.getUrl("pm/myProjList");
        }

        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on user/managedProjList.
     */
    public void getManageProjList(HashMap<String, Object> indata, ProjectListData outData, NetDataResult outListener) {
        String url = this.getUrl("user/managedProjList");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Search results for designers and pms both parse into UserInfoListData.
     */
    public void getSearchDesignerList(HashMap<String, Object> indata, UserInfoListData outData, NetDataResult outListener) {
        String url = this.getUrl("search/designer");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on search/work.
     */
    public void getSearchWorkList(HashMap<String, Object> indata, CaseListData outData, NetDataResult outListener) {
        String url = this.getUrl("search/work");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getSearchPMList(HashMap<String, Object> indata, UserInfoListData outData, NetDataResult outListener) {
        String url = this.getUrl("search/pm");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on search/proj.
     */
    public void getSearchProjList(HashMap<String, Object> indata, ProjectListData outData, NetDataResult outListener) {
        String url = this.getUrl("search/proj");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * A user's own questions and own replies share AskListData.
     */
    public void getQuestionAskList(HashMap<String, Object> indata, AskListData outData, NetDataResult outListener) {
        String url = this.getUrl("question/myquestion");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getQuestionAnswerList(HashMap<String, Object> indata, AskListData outData, NetDataResult outListener) {
        String url = this.getUrl("question/myreply");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on question/detail.
     */
    public void getAnswerListInfo(HashMap<String, Object> indata, AnswerListInfoData outData, NetDataResult outListener) {
        String url = this.getUrl("question/detail");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Signed POST to question/stick.
     */
    public void setQuestionStick(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("question/stick");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }


    /**
     * Signed POST to question/reply.
     */
    public void answerQuestion(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("question/reply");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Only filesPath.get(0) is sent, under the form field name file; an empty list throws
     * IndexOutOfBoundsException before the request starts, and extra paths are ignored. The files
     * map travels as fetchData's second parameter, which selects the two-argument startTask call.
     */
    public void uploadFile(HashMap<String, String> indata, UploadFileResponseData outData, NetDataResult outListener, ArrayList<String> filesPath) {
        String url = this.getUrl("file/upload");
        this.setAuthParams(indata);
        Map<String, String> files = new HashMap<String, String>();
        files.put("file", filesPath.get(0));
        this.fetchData(1, outListener, url, outData, indata, files);

    }

    /**
     * Signed POST to user/unReserve.
     */
    public void unReserve(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/unReserve");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Signed POST to project/create with no holder.
     */
    public void createProject(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/create");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * GET on project/update reads the editable project fields into ProjectUpdataData.
     */
    public void getProjectInfo(HashMap<String, Object> indata, ProjectUpdataData outData, NetDataResult outListener) {
        String url = this.getUrl("project/update");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void updataProjectInfo(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/update");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Signed POST to project/delete.
     */
    public void deleteProject(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/delete");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Signed POST to project/coverimg.
     */
    public void projectCoverimg(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/coverimg");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * queryData with type 0 and no signing: the Object map is encoded into the url, and status 01
     * is reported as success like 00.
     */
    public void queryByMobile(HashMap<String, Object> indata, UserSelfInfoData outData, NetDataResult outListener) {
        String url = this.getUrl("user/querybymobile");
        this.queryData(0, outListener, url, outData, indata);
    }

    /**
     * A String map is signed yet sent as a GET, so serialNo and authCode end up in the url query;
     * queryData treats 00 or 01 as success.
     */
    public void queryByWxPay(HashMap<String, String> indata, WxPayResultData outData, NetDataResult outListener) {
        String url = this.getUrl("order/querypay");
        this.setAuthParams(indata);
        this.queryData(0, outListener, url, outData, indata);
    }

    /**
     * Signed GET on transaction/customerindex through queryData.
     */
    public void getCustomerTransaction(HashMap<String, String> indata, CustomerData outData, NetDataResult outListener) {
        String url = this.getUrl("transaction/customerindex");
        this.setAuthParams(indata);
        this.queryData(0, outListener, url, outData, indata);
    }

    /**
     * Signed GET on transaction/querySubsApply through queryData.
     */
    public void querySubsApply(HashMap<String, String> indata, SubsApplyData outData, NetDataResult outListener) {
        String url = this.getUrl("transaction/querySubsApply");
        this.setAuthParams(indata);
        this.queryData(0, outListener, url, outData, indata);
    }

    /**
     * role 0 reads transaction/signconfirm and any other value transaction/signlaunch; role 2, for
     * example, goes to signlaunch. The request is signed, sent as a GET and succeeds on 00 or 01.
     */
    public void getSignLaunch(HashMap<String, String> indata, SignLaunchData outData, int role, NetDataResult outListener) {
        String url;
        if (role == 0) {
            url = this.getUrl("transaction/signconfirm");
        } else {
            url = this.getUrl("transaction/signlaunch");
        }
        this.setAuthParams(indata);
        this.queryData(0, outListener, url, outData, indata);
    }


    /**
     * Signed GET on transaction/payConfirm; agreePayConfirm posts to the same path.
     */
    public void getPayConfirm(HashMap<String, String> indata, PayConfirmData outData, NetDataResult outListener) {
        String url = this.getUrl("transaction/payConfirm");
        this.setAuthParams(indata);
        this.queryData(0, outListener, url, outData, indata);
    }


    /**
     * Same path as getPayConfirm but posted with no holder, so the listener gets only the result
     * JSON, including on status 01.
     */
    public void agreePayConfirm(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("transaction/payConfirm");
        this.setAuthParams(indata);
        this.queryData(1, outListener, url, null, indata);
    }

    /**
     * Signed POST to transaction/signlaunch; getSignLaunch reads this path for non-zero roles.
     */
    public void sendSignLaunch(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("transaction/signlaunch");
        this.setAuthParams(indata);
        this.queryData(1, outListener, url, null, indata);
    }

    /**
     * Signed POST to transaction/signconfirm; getSignLaunch reads it for role 0.
     */
    public void agreeSignLaunch(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("transaction/signconfirm");
        this.setAuthParams(indata);
        this.queryData(1, outListener, url, null, indata);
    }

    /**
     * Signed POST to transaction/applySubs; querySubsApply reads the related state.
     */
    public void sendApplySubs(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("transaction/applySubs");
        this.setAuthParams(indata);
        this.queryData(1, outListener, url, null, indata);
    }


    /**
     * Signed GET on transaction/ownerindex through queryData.
     */
    public void getOwnerIndex(HashMap<String, String> indata, OwnerIndexData outData, NetDataResult outListener) {
        String url = this.getUrl("transaction/ownerindex");
        this.setAuthParams(indata);
        this.queryData(0, outListener, url, outData, indata);
    }

    /**
     * Signed POST to transaction/applyPay.
     */
    public void sendApplyPay(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("transaction/applyPay");
        this.setAuthParams(indata);
        this.queryData(1, outListener, url, null, indata);
    }

    /**
     * Signed POST to project/invite through fetchData, so only 00 counts as success here.
     */
    public void projectInvite(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/invite");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Same shape as uploadFile: only the first path is sent as field file, and an empty list
     * throws before the request starts.
     */
    public void uploadFileByMobile(HashMap<String, String> indata, UploadFileResponseData outData, NetDataResult outListener, ArrayList<String> filesPath) {
        String url = this.getUrl("file/uploadbymobile");
        this.setAuthParams(indata);
        Map<String, String> files = new HashMap<String, String>();
        files.put("file", filesPath.get(0));
        this.fetchData(1, outListener, url, outData, indata, files);
    }

    /**
     * The files map holds two entries keyed thumb and video and is passed as the second parameter;
     * both paths are used as given.
     */
    public void uploadVideo(HashMap<String, String> indata, UploadFileResponseData outData, NetDataResult outListener, String thumbFile, String videoFile) {
        String url = this.getUrl("video/upload");
        this.setAuthParams(indata);
        Map<String, String> files = new HashMap<String, String>();
        files.put("thumb", thumbFile);
        files.put("video", videoFile);
        this.fetchData(1, outListener, url, outData, indata, files);
    }

    /**
     * Unsigned POST to user/registerUser whose reply fills LoginResponseData.
     */
    public void registerUser(HashMap<String, String> indata, LoginResponseData outData, NetDataResult outListener) {
        String url = this.getUrl("user/registerUser");
        this.fetchData(1, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET that still parses into LoginResponseData; checkBind works the same way on
     * user/checkBind.
     */
    public void bindMobile(HashMap<String, Object> indata, LoginResponseData outData, NetDataResult outListener) {
        String url = this.getUrl("user/bindMobile");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void checkBind(HashMap<String, Object> indata, LoginResponseData outData, NetDataResult outListener) {
        String url = this.getUrl("user/checkBind");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Signed POST to user/logout.
     */
    public void LogoutUser(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/logout");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Signed POST to user/changeAcctname.
     */
    public void changeAcctname(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/changeAcctname");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Signed POST to user/changeAvatar2.
     */
    public void changeAvatar2(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/changeAvatar2");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Signed POST to user/changeInvitecode.
     */
    public void changeInvitecode(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/changeInvitecode");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Same request as changUserSelfInfo, on user/update.
     */
    public void updateUser(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/update");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Signed POST whose reply is parsed into BaseData.
     */
    public void getUserBase(HashMap<String, String> indata, BaseData outData, NetDataResult outListener) {
        String url = this.getUrl("user/base");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on user/checkSignin.
     */
    public void getCheckSignin(HashMap<String, Object> indata, CheckNoticeData outData, NetDataResult outListener) {
        String url = this.getUrl("user/checkSignin");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Signed POST whose reply fills AppUpData.
     */
    public void checkWebappUpdate(HashMap<String, String> indata, AppUpData outData, NetDataResult outListener) {
        String url = this.getUrl("home/checkWebappUpdate");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on home/index4 that takes parameters, unlike the index and index2 calls above.
     */
    public void getHomeList4(HashMap<String, Object> indata, HomeListData outData, NetDataResult outListener) {
        String url = this.getUrl("home/index4");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on search/hot.
     */
    public void getHotSearch(HashMap<String, Object> indata, HotSearchData outData, NetDataResult outListener) {
        String url = this.getUrl("search/hot");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on search/global.
     */
    public void getGlobal(HashMap<String, Object> indata, GlobalData outData, NetDataResult outListener) {
        String url = this.getUrl("search/global");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Signed POST to user/tipCount into TipData.
     */
    public void getUserTips(HashMap<String, String> indata, TipData outData, NetDataResult outListener) {
        String url = this.getUrl("user/tipCount");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, outData, indata);
    }

    /**
     * user/tipsList and user/sysTips, the next method's path, parse into the same MessAgeData.
     */
    public void getMessAge(HashMap<String, String> indata, MessAgeData outData, NetDataResult outListener) {
        String url = this.getUrl("user/tipsList");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, outData, indata);
    }

    public void getSysMessAge(HashMap<String, String> indata, MessAgeData outData, NetDataResult outListener) {
        String url = this.getUrl("user/sysTips");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, outData, indata);
    }

    /**
     * ReadTips, ClearTips and deleteTips are signed posts with no holder.
     */
    public void ReadTips(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/readTips");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void ClearTips(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/clearTips");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void deleteTips(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/deleteTips");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Signed POST to user/receivedComment into ReceivedData.
     */
    public void getReceivedComment(HashMap<String, String> indata, ReceivedData outData, NetDataResult outListener) {
        String url = this.getUrl("user/receivedComment");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, outData, indata);
    }

    /**
     * Signed POST to user/receivedAppraise into ReceivedUsersData.
     */
    public void getReceivedAppraise(HashMap<String, String> indata, ReceivedUsersData outData, NetDataResult outListener) {
        String url = this.getUrl("user/receivedAppraise");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, outData, indata);
    }

    /**
     * Signed POST to user/receivedFollow into FollowedData.
     */
    public void getReceivedFollow(HashMap<String, String> indata, FollowedData outData, NetDataResult outListener) {
        String url = this.getUrl("user/receivedFollow");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on user/followQuery.
     */
    public void FollowQuery(HashMap<String, Object> indata, FollowQueryData outData, NetDataResult outListener) {
        String url = this.getUrl("user/followQuery");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Signed POST to user/unfollowMer.
     */
    public void unMerFollow(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/unfollowMer");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * requestUserFavorite and requestUserUnFavorite post signed maps to user/favorite and
     * user/unfavorite.
     */
    public void requestUserFavorite(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/favorite");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void requestUserUnFavorite(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/unfavorite");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Signed POST whose reply fills FavoriteListData.
     */
    public void getFavoriteList(HashMap<String, String> indata, FavoriteListData outData, NetDataResult outListener) {
        String url = this.getUrl("user/favoriteList");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, outData, indata);
    }

    /**
     * Signed POST to user/favoriteDynamic; UnFavoriteDynamic uses user/unfavoriteDynamic.
     */
    public void FavoriteDynamic(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/favoriteDynamic");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void UnFavoriteDynamic(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/unfavoriteDynamic");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * getAtList and QueryAtList fill the same AtListData from user/atList and user/queryAtList.
     */
    public void getAtList(HashMap<String, Object> indata, AtListData outData, NetDataResult outListener) {
        String url = this.getUrl("user/atList");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void QueryAtList(HashMap<String, Object> indata, AtListData outData, NetDataResult outListener) {
        String url = this.getUrl("user/queryAtList");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * GET on user/pointInfo reads points; postPointReward posts to user/pointReward.
     */
    public void getPointReward(HashMap<String, Object> indata, PointInfoData outData, NetDataResult outListener) {
        String url = this.getUrl("user/pointInfo");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void postPointReward(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/pointReward");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * The pm index3 and detail3 calls parse into holders separate from the index2 and detail2 ones
     * above.
     */
    public void getIndexPMList3(HashMap<String, Object> indata, MasterInfoListData outData, NetDataResult outListener) {
        String url = this.getUrl("pm/index3");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getPMDetail3(HashMap<String, Object> indata, MasterDetailData outData, NetDataResult outListener) {
        String url = this.getUrl("pm/detail3");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * pm, designer, supervisor and service dynamics here all parse into DetailDynalData.
     */
    public void getPMDynals3(HashMap<String, Object> indata, DetailDynalData outData, NetDataResult outListener) {
        String url = this.getUrl("pm/detail3/dynamic");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Project lists for pm, designer, supervisor and service share ProjectInfoListData, as does
     * getProjectList3.
     */
    public void getPMProjects3(HashMap<String, Object> indata, ProjectInfoListData outData, NetDataResult outListener) {
        String url = this.getUrl("pm/detail3/proj");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getDesignerDynals3(HashMap<String, Object> indata, DetailDynalData outData, NetDataResult outListener) {
        String url = this.getUrl("designer/detail3/dynamic");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getDesignerProj3(HashMap<String, Object> indata, ProjectInfoListData outData, NetDataResult outListener) {
        String url = this.getUrl("designer/detail3/proj");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on designer/detail3/work into DesignerCaseListData.
     */
    public void getDesignerWorks3(HashMap<String, Object> indata, DesignerCaseListData outData, NetDataResult outListener) {
        String url = this.getUrl("designer/detail3/work");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on supervisor/detail.
     */
    public void getSupervisorDetail(HashMap<String, Object> indata, SupervisorHeadData outData, NetDataResult outListener) {
        String url = this.getUrl("supervisor/detail");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getSupervisorAssess(HashMap<String, Object> indata, KoubeiCommentDetailData outData, NetDataResult outListener) {
        String url = this.getUrl("supervisor/detail/assess");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getSupervisorDynals(HashMap<String, Object> indata, DetailDynalData outData, NetDataResult outListener) {
        String url = this.getUrl("supervisor/detail/dynamic");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getSupervisorProj(HashMap<String, Object> indata, ProjectInfoListData outData, NetDataResult outListener) {
        String url = this.getUrl("supervisor/detail/proj");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on service/detail.
     */
    public void getServiceDetail(HashMap<String, Object> indata, ServiceHeadData outData, NetDataResult outListener) {
        String url = this.getUrl("service/detail");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getServiceComments(HashMap<String, Object> indata, KoubeiCommentDetailData outData, NetDataResult outListener) {
        String url = this.getUrl("service/detail/assess");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getServiceDynals(HashMap<String, Object> indata, DetailDynalData outData, NetDataResult outListener) {
        String url = this.getUrl("service/detail/dynamic");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getServiceProj(HashMap<String, Object> indata, ProjectInfoListData outData, NetDataResult outListener) {
        String url = this.getUrl("service/detail/proj");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on merchant/index.
     */
    public void getMerList(HashMap<String, Object> indata, MersListData outData, NetDataResult outListener) {
        String url = this.getUrl("merchant/index");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on prom/index.
     */
    public void getPromList(HashMap<String, Object> indata, PromsListData outData, NetDataResult outListener) {
        String url = this.getUrl("prom/index");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on prefer/index.
     */
    public void getPreferList(HashMap<String, Object> indata, PreferListData outData, NetDataResult outListener) {
        String url = this.getUrl("prefer/index");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getProjectList3(HashMap<String, Object> indata, ProjectInfoListData outData, NetDataResult outListener) {
        String url = this.getUrl("project/index3");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * work/designCase and work/pictures both parse into PictureListData.
     */
    public void getDesigCase(HashMap<String, Object> indata, PictureListData outData, NetDataResult outListener) {
        String url = this.getUrl("work/designCase");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getPictureDetail(HashMap<String, Object> indata, PictureListData outData, NetDataResult outListener) {
        String url = this.getUrl("work/pictures");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on work/picDetail.
     */
    public void getPicDetail(HashMap<String, Object> indata, PicDetailData outData, NetDataResult outListener) {
        String url = this.getUrl("work/picDetail");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Picture comments and work/comments3 share WorkCommentsData.
     */
    public void getPicComment(HashMap<String, Object> indata, WorkCommentsData outData, NetDataResult outListener) {
        String url = this.getUrl("work/picComments");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getWorkComment3(HashMap<String, Object> indata, WorkCommentsData outData, NetDataResult outListener) {
        String url = this.getUrl("work/comments3");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on work/commentInfo.
     */
    public void getCaseComment(HashMap<String, Object> indata, CaseReplyCommentListData outData, NetDataResult outListener) {
        String url = this.getUrl("work/commentInfo");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Signed POST to work/deleteCaseComment.
     */
    public void deleteCaseComment(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("work/deleteCaseComment");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Unsigned GET on community/list.
     */
    public void getCommunityDetail(HashMap<String, Object> indata, CommunityListData outData, NetDataResult outListener) {
        String url = this.getUrl("community/list");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on community/item.
     */
    public void getCommunityItem(HashMap<String, Object> indata, CommunityItemData outData, NetDataResult outListener) {
        String url = this.getUrl("community/item");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on cell/detail.
     */
    public void getCellDetail(HashMap<String, Object> indata, CellHeadData outData, NetDataResult outListener) {
        String url = this.getUrl("cell/detail");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on guide/home.
     */
    public void getGuideHome(HashMap<String, Object> indata, GuideHomeListData outData, NetDataResult outListener) {
        String url = this.getUrl("guide/home");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * guide/index and the signed guide/my call both fill GuideListIndexData.
     */
    public void getGuideInder(HashMap<String, Object> indata, GuideListIndexData outData, NetDataResult outListener) {
        String url = this.getUrl("guide/index");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Signed and posted, unlike getGuideInder, though it parses into the same holder type.
     */
    public void getMyGuide(HashMap<String, String> indata, GuideListIndexData outData, NetDataResult outListener) {
        String url = this.getUrl("guide/my");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, outData, indata);
    }

    /**
     * Signed POST to guide/delete.
     */
    public void DeleteMyGuide(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("guide/delete");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Unsigned GET on guide/detail.
     */
    public void getGuideDetail(HashMap<String, Object> indata, GuideDetailData outData, NetDataResult outListener) {
        String url = this.getUrl("guide/detail");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on guide/comments.
     */
    public void getGuideMoreComments(HashMap<String, Object> indata, GuideCommentListData outData, NetDataResult outListener) {
        String url = this.getUrl("guide/comments");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on guide/commentInfo.
     */
    public void getGuideComment(HashMap<String, Object> indata, GuideReplyCommentListData outData, NetDataResult outListener) {
        String url = this.getUrl("guide/commentInfo");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Signed POST to guide/appraise.
     */
    public void requestGuideAppraise(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("guide/appraise");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Signed POST to guide/comment.
     */
    public void requestGuideComment(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("guide/comment");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Signed POST to guide/deleteComment.
     */
    public void deleteGuideComment(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("guide/deleteComment");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Unsigned GET on subject/list.
     */
    public void getTopicList(HashMap<String, Object> indata, TopicListData outData, NetDataResult outListener) {
        String url = this.getUrl("subject/list");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on subject/detail.
     */
    public void getSubjectDetail(HashMap<String, Object> indata, TopicDetailData outData, NetDataResult outListener) {
        String url = this.getUrl("subject/detail");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * FollowSubject and UnFollowSubject post signed maps to subject/follow and subject/unfollow.
     */
    public void FollowSubject(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("subject/follow");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void UnFollowSubject(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("subject/unfollow");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * getAidDetail reads aid/detail with a GET; getAidAccept posts to aid/accept and parses into
     * the same AidDetailData.
     */
    public void getAidDetail(HashMap<String, Object> indata, AidDetailData outData, NetDataResult outListener) {
        String url = this.getUrl("aid/detail");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on aid/answers.
     */
    public void getAidAnswerList(HashMap<String, Object> indata, AidAnswerListData outData, NetDataResult outListener) {
        String url = this.getUrl("aid/answers");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getAidAccept(HashMap<String, String> indata, AidDetailData outData, NetDataResult outListener) {
        String url = this.getUrl("aid/accept");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, outData, indata);
    }

    /**
     * Signed POST to aid/useful.
     */
    public void agreeHelp(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("aid/useful");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Signed POST to aid/answer.
     */
    public void answerHelp(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("aid/answer");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Signed POST to aid/send.
     */
    public void sendHelp(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("aid/send");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * FollowAid and unFollowAid post signed maps to aid/follow and aid/unfollow.
     */
    public void FollowAid(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("aid/follow");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void unFollowAid(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("aid/unfollow");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * project/homeDynamic and project/queryDiary both parse into HomeDynalData.
     */
    public void getHomeProjectDynal(HashMap<String, Object> indata, HomeDynalData outData, NetDataResult outListener) {
        String url = this.getUrl("project/homeDynamic");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void QueryDiaryList(HashMap<String, Object> indata, HomeDynalData outData, NetDataResult outListener) {
        String url = this.getUrl("project/queryDiary");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * One dynamic item goes into HomeDynalItemData; the plural dynamicItems call uses
     * HomeDynamicItemsData.
     */
    public void getProjectDynalItem(HashMap<String, Object> indata, HomeDynalItemData outData, NetDataResult outListener) {
        String url = this.getUrl("project/dynamicItem");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getProjectDynalItems(HashMap<String, Object> indata, HomeDynamicItemsData outData, NetDataResult outListener) {
        String url = this.getUrl("project/dynamicItems");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on project/eliteList.
     */
    public void getEliteListDynal(HashMap<String, Object> indata, EliteDynalData outData, NetDataResult outListener) {
        String url = this.getUrl("project/eliteList");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on project/detail3 into MyProjectData.
     */
    public void getProDetail(HashMap<String, Object> indata, MyProjectData outData, NetDataResult outListener) {
        String url = this.getUrl("project/detail3");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * The diary, ownerDetail sub-lists and bill dynamics below all parse into DiaryDynalListData
     * and differ only in path.
     */
    public void getMoreProjectDynamic(HashMap<String, Object> indata, DiaryDynalListData outData, NetDataResult outListener) {
        String url = this.getUrl("project/diary");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on project/ownerDetail.
     */
    public void getOwnerDetail(HashMap<String, Object> indata, OwnerDetailData outData, NetDataResult outListener) {
        String url = this.getUrl("project/ownerDetail");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getMoreProjectDynal(HashMap<String, Object> indata, DiaryDynalListData outData, NetDataResult outListener) {
        String url = this.getUrl("project/ownerDetail/dynamic");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getMoreEliteDynal(HashMap<String, Object> indata, DiaryDynalListData outData, NetDataResult outListener) {
        String url = this.getUrl("project/ownerDetail/elite");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getMoreDyncDynal(HashMap<String, Object> indata, DiaryDynalListData outData, NetDataResult outListener) {
        String url = this.getUrl("project/ownerDetail/datatype");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on project/billSummary.
     */
    public void getBillData(HashMap<String, Object> indata, BillSummaryData outData, NetDataResult outListener) {
        String url = this.getUrl("project/billSummary");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getBillDynal(HashMap<String, Object> indata, DiaryDynalListData outData, NetDataResult outListener) {
        String url = this.getUrl("project/billDynamic");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on project/assessList.
     */
    public void getAssessData(HashMap<String, Object> indata, AssessData outData, NetDataResult outListener) {
        String url = this.getUrl("project/assessList");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Signed POST to project/recbill.
     */
    public void publishRecbill(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/recbill");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Signed POST to pm/reassess.
     */
    public void evaluationReAssess(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("pm/reassess");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Unsigned GET on erp/netConfirm.
     */
    public void getMividorERPNetConfirm(HashMap<String, Object> indata, NetConfirmData outData, NetDataResult outListener) {
        String url = this.getUrl("erp/netConfirm");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Unsigned GET on erp/change.
     */
    public void getMividorERPchange(HashMap<String, Object> indata, OwnerChangeData outData, NetDataResult outListener) {
        String url = this.getUrl("erp/change");
        this.fetchData(0, outListener, url, outData, indata);
    }

    /**
     * Signed POST to erp/confirm.
     */
    public void getMividorERPconfirm(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("erp/confirm");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    /**
     * Signed POST whose reply is parsed into CommitData.
     */
    public void OrderPreHandle(HashMap<String, String> indata, CommitData outData, NetDataResult outListener) {
        String url = this.getUrl("order/prehandle");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, outData, indata);
    }

    /**
     * Example: uid 5, topicid 9 and time 123 give CateUrl?uid=5&serialNo=123&authCode=md5("123" +
     * key)&topicid=9. topicid is appended after the signature and is not part of the signed text.
     */
    public String getCateUrl(int uid, int topicid) {
        return controlUrl(uid, CateUrl) + "&topicid=" + topicid;
    }

    /**
     * Same construction as getCateUrl with GuideUrl as the base.
     */
    public String getGuideUrl(int uid, int topicid) {
        return controlUrl(uid, GuideUrl) + "&topicid=" + topicid;
    }

    /**
     * Makes a new OSSClient on every call, bound to the application context, with STSGetter as the
     * credential provider and a default ClientConfiguration. The returned OssService pairs that
     * client with the bucket name.
     */
    public OssService initOSS(String bucket) {
        OSS oss = new OSSClient(CommonApplication.getApplication().getApplicationContext(), OSS_ENDPOINT,
                new STSGetter(), new ClientConfiguration());
        return new OssService(oss, bucket);
    }

    // Puts the file at picturePath to OSS; OSS hands the upload on to callbackAddress, whose answer is parsed into outData.
    public void uploadOssFile(HashMap<String, String> indata, OssService ossService, UploadFileResponseData outData, NetDataResult outListener) {
        // picturePath must be present: the key is built before the try block, so a missing path
        // makes new File throw NullPointerException out of this method instead of reaching
        // outListener.failed.
        String path = indata.get("picturePath");
        // Key example: user 42, time 123 and path /sdcard/p/b.jpg give upimg/42_123_b.jpg. The
        // millisecond time keeps two uploads of the same file name apart unless they start in the
        // same millisecond.
        String object = "upimg/" + SearchPF.getInstance().getUserID() + "_" + System.currentTimeMillis() + "_" + new File(path).getName();
        try {
            // filetype and description come from indata and may be null; the listener and holder
            // are passed on so the OSS side can report the upload result through them.
            ossService.asyncPutImage(object, path, indata.get("filetype"), indata.get("description"), outListener, outData);
        } catch (Exception e) {
            // Only exceptions thrown synchronously by asyncPutImage land here; the listener then
            // receives failed(-1).
            e.printStackTrace();
            outListener.failed(-1);
        }
    }

    // httpduntype 0 sends a GET with the first parameter map appended to the url; 1 posts the parameters.
    private void fetchData(int httpduntype, final NetDataResult resultinterface,
                           String url, final NetReponseData outdata,
                           Object... inparams) {
        // A null or empty url returns without any callback, so none of the listener's start,
        // success or failed methods fire.
        if (url == null || url.length() == 0) {
            return;
        }
        // When the network is off the listener gets failed(-1) and nothing is sent. The check
        // requires a non-null listener, so with no listener the request is still started.
        if (!NetUtil.enable(CommonApplication.getApplication()
                .getApplicationContext()) && resultinterface != null) {
            resultinterface.failed(-1);
            return;
        }
        // Anonymous task whose three callbacks turn transport events into calls on
        // resultinterface, each guarded against a null listener.
        HttpRequestTask task = new HttpRequestTask() {


            @Override
            public void failed() {
                // A transport failure maps to the same failed(-1) code used for no network and for
                // conversion errors, so the code alone does not tell them apart.
                if (resultinterface != null) {
                    resultinterface.failed(-1);
                }
            }

            @Override
            public void start() {
                if (resultinterface != null) {
                    resultinterface.start();
                }
            }

            @Override
            public void success(Object result) {
                // A fresh parser per reply splits it into status, result object and message.
                HttpResponseParser response =
                        new HttpResponseParser();
                response.parse(result);
                String status = response.getStatus();
                JSONObject jsonResult = response.getResult();
                // Only status 00 counts as success here; any other value, including 01, goes to
                // error. queryData widens this rule.
                if (status.equals("00")) {
                    if (resultinterface != null) {
                        try {
                            // outData is filled before success is called, so the listener reads a
                            // populated holder. A null holder or a reply without a result skips
                            // conversion, and success still fires.
                            if (outdata != null && jsonResult != null) {
                                outdata.convertData(jsonResult);
                            }
                            // This call sits inside the try, so an exception thrown by the
                            // listener's own success handler is caught and followed by failed(-1),
                            // giving the listener two callbacks.
                            resultinterface.success(outdata, jsonResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                            resultinterface.failed(-1);
                        }
                    }

                } else {
                    if (resultinterface != null) {
                        try {
                            NetReponseErrorData error = new NetReponseErrorData();
                            // The server message goes into mContent, and the listener receives the
                            // raw status string alongside it.
                            error.mContent = response.getRespMsg();
                            resultinterface.error(status, error);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // The GET or POST choice is set on the task before it is started.
        task.setFunchionType(httpduntype);
        // For GETs the first parameter is cast to HashMap and encoded into the url; a first
        // argument of another type would throw ClassCastException here.
        if (httpduntype == 0 && inparams != null) {
            C.Log("params length = " + inparams.length);
            if (inparams.length > 0) {
                url = NetDataManager.getGetUrl(url, (HashMap) inparams[0]);
            }
        }
        // The map is still handed to startTask after being encoded into a GET url. With two or
        // more parameters only the first two are passed, the second being the file map from the
        // upload methods; an empty parameter array starts nothing.
        if (inparams != null) {
            if (inparams.length == 1) {
                TaskUtil.startTask(task, url, inparams[0]);
            } else if (inparams.length >= 2) {
                TaskUtil.startTask(task, url, inparams[0], inparams[1]);
            }
        } else {
            // Reached only when the varargs array itself is null, which needs a caller to pass an
            // explicit null array.
            TaskUtil.startTask(task, url, null);
        }
    }


    /**
     * Mirrors fetchData for a UserNetDataResult listener, with the same url check, network check
     * and 00-only success rule.
     */
    private void fetchUserData(int httpduntype, final UserNetDataResult resultinterface,
                               String url, final NetReponseData outdata,
                               Object... inparams) {
        if (url == null || url.length() == 0) {
            return;
        }
        if (!NetUtil.enable(CommonApplication.getApplication()
                .getApplicationContext()) && resultinterface != null) {
            resultinterface.failed(-1);
            return;
        }
        HttpRequestTask task = new HttpRequestTask() {


            @Override
            public void failed() {
                if (resultinterface != null) {
                    resultinterface.failed(-1);
                }
            }

            // Empty: this listener type is not told when the request begins, unlike in fetchData.
            @Override
            public void start() {
            }

            @Override
            public void success(Object result) {
                HttpResponseParser response =
                        new HttpResponseParser();
                response.parse(result);
                String status = response.getStatus();
                JSONObject jsonResult = response.getResult();
                // As in fetchData, only 00 is success and 01 goes to error.
                if (status.equals("00")) {
                    if (resultinterface != null) {
                        try {
                            if (outdata != null && jsonResult != null) {
                                outdata.convertData(jsonResult);
                            }
                            // An exception from the listener's success handler is caught here too
                            // and followed by failed(-1).
                            resultinterface.success(outdata, jsonResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                            resultinterface.failed(-1);
                        }
                    }

                } else {
                    if (resultinterface != null) {
                        try {
                            NetReponseErrorData error = new NetReponseErrorData();
                            error.mContent = response.getRespMsg();
                            resultinterface.error(status, error);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        task.setFunchionType(httpduntype);
        if (httpduntype == 0 && inparams != null) {
            C.Log("params length = " + inparams.length);
            if (inparams.length > 0) {
                // The first parameter is encoded into the GET url exactly as in fetchData.
                url = NetDataManager.getGetUrl(url, (HashMap) inparams[0]);
            }
        }
        if (inparams != null) {
            if (inparams.length == 1) {
                // Parameter dispatch matches fetchData: one map, a map plus files, or an explicit
                // null.
                TaskUtil.startTask(task, url, inparams[0]);
            } else if (inparams.length >= 2) {
                TaskUtil.startTask(task, url, inparams[0], inparams[1]);
            }
        } else {
            TaskUtil.startTask(task, url, null);
        }
    }

    // Like fetchData, but status "01" is also treated as success.
    private void queryData(int httpduntype, final NetDataResult resultinterface,
                           String url, final NetReponseData outdata,
                           Object... inparams) {
        if (url == null || url.length() == 0) {
            return;
        }
        // Same network rule as fetchData: failed(-1) only when a listener exists, otherwise the
        // request still goes out.
        if (!NetUtil.enable(CommonApplication.getApplication()
                .getApplicationContext()) && resultinterface != null) {
            resultinterface.failed(-1);
            return;
        }
        HttpRequestTask task = new HttpRequestTask() {


            @Override
            public void failed() {
                if (resultinterface != null) {
                    resultinterface.failed(-1);
                }
            }

            @Override
            public void start() {
                // Unlike fetchUserData, start is forwarded to the listener.
                if (resultinterface != null) {
                    resultinterface.start();
                }
            }

            @Override
            public void success(Object result) {
                HttpResponseParser response =
                        new HttpResponseParser();
                response.parse(result);
                String status = response.getStatus();
                JSONObject jsonResult = response.getResult();
                // Both 00 and 01 go to the success branch. A reply with status 01 still fills
                // outData and calls success, while a status such as 02 calls error.
                if (!status.equals("00") && !status.equals("01")) {
                    if (resultinterface != null) {
                        try {
                            NetReponseErrorData error = new NetReponseErrorData();
                            error.mContent = response.getRespMsg();
                            resultinterface.error(status, error);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (resultinterface != null) {
                        try {
                            if (outdata != null && jsonResult != null) {
                                // Conversion and the success call share one try, so a conversion
                                // failure on a 01 reply also ends in failed(-1).
                                outdata.convertData(jsonResult);
                            }
                            resultinterface.success(outdata, jsonResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                            resultinterface.failed(-1);
                        }
                    }
                }
            }
        };
        task.setFunchionType(httpduntype);
        if (httpduntype == 0 && inparams != null) {
            C.Log("params length = " + inparams.length);
            if (inparams.length > 0) {
                // The transaction readers pass signed String maps here, so their serialNo and
                // authCode land in the GET query.
                url = NetDataManager.getGetUrl(url, (HashMap) inparams[0]);
            }
        }
        if (inparams != null) {
            if (inparams.length == 1) {
                TaskUtil.startTask(task, url, inparams[0]);
            } else if (inparams.length >= 2) {
                TaskUtil.startTask(task, url, inparams[0], inparams[1]);
            }
        } else {
            TaskUtil.startTask(task, url, null);
        }
    }


    // Like fetchData, but hands the whole raw response to the listener instead of its result part.
    private void fetchMsgData(int httpduntype, final NetDataResult resultinterface,
                              String url, final NetReponseData outdata,
                              Object... inparams) {
        if (url == null || url.length() == 0) {
            return;
        }
        // No network with a listener present gives failed(-1) and nothing is sent.
        if (!NetUtil.enable(CommonApplication.getApplication()
                .getApplicationContext()) && resultinterface != null) {
            resultinterface.failed(-1);
            return;
        }
        HttpRequestTask task = new HttpRequestTask() {


            @Override
            public void failed() {
                if (resultinterface != null) {
                    resultinterface.failed(-1);
                }
            }

            @Override
            public void start() {
                if (resultinterface != null) {
                    resultinterface.start();
                }
            }

            @Override
            public void success(Object result) {
                HttpResponseParser response =
                        new HttpResponseParser();
                // The parser is still used for the status and the error message; only the success
                // payload differs from fetchData.
                response.parse(result);
                String status = response.getStatus();
                JSONObject jsonResult = null;
                try {
                    // The whole raw reply is parsed here instead of response.getResult(), so
                    // outData and the listener see the complete reply object.
                    jsonResult = new JSONObject(result.toString());
                } catch (JSONException e1) {
                    // If the raw text is not valid JSON, jsonResult stays null: on status 00
                    // outData is left unconverted and success receives null.
                    e1.printStackTrace();
                }
                // Success still depends on the parsed status being 00; any other status goes to
                // error with the parsed message.
                if (status.equals("00")) {
                    if (resultinterface != null) {
                        try {
                            if (outdata != null && jsonResult != null) {
                                outdata.convertData(jsonResult);
                            }
                            resultinterface.success(outdata, jsonResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                            resultinterface.failed(-1);
                        }
                    }

                } else {
                    if (resultinterface != null) {
                        try {
                            NetReponseErrorData error = new NetReponseErrorData();
                            error.mContent = response.getRespMsg();
                            resultinterface.error(status, error);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // Dispatch from here on is the same as in fetchData.
        task.setFunchionType(httpduntype);
        if (httpduntype == 0 && inparams != null) {
            C.Log("params length = " + inparams.length);
            if (inparams.length > 0) {
                url = NetDataManager.getGetUrl(url, (HashMap) inparams[0]);
            }
        }
        if (inparams != null) {
            if (inparams.length == 1) {
                TaskUtil.startTask(task, url, inparams[0]);
            } else if (inparams.length >= 2) {
                TaskUtil.startTask(task, url, inparams[0], inparams[1]);
            }
        } else {
            TaskUtil.startTask(task, url, null);
        }
    }

}
